/*
 * Rocks a sprite back and forth by a quarter degree per update call, reversing at 12.5 and -12.5
 * degrees and dipping 3 px at each end. The first update records the start position, and the
 * sprite snaps back there each time the angle reaches 0.
 */
package com.dalnotix.org.grenadier.utils;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class CloudSprite extends Sprite {

	/** The change frame in milli seconds. */
	public static final int CHANGE_FRAME_IN_MILLI_SECS = 5;

	private static final float angleRotate = 0.25f;

	private float angle = 0;

	private boolean reduce = false;

	private float actualY = 0;
	private float actualX = 0;
	

	/**
	 * Instantiates a new cloud sprite.
	 * 
	 * @param textureRegion
	 *            the texture region
	 */
	public CloudSprite(TextureRegion textureRegion) {
		super(textureRegion);
	}

	public void update() {
		if(actualY == 0){
			actualY = getY();
			actualX = getX();
		}
		
		if(angle == 12.5){
			setPosition(actualX,actualY - 3);
			reduce = true;
		} else if(angle == -12.5){
			setPosition(actualX,actualY - 3);
			reduce = false;
		}
		
		
		if(angle == 0){
			setPosition(actualX,actualY);
		}
		
		if(reduce){
			angle=angle-angleRotate;
		} else {
				angle=angle+angleRotate;
		}
		
		setRotation(angle);
		
	}
}
