/*
 * Interface with one no-argument callback, onExit, for exit notification.
 */
package com.dalnotix.org.grenadier.base;

public interface IOnExitListener {
	public void onExit();
}
