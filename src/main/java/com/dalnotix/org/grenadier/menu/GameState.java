/*
 * Names the game's screens and phases, from loading and play to results.
 */
package com.dalnotix.org.grenadier.menu;

public enum GameState {
    PAUSED, LOADED, PLAYING, LOADING,
    MENU, LEVELS, FAILED, CLEARED, NEXT, RETRY, HELP_SCREEN, GAME_OVER
}
