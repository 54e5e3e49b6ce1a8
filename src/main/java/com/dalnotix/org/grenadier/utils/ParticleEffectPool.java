/*
 * Pools explosion particle effects, each loaded from data/explode.p with its images taken from the
 * data folder. create loads a fresh effect and keeps the latest one in a field. expire empties an
 * effect's emitters, and validate accepts every effect. clear empties the emitters of each effect
 * in both the unlocked and locked tables and then drops all of them.
 */
package com.dalnotix.org.grenadier.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;

import java.util.Enumeration;

public class ParticleEffectPool extends ObjectPool<ParticleEffect> {
	ParticleEffect effect;
	
	public void clear(){
		Enumeration <ParticleEffect> e;
		// Effects are emptied before the tables are cleared; after that the pool no longer holds
		// them, so they cannot be handed out again with no emitters.
		if (unlocked.size() > 0){
			e =  unlocked.keys();
			while (e.hasMoreElements()) {
				ParticleEffect t = e.nextElement();
				t.getEmitters().clear();
			}
		}
		if(locked.size() > 0){
			e = locked.keys();
			while (e.hasMoreElements()) {
				ParticleEffect t = e.nextElement();
				t.getEmitters().clear();
			}
		}
		unlocked.clear();
		locked.clear();
	}
	
	/* (non-Javadoc)
	 * @see com.dalnotix.org.grenadier.utils.ObjectPool#create()
	 */
	@Override
	protected ParticleEffect create() {
		effect = new ParticleEffect();
		// Each call reads and parses the effect file again, so new pool entries cost file work.
		effect.load(Gdx.files.internal("data/explode.p"), Gdx.files.internal("data"));
		return effect;
	}

	/* (non-Javadoc)
	 * @see com.dalnotix.org.grenadier.utils.ObjectPool#expire(java.lang.Object)
	 */
	@Override
	public void expire(ParticleEffect o) {
		// An effect with no emitters draws and updates nothing.
		o.getEmitters().clear();
	}

	/* (non-Javadoc)
	 * @see com.dalnotix.org.grenadier.utils.ObjectPool#validate(java.lang.Object)
	 */
	@Override
	public boolean validate(ParticleEffect o) {
		return true;
	}

}
