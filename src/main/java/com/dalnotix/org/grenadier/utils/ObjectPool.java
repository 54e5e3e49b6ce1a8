package com.dalnotix.org.grenadier.utils;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Keeps objects for reuse. checkOut hands out an unlocked object that still validates, or a new
 * one from create; checkIn returns it. Both tables map an object to the time it last moved.
 */
public abstract class ObjectPool<T> {
	protected Hashtable<T, Long> locked = new Hashtable<T, Long>();
	protected Hashtable<T, Long> unlocked = new Hashtable<T, Long>();

	protected abstract T create();

	public abstract boolean validate(T o);

	public abstract void expire(T o);

	public synchronized T checkOut() {
		long now = System.currentTimeMillis();
		Enumeration<T> e = unlocked.keys();
		while (e.hasMoreElements()) {
			T t = e.nextElement();
			unlocked.remove(t);
			if (validate(t)) {
				locked.put(t, now);
				return t;
			}
			expire(t);
		}
		T t = create();
		locked.put(t, now);
		return t;
	}

	public synchronized void checkIn(T t) {
		locked.remove(t);
		unlocked.put(t, System.currentTimeMillis());
	}
}
