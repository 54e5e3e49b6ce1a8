/*
 * Moves a platform body straight up and down by one pixel per update through setTransform. With a
 * nonzero toY it bounces between its first observed y and that y plus toY - fromY. With a toY of 0
 * it keeps rising and wraps to just below the screen after passing the top. reset() returns it to
 * its start position and re-activates its body, and explode() has no effect.
 */
package com.dalnotix.org.grenadier.sprites;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.World;
import com.dalnotix.org.grenadier.base.Game;
import com.dalnotix.org.grenadier.screens.GameLevel;
import com.dalnotix.org.grenadier.utils.Box2DConstants;
import com.dalnotix.org.grenadier.utils.GameConstants;

public class vSlab extends BaseSprite {
    private Game game = null;
    /**
     * The first y, in pixels, seen by update(); it stays null until then, so the bounce range
     * starts wherever the slab is on its first frame, not at fromY.
     */
    private Float initY = null;
    private boolean cycle = false;
    float mov = 1;
    private float diff;

    /**
     * @param b
     *            Body to be associated with the slab sprite
     * @param img
     *            Image of the slab sprite
     */
    public vSlab(Body b, TextureRegion img, float x, float fromY, float toY, float v, Game game) {
        super(b, img);
        // diff is the pixel span travelled along y. A toY of 0 selects wrapping instead.
        diff = toY - fromY;
        type = BodyType.VSLAB;

        this.game = game;

        if (toY == 0) {
            cycle = true;
        }
    }

    @Override
    public void draw(SpriteBatch batch) {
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
        body.setTransform(temp, 0);
    }

    @Override
    public void update() {

        if (body != null) {
            // synchronize body and the image position
            temp = body.getWorldCenter();
            temp.mul(Box2DConstants.PIXEL_TO_METER_RATIO);
            temp.x -= getWidth() / 2;
            temp.y -= getHeight() / 2;

            if (cycle) {
                mov = 1;
                // Once the corner passes HEIGHT (480), it jumps to minus the image height, so the
                // slab re-enters from below the bottom edge.
                if (temp.y > GameConstants.HEIGHT) {
                    temp.y = -this.getRegionHeight();
                }
                temp.y += mov;
            } else {
                if (initY == null) {
                    initY = temp.y;
                }

                // Direction flips only after a bound is crossed, so the slab overshoots by 1 px.
                // With initY 100 and diff 50, y climbs to 151 and then falls to 99 before climbing
                // again.
                if (temp.y > (initY + diff)) {
                    mov = -1;
                } else if (temp.y < initY) {
                    mov = 1;
                }

                temp.y += mov;

            }

            setBodyPosition(temp.x, temp.y);
        }
    }

    @Override
    public void finalize() {
    }

    @Override
    public void explode(World world, GameLevel level) {

    }

    @Override
    public void reset(GameLevel level) {

        setBodyPosition(initPos.x, initPos.y);
        display = true;
        level.synchronizeActivateBodyList(GameLevel.ListSyncAction.ADD, body);
    }

}
