/*
 * GameMessage declares no members, so its instances carry no data.
 */
package com.dalnotix.org.grenadier.utils;

public class GameMessage {
}
