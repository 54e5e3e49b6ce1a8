/* Stand-in for the libGDX engine (2011 API), written from this project's call sites: not the real library. */
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.Texture;

/**
 * A rectangle of a texture, in texels. The sizes are kept exactly as given, whatever the size of
 * the image behind the texture.
 */
public class TextureRegion {
	private Texture texture;
	private int regionX, regionY, regionWidth, regionHeight;

	TextureRegion() {
	}

	public TextureRegion(Texture texture, int x, int y, int width, int height) {
		this.texture = texture;
		setRegion(x, y, width, height);
	}

	/** Sets the rectangle on this region's texture. */
	public void setRegion(int x, int y, int width, int height) {
		regionX = x;
		regionY = y;
		regionWidth = width;
		regionHeight = height;
	}

	/** Takes the texture of the given region and a rectangle relative to that region's corner. */
	public void setRegion(TextureRegion region, int x, int y, int width, int height) {
		texture = region.texture;
		setRegion(region.regionX + x, region.regionY + y, width, height);
	}

	public int getRegionWidth() {
		return regionWidth;
	}

	public int getRegionHeight() {
		return regionHeight;
	}
}
