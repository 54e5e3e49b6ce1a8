/*
 * Binds a libGDX Sprite to a Box2D body. setBodyPosition and reset place the body at the sprite's
 * centre in physics units, and update copies the body's centre and angle back as the sprite's
 * bottom-left corner and rotation in degrees. initPos keeps the spawn corner for reset, display
 * gates draw, and type lets explode single out crates.
 */
package com.dalnotix.org.grenadier.sprites;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.World;
import com.dalnotix.org.grenadier.screens.GameLevel;
import com.dalnotix.org.grenadier.utils.Box2DConstants;

import java.util.Random;

/**
 * Class provides basis for all basic sprites which
 * control physical components through Box2D
 */
public class BaseSprite extends Sprite {

    public static enum BodyType {
        ENEMY,
        GROUND,
        OBSTACLE,
        BOMB,
        TIME_BOMB,
        HERO,
        CRATE,
        TIMER,
        EXPLOSIVE,
        VSLAB,
        HSLAB,
        BUTTON,
        SLIDE,
        DEFAULT
    }
    public boolean display = true;
    public Body body;
    protected Vector2 temp = new Vector2();
    public Vector2 initPos = new Vector2();
    public BodyType type = BodyType.DEFAULT;
    private Random randomGenerator = new Random();
    private Vector2 tempVec = new Vector2();
    private Vector2 dstVec = new Vector2();

    public BaseSprite(TextureRegion texReg) {
        super(texReg);
    }

    public BaseSprite(Body _body, TextureRegion texReg) {
        super(texReg);
        body = _body;
    }

    public BaseSprite(Body _body, TextureRegion texReg, float x, float y, float width, float height) {
        super(texReg, (int) x, (int) y, (int) width, (int) height);
        body = _body;
        setOrigin(width / 2, height / 2);
    }

    public void draw(SpriteBatch batch) {
        if (display) {
            super.draw(batch);
        }
    }

    /**
     * Hook for subclasses that own further bodies; the base sprite destroys nothing.
     */
    public void destroXtraBodies(World world) {
    }

    public void explode(World world, GameLevel screen) {
        if (type == BodyType.CRATE) {
            tempVec.set(body.getPosition());
            dstVec.set(screen._BulletBody.getPosition());

            float dst = dstVec.dst(tempVec);
            tempVec.sub(dstVec);
            tempVec.mul(50);
            // Scaling by 50 and then by 1/dst gives the vector from the bullet to the crate a
            // length of 50: a crate at (3,4) with the bullet at (0,0) has dst 5 and gets velocity
            // (30,40).
            tempVec.mul(1 / dst);
            body.setLinearVelocity(tempVec);
        }
    }

    public void setBodyPosition(float x, float y, float angle) {
        super.setPosition(x, y);
        // The sprite position is its bottom-left corner but a Box2D body sits at its centre, so
        // half the size is added first: x 100 and width 40 give a centre x of 120 before the unit
        // conversion.
        temp.x = this.getWidth() / 2 + x;
        temp.y = this.getHeight() / 2 + y;
        // world units to Box2D units (1/30)
        temp.mul(1 / Box2DConstants.PIXEL_TO_METER_RATIO);
        body.setTransform(temp, angle);
    }

    public void reset(GameLevel screen) {
        setBodyPosition(initPos.x, initPos.y);
    }

    public void setBodyPosition(float x, float y) {
        super.setPosition(x, y);
        temp.x = this.getWidth() / 2 + x;
        temp.y = this.getHeight() / 2 + y;
        temp.mul(1 / Box2DConstants.PIXEL_TO_METER_RATIO);
        body.setTransform(temp, 0.0f);
    }

    public void setInitPos(float x, float y) {
        initPos.x = x;
        initPos.y = y;
    }

    /**
     * Inclusive axis-aligned test against the unrotated bounds, in the same units as getX and
     * getY.
     */
    public boolean touchedSprite(int x, int y) {
        return x >= this.getX() && x <= (this.getX() + this.getWidth())
                && y >= this.getY() && y <= (this.getY() + this.getHeight());
    }

    public void update() {
        if (body != null) {
            temp = body.getWorldCenter();
            // Box2D units to world units
            temp.mul(Box2DConstants.PIXEL_TO_METER_RATIO);
            // Subtracting half the size turns the body centre back into the bottom-left corner
            // that setPosition expects.
            temp.x = temp.x - (this.getWidth() / 2);
            temp.y = temp.y - (this.getHeight() / 2);
            update(temp, (float) Math.toDegrees(body.getAngle()));
        }
    }

    // Box2D updates
    public void update(Vector2 position, float angle) {
        setPosition(position.x, position.y);
        setRotation(angle);
    }
}
