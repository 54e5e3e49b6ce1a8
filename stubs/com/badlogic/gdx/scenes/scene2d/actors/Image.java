/* Stand-in for the libGDX engine (2011 API), written from this project's call sites: not the real library. */
package com.badlogic.gdx.scenes.scene2d.actors;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

/** An actor showing a region: the region's size, origin at the centre. */
public class Image extends Actor {
	public final TextureRegion region;

	public Image(String name, TextureRegion region) {
		super(name);
		this.region = region;
		width = Math.abs(region.getRegionWidth());
		height = Math.abs(region.getRegionHeight());
		originX = width / 2;
		originY = height / 2;
	}
}
