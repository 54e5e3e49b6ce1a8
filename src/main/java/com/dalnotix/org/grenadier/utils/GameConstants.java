package com.dalnotix.org.grenadier.utils;

/**
 * Shared constants. WIDTH by HEIGHT (800x480) is the content area, and vSlab wraps at the same 480
 * height.
 */
public interface GameConstants {
    /**
     * Flag to check whether cocunut characters are used or not
     * 
     */
    boolean cocunut = false;
    /**
     * The Width of the content area of the game
     */
    public static final float WIDTH = 800.0f;

    /**
     * The Height of the content area of the game
     */
    public static final float HEIGHT = 480.0f;

    public enum SCREENTYPE {
        SMALL, NORMAL, LARGE
    }

    /**
     * Total number of levels available in the game
     */
    public static final int TOTAL_LEVEL = 40;

    /** The log tag, which could be used by the Logcat utility later */
    public static final String LOG_TAG = "bomber";

    /** Flag to enable real time debugging */
    public static final boolean DEBUG = false;

    /** Flag for lazy load of un-necessary background controls */
    public static final boolean LAZY_LOAD = false;

}
