package com.dalnotix.org.grenadier.base;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.dalnotix.org.grenadier.screens.GameLevel;
import com.dalnotix.org.grenadier.sprites.BaseSprite;

//Base class for objects that can explode
public class ExplosiveBase extends BaseSprite {

	public Body _body;
	
	//Variables for object exploding
	protected boolean explode = false;
	protected boolean display = true;
	protected ParticleEffect effect = null;
	
	/**
	 * explode and updateSprite read game.mBridge, so game must be assigned before either is
	 * called.
	 */
	protected Game game = null;
	
	//Explosion volume
	protected float volume = 0.15f;
	
	public ExplosiveBase(Body body, TextureRegion texReg) {
		super(body, texReg);
	}

	//Queues the body for deactivation and hides the object without an explosion effect
	public void discard(GameLevel screen) {
		screen.synchronizeDeactivateBodyList(GameLevel.ListSyncAction.ADD, body);
		explode = true;
		display = false;
	}
	
	//In this method particle effect of explosion is played
	@Override
	public void draw(SpriteBatch batch) {
		// The effect is drawn only while the sprite is hidden. After a reset, the effect kept from
		// an earlier explosion stays attached but is not drawn.
		if(effect != null && !display)
		{
			effect.draw(batch, Gdx.app.getGraphics().getDeltaTime());
		}
		
		if(display) {
			super.draw(batch);	
		}
	}

	//Starts the particle effect of explosion and queues the body
	//for explosion handling.
	public void explode(GameLevel screen) {
		// The pooled effect is checked out only once and kept across resets. Later explosions
		// restart that same effect.
		if(effect == null)
			effect = game.mBridge.bombPool.checkOut();
		effect.setPosition(getX(), getY());
		effect.start();
		screen.synchronizeExplodeBodyList(GameLevel.ListSyncAction.ADD, body);
		explode = true;
		display = false;
	}
	
	@Override
	public void reset(GameLevel screen) {
		// The effect is kept, so the next explode reuses it.
		explode = false;
		display = true;
		volume = 0.15f;
	}
	
	public void updateSprite(Vector2 orgin, float angle)
	{
		// Once exploded, the sprite stops following the body.
		if(!explode) {
			// Changes the passed vector in place. Both axes shift by half the bomb region width,
			// e.g. a 32 px region moves the origin by 16.
			orgin.x = orgin.x - (game.mBridge.bombRegion.getRegionWidth() / 2f);
			orgin.y = orgin.y - (game.mBridge.bombRegion.getRegionWidth() / 2f);

			setBounds(orgin.x,orgin.y,getRegionWidth(),getRegionHeight());
			setRotation(angle);
		}
	}

	@Override
	public void update() {
		
	}
}
