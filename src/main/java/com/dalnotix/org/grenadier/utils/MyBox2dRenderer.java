package com.dalnotix.org.grenadier.utils;

/**
 * Debug renderer of a level's Box2D world: the type of the game screens' renderer field, which
 * nothing creates or calls.
 */
public class MyBox2dRenderer {
}
