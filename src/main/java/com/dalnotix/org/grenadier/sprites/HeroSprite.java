/*
 * Shows the hero in an idle frame and switches to a throwing frame on throwGrenade. A background
 * thread waits until draw has counted six frames since the throw, then restores the idle frame,
 * changing region and bounds under this object's lock.
 */
package com.dalnotix.org.grenadier.sprites;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.dalnotix.org.grenadier.base.Game;
import com.dalnotix.org.grenadier.utils.MyTextureRegion;

public class HeroSprite extends Sprite {
    final TextureRegion[] keyFrames = new TextureRegion[2];
    /**
     * volatile so the restore thread sees draw's increments.
     */
    volatile int framesSinceThrow = 0;
    private Game game;

    public HeroSprite(Game game, TextureRegion tex) {
        super(tex);
        this.game = game;
        keyFrames[0] = tex;
        // The throwing frame is cut from the background texture at a fixed rectangle.
        keyFrames[1] = new MyTextureRegion(game.mBridge.background, 802, 916, 446, 559);
        setRegion(keyFrames[0], 0, 0, keyFrames[0].getRegionWidth(), keyFrames[0].getRegionHeight());
    }

    /**
     * framesSinceThrow counts drawn frames since the last throw. The frame is drawn under the
     * lock, so the restore thread never changes it mid-draw.
     */
    public void draw(SpriteBatch batch) {
        synchronized (this) {
            super.draw(batch);
            framesSinceThrow++;
        }
    }

    public void throwGrenade() {
        setRegion(keyFrames[1], 0, 0, keyFrames[1].getRegionWidth(), keyFrames[1].getRegionHeight());
        // The throwing frame is drawn 20 units further right, and the restore step moves it back
        // by the same amount.
        this.setBounds(this.getX() + 20.0f, this.getY(), keyFrames[1].getRegionWidth(), keyFrames[1].getRegionHeight());
        synchronized (this) {
            framesSinceThrow = 0;
        }
        // restore the idle frame after a few drawn frames
        new Thread(new Runnable() {

            public void run() {

                while (framesSinceThrow < 6) {
                    try {
                        // Sleeps about one frame's duration per check, using the last frame time
                        // in milliseconds.
                        Thread.sleep((long) (Gdx.app.getGraphics().getDeltaTime() * 1000));
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                synchronized (HeroSprite.this) {
                    setRegion(keyFrames[0], 0, 0, keyFrames[0].getRegionWidth(), keyFrames[0].getRegionHeight());
                    setBounds(getX() - 20.0f, getY(), keyFrames[0].getRegionWidth(), keyFrames[0].getRegionHeight());
                }
            }

        }).start();
    }
}
