/*
 * An explosive crate that, when exploded, shows a bomb effect at its centre, hides itself, queues
 * its body on the level's explode and deactivate lists, adds one to the level's isTimerDeployed
 * and plays the explosion sound. reset puts it back at initPos and queues the body for activation.
 */
package com.dalnotix.org.grenadier.sprites;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.World;
import com.dalnotix.org.grenadier.base.Game;
import com.dalnotix.org.grenadier.screens.GameLevel;

public class RedCrate extends BaseSprite {
    private ParticleEffect effect = null;
    private Game game = null;

    public RedCrate(Body _body, TextureRegion texReg, Game _game) {
        super(_body, texReg);
        game = _game;
        type = BodyType.EXPLOSIVE;
    }

    public void draw(SpriteBatch batch) {
        if (effect != null && !display)
            effect.draw(batch, Gdx.app.getGraphics().getDeltaTime());

        if (display)
            super.draw(batch);
    }

    public void explode(World world, GameLevel screen) {
        // The effect is checked out and positioned only once, so a crate exploding again after
        // reset restarts it at the first spot.
        if (effect == null) {
            effect = game.mBridge.bombPool.checkOut();
            effect.setPosition(this.getX() + this.getWidth() / 2, this.getY() + this.getHeight() / 2);
        }
        effect.start();
        display = false;
        screen.synchronizeExplodeBodyList(GameLevel.ListSyncAction.ADD, body);

        screen.synchronizeDeactivateBodyList(GameLevel.ListSyncAction.ADD, body);

        synchronized (((GameLevel) game.screen).isTimerDeployed) {
            ((GameLevel) game.screen).isTimerDeployed++;
        }

        game.mBridge.playSound(game.mBridge.explosionSound, 0.5f);
    }

    /**
     * Returns the effect to bombPool when the crate is garbage collected.
     */
    public void finalize() {
        if (effect != null)
            game.mBridge.bombPool.checkIn(effect);
    }

    public void reset(GameLevel screen) {
        setBodyPosition(initPos.x, initPos.y);
        display = true;
        // Adds to the activation list directly under its lock instead of through
        // synchronizeActivateBodyList.
        synchronized (screen._ActivateBodyList) {
            screen._ActivateBodyList.add(body);
        }
    }
}
