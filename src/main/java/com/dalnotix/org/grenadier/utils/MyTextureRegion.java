/*
 * Builds a TextureRegion from corner coordinates instead of a size: width is x2 - x1 and height is
 * y2 - y1.
 */
package com.dalnotix.org.grenadier.utils;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class MyTextureRegion extends TextureRegion {

	public MyTextureRegion(Texture tex, int x1, int x2, int y1, int y2) {
		super(tex, x1, y1, x2 - x1, y2 - y1);
	}
}
