/*
 * Pools bomb-explosion particle effects, each loaded from data/bombExplode with images from the
 * data folder. clear() empties the emitters of every pooled effect, locked or unlocked, before
 * emptying both tables. expire() does the same for one effect, and validate() accepts every
 * effect.
 */
package com.dalnotix.org.grenadier.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;

import java.util.Enumeration;

public class BombExpolsionPool extends ObjectPool<ParticleEffect> {

	ParticleEffect effect;

	public void clear() {
		if (unlocked.size() > 0) {
			Enumeration<ParticleEffect> e = unlocked.keys();
			while (e.hasMoreElements()) {
				ParticleEffect t = e.nextElement();
				t.getEmitters().clear();
			}
		}

		if (locked.size() > 0) {
			Enumeration<ParticleEffect> e = locked.keys();
			while (e.hasMoreElements()) {
				ParticleEffect t = e.nextElement();
				t.getEmitters().clear();
			}
		}

		unlocked.clear();
		locked.clear();
	}

	@Override
	protected ParticleEffect create() {
		effect = new ParticleEffect();
		effect.load(Gdx.files.internal("data/bombExplode"),
				Gdx.files.internal("data"));
		return effect;
	}

	@Override
	public void expire(ParticleEffect o) {
		o.getEmitters().clear();
	}

	@Override
	public boolean validate(ParticleEffect o) {
		return true;
	}

}
