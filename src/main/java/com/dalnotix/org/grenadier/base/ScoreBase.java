/*
 * Abstract score entry exposing rank, result, display name and registration flag.
 */
package com.dalnotix.org.grenadier.base;

public abstract class ScoreBase{
	public abstract Integer getRank();
	public abstract Double getResult();
	public abstract String getDisplayName();
	public abstract boolean isUserRegistered();
}
