/*
 * A sprite whose main body is handled by BaseSprite and whose second body is destroyed only when
 * destroXtraBodies is called.
 */
package com.dalnotix.org.grenadier.sprites;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.World;

public class HangingDoor extends BaseSprite {
    Body _body2;

    public HangingDoor(Body _body, TextureRegion texReg, Body body2) {
        super(_body, texReg);
        _body2 = body2;
    }

    public void destroXtraBodies(World world) {
        world.destroyBody(_body2);
    }
}
