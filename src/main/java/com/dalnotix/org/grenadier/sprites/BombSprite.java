/*
 * A bomb sprite that hides itself and plays a pooled bomb effect when it explodes or is discarded,
 * and queues its body for deactivation on the level. Its position comes from updateSprite, since
 * update is left empty, and reset makes it visible again without touching the body.
 */
package com.dalnotix.org.grenadier.sprites;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.dalnotix.org.grenadier.base.Game;
import com.dalnotix.org.grenadier.screens.GameLevel;
import com.dalnotix.org.grenadier.utils.Box2DConstants;

public class BombSprite extends BaseSprite implements Box2DConstants {
    /**
     * These body and display fields hide BaseSprite's; BaseSprite.draw checks its own display, so
     * this class tests the one declared here.
     */
    public Body body;
    private boolean explode = false;
    private boolean display = true;
    private ParticleEffect effect = null;
    private Game game = null;
    public float volume = 0.3f;

    public BombSprite(Body _body, TextureRegion texReg, Game _game) {
        super(_body, texReg);
        body = _body;
        game = _game;
        type = BodyType.BOMB;
    }

    public void discard(GameLevel screen) {
        screen.synchronizeDeactivateBodyList(GameLevel.ListSyncAction.ADD, body);
        explode = true;
        display = false;
    }

    public void draw(SpriteBatch batch) {
        if (effect != null && !display) {
            effect.draw(batch, Gdx.app.getGraphics().getDeltaTime());
        }

        if (display) {
            super.draw(batch);
        }
    }

    public void explode(GameLevel screen) {
        if (effect == null) {
            // The effect is checked out once and then reused for every later explosion of this
            // sprite.
            effect = game.mBridge.bombPool.checkOut();
        }

        effect.setPosition(this.getX(), this.getY());
        effect.start();

        screen.synchronizeDeactivateBodyList(GameLevel.ListSyncAction.ADD, body);
        explode = true;
        display = false;
    }

    public void reset(GameLevel screen) {
        explode = false;
        display = true;
        volume = 0.15f;
    }

    public void update() {
    }

    public void updateSprite(Vector2 position, float angle) {
        if (!explode) {
            // Shifts the given vector in place by half the bomb region's width on both axes, so
            // the caller's vector changes too.
            position.x -= (game.mBridge.bombRegion.getRegionWidth() / 2.0f);
            position.y -= (game.mBridge.bombRegion.getRegionWidth() / 2.0f);
            this.setBounds(position.x, position.y, this.getRegionWidth(), this.getRegionHeight());
            this.setRotation(angle);
        }
    }
}
