/*
 * A breakable plank, built tilted by a given angle in degrees. explode() hides it, starts a
 * particle effect from a shared pool at its corner, puts its body on the level's deactivation list
 * and plays the explosion sound at volume 0.15. reset() puts it back at its start position with
 * the same tilt and re-activates its body. finalize() returns the effect to the pool.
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
import com.dalnotix.org.grenadier.utils.Box2DConstants;

public class WoodenPlank extends BaseSprite {
    private ParticleEffect effect = null;
    private Game game = null;
    float angle;

    public WoodenPlank(Body b, TextureRegion img, float angle, Game game) {
        super(b, img);

        type = BodyType.TIME_BOMB;
        // setBodyPosition reapplies the angle, so a plank is reset to the tilt it was built with.
        this.angle = angle;

        // angle is given in degrees
        body.setTransform(body.getPosition(), angle * 0.017453292f);
        this.game = game;

    }

    @Override
    public void draw(SpriteBatch batch) {

        // After explode(), the effect is drawn in place of the plank and advanced by the frame's
        // delta time.
        if (effect != null && !display) {
            effect.draw(batch, Gdx.app.getGraphics().getDeltaTime());
        }

        if (display) {
            super.draw(batch);
        }
    }

    @Override
    public void setBodyPosition(float x, float y) {
        super.setPosition(x, y);
        temp.x = x + (getWidth() / 2);
        temp.y = y + (getHeight() / 2);
        temp.mul(1 / Box2DConstants.PIXEL_TO_METER_RATIO);
        body.setTransform(temp, angle * 0.017453292f);

    }

    @Override
    public void explode(World world, GameLevel level) {
        // The effect is checked out once and reused by later explosions; start() replays it each
        // time.
        if (effect == null) {
            effect = game.mBridge.plankEffectPool.checkOut();
            effect.setPosition(this.getX(), this.getY());
        }

        effect.start();

        level.synchronizeDeactivateBodyList(GameLevel.ListSyncAction.ADD, body);

        display = false;

        game.mBridge.playSound(game.mBridge.explosionSound, 0.15f);
    }

    @Override
    public void reset(GameLevel level) {

        setBodyPosition(initPos.x, initPos.y);
        display = true;
        level.synchronizeActivateBodyList(GameLevel.ListSyncAction.ADD, body);
    }

    @Override
    public void finalize() {
        if (effect != null) {
            game.mBridge.plankEffectPool.checkIn(effect);
        }
    }

}
