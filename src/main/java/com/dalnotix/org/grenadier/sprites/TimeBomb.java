/*
 * A bomb that is launched in the direction it faces and explodes after a fuse that counts only
 * unpaused time. explode sets the body moving, then a thread ticks the fuse and, unless discard is
 * set, starts a bomb effect, hides the sprite and queues the body on the level's deactivate and
 * explode lists. reset restores the spawn position, flags and user data for another run.
 */
package com.dalnotix.org.grenadier.sprites;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.World;
import com.dalnotix.org.grenadier.base.Game;
import com.dalnotix.org.grenadier.menu.GameState;
import com.dalnotix.org.grenadier.screens.GameLevel;

public class TimeBomb extends BaseSprite {
    char direction = 'u';
    ParticleEffect effect = null;
    Game game = null;
    public boolean discard = false;
    public boolean paused = false;

    public TimeBomb(Body _body, TextureRegion texReg, char direction, Game _game) {
        super(_body, texReg);
        type = BodyType.TIME_BOMB;
        game = _game;
        this.direction = direction;
        // 'l' and 'r' turn the sprite a quarter turn anticlockwise and clockwise, 'd' a half turn,
        // and any other character leaves it unrotated.
        switch (this.direction) {
            case 'l':
                rotate90(false);
                break;
            case 'r':
                rotate90(true);
                break;
            case 'd':
                rotate(180);
                break;
            case 'u':
                break;
        }
    }

    public void draw(SpriteBatch batch) {
        if (effect != null && !display) {
            effect.draw(batch, Gdx.app.getGraphics().getDeltaTime());
        }
        if (display) {
            super.draw(batch);
        }
    }

    public void explode(World world, final GameLevel screen) {
        temp.x = 0;
        temp.y = 0;
        // Cleared here and set back to this in reset.
        body.setUserData(null);

        switch (direction) {
            case 'l':
                temp.x = -24.0f;
                break;
            case 'r':
                temp.x = 24.0f;
                break;
            case 'd':
                temp.y = -24.0f;
                break;
            case 'u':
                temp.y = 24.0f;
                break;
        }

        // Velocity 24 along the facing axis; a character other than the four leaves it at zero.
        body.setLinearVelocity(temp);

        synchronized (((GameLevel) game.screen).isTimerDeployed) {
            ((GameLevel) game.screen).isTimerDeployed++;
        }
        // fuse: counts only while the game is not paused
        new Thread(new Runnable() {

            public void run() {
                int i = 0;

                // Each unpaused 50 ms tick adds 50, so the fuse ends after 18 unpaused ticks,
                // about 900 ms of play; paused ticks add nothing.
                while (i < 900) {
                    try {
                        Thread.sleep(50);
                        try {
                            // Ends the fuse early when the level sets discardBomb or the screen is
                            // no longer a GameLevel; the explosion below still happens unless this
                            // sprite's discard flag is set.
                            if (((GameLevel) game.screen).discardBomb)
                                break;
                        } catch (Exception e) {
                            game.mCallBack.Loge("bomber", "Class cast exception");
                            break;
                        }
                        if (((GameLevel) game.screen)._CurrentState != GameState.PAUSED)
                            i += 50;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        break;
                    }
                }

                if (!discard) {

                    // The effect is created and placed at the centre only once per sprite.
                    if (effect == null) {
                        effect = game.mBridge.bombPool.checkOut();
                        effect.setPosition(getX() + getWidth() / 2, getY() + getHeight() / 2);
                    }
                    effect.start();
                    screen.synchronizeDeactivateBodyList(GameLevel.ListSyncAction.ADD, body);
                    display = false;
                    screen.synchronizeExplodeBodyList(GameLevel.ListSyncAction.ADD, body);

                    game.mBridge.playSound(game.mBridge.explosionSound, 0.5f);
                }
            }
        }).start();
    }

    public void finalize() {
        if (effect != null)
            game.mBridge.bombPool.checkIn(effect);
    }

    public void reset(GameLevel screen) {
        setBodyPosition(initPos.x, initPos.y);
        display = true;
        screen.synchronizeActivateBodyList(GameLevel.ListSyncAction.ADD, body);
        paused = false;
        discard = false;
        body.setUserData(this);
    }
}
