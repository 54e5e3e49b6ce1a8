package com.dalnotix.org.grenadier.sprites;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.physics.box2d.Body;
import com.dalnotix.org.grenadier.base.Game;

public class PieceSprite extends BaseSprite {

    private Game game = null;

    /**
     * After 3000 ms the piece is hidden and its body destroyed from the background thread. An
     * interrupted sleep destroys it at once.
     */
    public PieceSprite(final Body _body, TextureRegion texReg, Game _game) {
        super(_body, texReg);
        game = _game;

        // remove the piece after a short delay
        new Thread(new Runnable() {

            public void run() {
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                display = false;
                destoryBody();
            }
        }).start();
    }

    /**
     * Destroys the body through the shared world in game.mBridge.
     */
    public void destoryBody() {
        game.mBridge.world.destroyBody(body);
    }
}
