/*
 * A score label that a thread animates every 30 ms: each tick raises its alpha and lifts it 2
 * units until it is fully opaque, then hides it and optionally returns it to tscorePool. reset
 * must run before startAnimation, since display starts false and the loop would exit at once.
 */
package com.dalnotix.org.grenadier.sprites;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.dalnotix.org.grenadier.base.Game;
import com.dalnotix.org.grenadier.utils.Box2DConstants;

public class ScoreSprite extends Sprite implements Box2DConstants {
    int count = 0;
    private float alpha = 0;
    boolean display = false;
    private Game game = null;
    public String text = new String();
    Color colour = getColor();

    public ScoreSprite(Game game, TextureRegion region) {
        super(region);
        this.game = game;
    }

    void animateFadeUp(float x, float y, boolean checkin) {
        if (display) {
            if (count == 0) {
                // Only the first tick places the label at the start point; later ticks move it
                // from its current y.
                this.setPosition(x, y);
            }

            // alpha climbs by 3 per tick, so it passes 255 on the 86th tick, about 2.6 s in; that
            // tick clamps it and ends the animation.
            alpha += 3;

            if (alpha > 255) {
                alpha = 255;
                display = false;
                if (checkin)
                    game.mBridge.tscorePool.checkIn(this);
            }

            // Colour alpha runs from 0 to 1, so the 0 to 255 count is scaled down.
            this.setColor(colour.r, colour.g, colour.b, alpha / 255f);
            this.setPosition(x, this.getY() + 2);
            count++;
        }
    }

    public void draw(SpriteBatch batch) {
        if (display) {
            super.draw(batch);
        }
    }

    public void reset() {
        count = 0;
        this.setColor(colour.r, colour.g, colour.b, 0);
        alpha = 0;
        display = true;
    }

    public void startAnimation(final float x, final float y, final boolean checkin) {
        new Thread(new Runnable() {
            public void run() {
                while (display) {
                    try {
                        Thread.sleep(30);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    animateFadeUp(x, y, checkin);
                }
            }
        }).start();
    }
}
