/* Stand-in for the libGDX engine (2011 API), written from this project's call sites: not the real library. */
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.Color;

/**
 * A region with a position, size, origin, rotation, scale and colour. The sprite is its own copy of
 * the region it was made from, so switching its frame leaves that region alone. Nothing is drawn.
 */
public class Sprite extends TextureRegion {
	private final Color color = new Color(1, 1, 1, 1);
	private float x, y;
	private float width, height;
	private float originX, originY;
	private float rotation;
	private float scaleX = 1, scaleY = 1;

	/** Size of the region, origin at its centre. */
	public Sprite(TextureRegion region) {
		this(region, 0, 0, region.getRegionWidth(), region.getRegionHeight());
	}

	/** The rectangle is relative to the region's corner; size of the rectangle, origin at its centre. */
	public Sprite(TextureRegion region, int srcX, int srcY, int srcWidth, int srcHeight) {
		setRegion(region, srcX, srcY, srcWidth, srcHeight);
		width = Math.abs(srcWidth);
		height = Math.abs(srcHeight);
		originX = width / 2;
		originY = height / 2;
	}

	public void setBounds(float x, float y, float width, float height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public void setPosition(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public void setOrigin(float originX, float originY) {
		this.originX = originX;
		this.originY = originY;
	}

	/** Degrees, counter-clockwise, about the origin. */
	public void setRotation(float degrees) {
		rotation = degrees;
	}

	/** Adds to the rotation. */
	public void rotate(float degrees) {
		rotation += degrees;
	}

	/** Turns the texture coordinates only; with nothing drawn, there is nothing to change. */
	public void rotate90(boolean clockwise) {
	}

	public void setScale(float scaleXY) {
		scaleX = scaleXY;
		scaleY = scaleXY;
	}

	/** The values are kept as given, unchecked. */
	public void setColor(float r, float g, float b, float a) {
		color.r = r;
		color.g = g;
		color.b = b;
		color.a = a;
	}

	/** The sprite's own colour object, changed by setColor. */
	public Color getColor() {
		return color;
	}

	/**
	 * The four corners, scaled and rotated about the origin, at 5 floats a corner (x, y, colour,
	 * u, v) in the order bottom-left, top-left, top-right, bottom-right. u and v are left 0.
	 */
	public float[] getVertices() {
		float localX = -originX * scaleX;
		float localY = -originY * scaleY;
		float localX2 = (width - originX) * scaleX;
		float localY2 = (height - originY) * scaleY;
		float worldOriginX = x + originX;
		float worldOriginY = y + originY;
		float cos = (float) Math.cos(Math.toRadians(rotation));
		float sin = (float) Math.sin(Math.toRadians(rotation));

		float x1 = localX * cos - localY * sin;
		float y1 = localY * cos + localX * sin;
		float x2 = localX * cos - localY2 * sin;
		float y2 = localY2 * cos + localX * sin;
		float x3 = localX2 * cos - localY2 * sin;
		float y3 = localY2 * cos + localX2 * sin;
		float x4 = x1 + (x3 - x2);
		float y4 = y3 - (y2 - y1);

		float packed = color.toFloatBits();
		return new float[] {
			x1 + worldOriginX, y1 + worldOriginY, packed, 0, 0,
			x2 + worldOriginX, y2 + worldOriginY, packed, 0, 0,
			x3 + worldOriginX, y3 + worldOriginY, packed, 0, 0,
			x4 + worldOriginX, y4 + worldOriginY, packed, 0, 0 };
	}

	/** Draws nothing: there is no renderer. */
	public void draw(SpriteBatch batch) {
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	public float getOriginX() {
		return originX;
	}

	public float getOriginY() {
		return originY;
	}

	public float getRotation() {
		return rotation;
	}
}
