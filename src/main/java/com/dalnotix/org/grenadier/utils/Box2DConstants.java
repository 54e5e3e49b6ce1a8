package com.dalnotix.org.grenadier.utils;

/**
 * At 30 px per meter, the 800 px wide content area spans about 26.7 m.
 */
public interface Box2DConstants {
	// How many pixels is represented by 1mt in physics world
	public static final float PIXEL_TO_METER_RATIO = 30f;
}
