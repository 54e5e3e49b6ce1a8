/*
 * Pairs a sprite with a separate kinematic door body that stays put until explode() is called,
 * then slides one pixel per update along the direction given by a char ('u', 'd', 'l' or 'r')
 * until it has moved one door-image width. The constructor creates the door body, turns it 90
 * degrees for vertical travel, and stores the start and end coordinates of the travel axis in
 * meters. update() re-syncs this sprite's image to its body, steps the door while the flag is set,
 * then updates the door sprite. reset() clears the flag and rebuilds the door's start pose, and
 * destroXtraBodies() removes the door body from the world.
 */
package com.dalnotix.org.grenadier.sprites;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.dalnotix.org.grenadier.base.Game;
import com.dalnotix.org.grenadier.menu.CommonAssets;
import com.dalnotix.org.grenadier.screens.GameLevel;
import com.dalnotix.org.grenadier.utils.Box2DConstants;
import com.dalnotix.org.grenadier.utils.MyTextureRegion;

public class TimerDoor extends BaseSprite {

    private float diff;
    private Game game = null;
    private BaseSprite door = null;
    private FixtureDef doorFixtureDef = new FixtureDef();
    /**
     * Door center coordinate on its travel axis in meters: y for 'u' and 'd', x for 'l' and 'r'.
     * destPos lies one door-image width away from it in the direction of travel.
     */
    private float initPos = 0;
    private float destPos = 0;
    private TextureRegion doorRegion;
    /**
     * Pixel coordinates given to the constructor, kept so reset() can put the door back before
     * rotating it again.
     */
    private Vector2 pos = new Vector2();
    /**
     * Expected to be 'u', 'd', 'l' or 'r'. Any other char gets an x-axis destPos to the right in
     * the constructor but matches no case in update(), so the door never moves.
     */
    private char _direction;
    private float _interval;
    /**
     * Set by explode() and cleared by reset(); while it is true, update() slides the door toward
     * destPos.
     */
    boolean explode = false;
    float mov = 1;

    public TimerDoor(Body b, TextureRegion img, float x, float y, char direction, float interval, Game game) {
        super(b, img);

        type = BodyType.SLIDE;
        this.game = game;

        // door
        doorRegion = new MyTextureRegion(game.mBridge.background, 880, 985, 850, 863);
        // door
        doorFixtureDef.density = 0.0f;
        doorFixtureDef.friction = 5.0f;
        doorFixtureDef.restitution = 0f;
        // door
        this._direction = direction;
        this._interval = interval;
        // door
        Body door_body = CommonAssets.createBoxBody(game.mBridge.world, x, y,
                doorRegion.getRegionWidth(), doorRegion.getRegionHeight(), doorFixtureDef,
                BodyDef.BodyType.KinematicBody);
        // The door is a sprite of its own with its own body, drawn and updated by this sprite.
        door = new BaseSprite(door_body, doorRegion);
        door.type = BodyType.BUTTON;
        door.setBodyPosition(x, y);

        pos.x = x;
        pos.y = y;
        // Vertical travel needs the door rotated. The shift uses this sprite's own width and
        // height, not the door's, and 1.57079637 is pi/2, the same 90 degrees in radians for the
        // body.
        if (direction == 'd' || direction == 'u') {
            // rotate the door 90 degrees here
            temp = door.body.getWorldCenter();
            // bring co-ordinates back to normal
            temp.mul(Box2DConstants.PIXEL_TO_METER_RATIO);
            // adjust the co-ordinates with respect to X,Y co-ordinates
            temp.x -= getWidth() * 2;
            temp.x -= getHeight();
            temp.y += getWidth();
            door.rotate(90);
            door.setBodyPosition(temp.x, temp.y, 1.57079637f);
            initPos = door.body.getWorldCenter().y;
            if (direction == 'd') {
                // The door region is 985 - 880 = 105 px wide, so at 30 px per meter destPos lies
                // 3.5 m below initPos for 'd' (above for 'u'), about 105 one-pixel steps in
                // update().
                destPos = initPos - doorRegion.getRegionWidth() / Box2DConstants.PIXEL_TO_METER_RATIO;
            } else {
                destPos = initPos + doorRegion.getRegionWidth() / Box2DConstants.PIXEL_TO_METER_RATIO;
            }
        } else {
            // 'l' and 'r' need no rotation. The x of the door's center is the start, and destPos
            // is 3.5 m to the left for 'l' and to the right for anything else.
            initPos = door.body.getWorldCenter().x;
            if (direction == 'l') {
                destPos = initPos - doorRegion.getRegionWidth() / Box2DConstants.PIXEL_TO_METER_RATIO;
            } else {
                destPos = initPos + doorRegion.getRegionWidth() / Box2DConstants.PIXEL_TO_METER_RATIO;
            }
        }
    }

    @Override
    public void draw(SpriteBatch batch) {
        // One display flag hides both this sprite and the door.
        if (display) {

            super.draw(batch);
            door.draw(batch);

        }
    }

    /**
     * Takes the top-left corner in pixels, moves to the center, converts to meters and always sets
     * angle 0. For example, x = 300 and y = 150 on a 60 x 30 image give a center of (330, 165) px,
     * which is (11, 5.5) m.
     */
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

            // Passes the body's current angle so the image keeps the body's rotation.
            setBodyPosition(temp.x, temp.y, body.getAngle());

            if (explode) {
                // Each case tests the door center against destPos in meters, then converts to
                // pixels, moves 1 px, converts back and keeps the door's angle. Once destPos is
                // reached or passed, the test fails and the door stops.
                temp = door.body.getWorldCenter();
                switch (_direction) {
                // d stands for down
                    case 'd':
                        if (temp.y > destPos) {
                            temp.mul(Box2DConstants.PIXEL_TO_METER_RATIO);
                            temp.y = temp.y - 1;
                            temp.mul(1 / Box2DConstants.PIXEL_TO_METER_RATIO);
                            door.body.setTransform(temp, door.body.getAngle());
                        }
                        break;

                    case 'r':
                        if (temp.x < destPos) {
                            temp.mul(Box2DConstants.PIXEL_TO_METER_RATIO);
                            temp.x = temp.x + 1;
                            temp.mul(1 / Box2DConstants.PIXEL_TO_METER_RATIO);
                            door.body.setTransform(temp, door.body.getAngle());
                        }
                        break;

                    case 'l':
                        if (temp.x > destPos) {
                            temp.mul(Box2DConstants.PIXEL_TO_METER_RATIO);
                            temp.x = temp.x - 1;
                            temp.mul(1 / Box2DConstants.PIXEL_TO_METER_RATIO);
                            door.body.setTransform(temp, door.body.getAngle());
                        }
                        break;

                    case 'u':
                        if (temp.y < destPos) {
                            temp.mul(Box2DConstants.PIXEL_TO_METER_RATIO);
                            temp.y = temp.y + 1;
                            temp.mul(1 / Box2DConstants.PIXEL_TO_METER_RATIO);
                            door.body.setTransform(temp, door.body.getAngle());
                        }
                        break;
                }
            }

            // Runs every frame, sliding or not, so the door image follows its body.
            door.update();
        }
    }

    @Override
    public void destroXtraBodies(World world) {
        // Only the door body is destroyed here; this sprite's own body is not touched.
        if ((door != null) && (door.body != null))
            world.destroyBody(door.body);
    }

    @Override
    public void finalize() {
    }

    /**
     * Only raises the flag, and update() does the sliding. Unlike a plank, this sprite stays
     * displayed and its body is not deactivated.
     */
    @Override
    public void explode(World world, GameLevel level) {
        explode = true;
    }

    @Override
    public void reset(GameLevel level) {

        explode = false;
        // The door first goes back to the constructor's pixel position. For vertical travel, the
        // rotation and offset below are then applied again, as in the constructor.
        door.setBodyPosition(pos.x, pos.y);

        if (_direction == 'd' || _direction == 'u') {
            // rotate the door 90 degrees here
            temp = door.body.getWorldCenter();
            // bring co-ordinates back to normal
            temp.mul(Box2DConstants.PIXEL_TO_METER_RATIO);
            // adjust the co-ordinates with respect to X,Y co-ordinates
            temp.x -= getWidth() * 2;
            temp.x -= getHeight();
            temp.y += getWidth();
            door.rotate(90);
            door.setBodyPosition(temp.x, temp.y, 1.57079637f);
            initPos = door.body.getWorldCenter().y;
        }
        // Shows the sprite again and re-adds its body to the level's active list.
        display = true;
        // add the body to active list
        level.synchronizeActivateBodyList(GameLevel.ListSyncAction.ADD, body);
    }
}
