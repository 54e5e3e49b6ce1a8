/*
 * An enemy that blinks between two frames, explodes into a pooled particle effect and shows a
 * score that rises and returns itself to its pool. draw counts frames in count, which update uses
 * to pick the frame; explode and fell hide the sprite and queue its body for deactivation, and
 * reset queues it for activation again. The effect field is swapped under this object's lock by
 * explode and by the thread that hands the effect back.
 */
package com.dalnotix.org.grenadier.sprites;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.World;
import com.dalnotix.org.grenadier.base.Game;
import com.dalnotix.org.grenadier.screens.GameLevel;
import com.dalnotix.org.grenadier.utils.Box2DConstants;

public class EnemySprite extends BaseSprite {
    /**
     * Shared by every enemy, so only the first one constructed primes the pool.
     */
    private static boolean initialized = false;
    private Vector2 temp = new Vector2();
    private float tempAngle = 0.0f;
    volatile ParticleEffect effect = null;
    private int count = 0;
    public boolean exploded = false;
    Game game = null;
    ScoreSprite score = null;

    private EnemySprite(Body _body, TextureRegion texReg, float x, float y, float width, float height) {
        super(_body, texReg, x, y, width, height);

        if (!initialized) {
            ParticleEffect newEffect = game.mBridge.bombPool.checkOut();
            newEffect.setPosition(0, 0);
            newEffect.start();
            game.mBridge.bombPool.checkIn(newEffect);
            initialized = true;
        }
    }

    public EnemySprite(Body _body, TextureRegion texReg, Game _game) {
        super(_body, texReg);
        game = _game;
        type = BodyType.ENEMY;
        if (!initialized) {
            // Checks out six bomb effects at once, starts each at the origin and returns all six
            // to bombPool.
            ParticleEffect effects[] = new ParticleEffect[6];
            for (int i = 0; i < 6; i++) {
                effects[i] = game.mBridge.bombPool.checkOut();
                effects[i].setPosition(0, 0);
                effects[i].start();
            }
            for (int i = 0; i < 6; i++)
                game.mBridge.bombPool.checkIn(effects[i]);
            initialized = true;
        }
    }

    public void draw(SpriteBatch batch) {
        // Read once, as the polling thread may clear the field meanwhile.
        ParticleEffect shown = effect;
        if (shown != null)
            shown.draw(batch, Gdx.app.getGraphics().getDeltaTime());

        // BaseSprite.draw skips the body sprite while display is false, but the effect and score
        // above are still drawn.
        super.draw(batch);

        if (score != null)
            score.draw(batch);

        // One step per drawn frame; update reads it to time the blink.
        count++;
    }

    public void explode(World world, GameLevel screen) {
        float x = this.getX();
        // The effect starts at the left edge, halfway up the sprite.
        float y = this.getY() + (this.getHeight() / 2);
        final ParticleEffect started = game.mBridge.particlePool.checkOut();
        synchronized (this) {
            effect = started;
        }
        effect.setPosition(x, y);
        effect.start();
        display = false;
        screen.synchronizeDeactivateBodyList(GameLevel.ListSyncAction.ADD, body);

        // The score starts at the top edge, and the checkin flag set to true makes it return to
        // tscorePool once it is fully shown.
        score = game.mBridge.tscorePool.checkOut();
        score.reset();
        score.startAnimation(this.getX(), this.getY() + this.getHeight(), true);

        // Polls every 100 ms until the effect it started completes, then returns that effect to
        // particlePool. Nulling effect first stops draw() from drawing it, unless a later
        // explosion has put its own effect there.
        new Thread(new Runnable() {
            public void run() {
                while (!started.isComplete()) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                started.allowCompletion();
                synchronized (EnemySprite.this) {
                    if (effect == started)
                        effect = null;
                }
                game.mBridge.particlePool.checkIn(started);
            }
        }).start();
    }

    /**
     * Falling hides the enemy like an explosion but with no particle effect, and its score starts
     * 100 units higher.
     */
    public void fell(GameLevel screen) {
        display = false;
        screen.synchronizeDeactivateBodyList(GameLevel.ListSyncAction.ADD, body);

        score = game.mBridge.tscorePool.checkOut();
        score.reset();
        score.startAnimation(this.getX(), this.getY() + this.getHeight() + 100.0f, true);
    }

    public void reset(GameLevel screen) {
        setBodyPosition(initPos.x, initPos.y);
        display = true;
        screen.synchronizeActivateBodyList(GameLevel.ListSyncAction.ADD, body);
    }

    public void setBodyPosition(float x, float y) {
        super.setPosition(x, y);
        temp.x = this.getWidth() / 2 + x;
        temp.y = this.getHeight() / 2 + y;
        temp.mul(1 / Box2DConstants.PIXEL_TO_METER_RATIO);
        body.setTransform(temp, 0.0f);
    }

    public void update() {
        if (display) {
            // Uses the body position rather than the world centre, scaled into world units.
            temp = body.getPosition();
            temp.x = temp.x * Box2DConstants.PIXEL_TO_METER_RATIO;
            temp.y = temp.y * Box2DConstants.PIXEL_TO_METER_RATIO;

            tempAngle = (float) Math.toDegrees(body.getAngle());

            // briefly swap to the second frame once per cycle
            if (count % 58 > 2 && count % 58 < 8) {
                setRegion(game.mBridge.enemy[1], 0, 0, game.mBridge.enemy[1].getRegionWidth(), game.mBridge.enemy[1].getRegionHeight());
                this.setBounds(this.getX(), this.getY(), game.mBridge.enemy[1].getRegionWidth(), game.mBridge.enemy[1].getRegionHeight());
            } else {
                setRegion(game.mBridge.enemy[0], 0, 0, game.mBridge.enemy[0].getRegionWidth(), game.mBridge.enemy[0].getRegionHeight());
                this.setBounds(this.getX(), this.getY(), game.mBridge.enemy[0].getRegionWidth(), game.mBridge.enemy[0].getRegionHeight());
            }
            // Centring always uses the first frame's size, whichever frame is shown.
            this.setPosition(temp.x - game.mBridge.enemy[0].getRegionWidth() / 2.0f, temp.y - game.mBridge.enemy[0].getRegionHeight() / 2.0f);
            this.setRotation(tempAngle);
        }
    }
}
