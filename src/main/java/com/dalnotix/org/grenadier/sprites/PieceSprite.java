package com.dalnotix.org.grenadier.sprites;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.physics.box2d.Body;
import com.dalnotix.org.grenadier.base.Game;
import com.dalnotix.org.grenadier.screens.GameLevel;

public class PieceSprite extends BaseSprite {

    private Game game = null;

    /**
     * After 3000 ms the piece is hidden and its body queued for destruction. An interrupted sleep
     * queues it at once.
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
     * Queues the body on the level, which destroys it before its next world step.
     */
    public void destoryBody() {
        GameLevel level = (GameLevel) game.screen;
        synchronized (level._DestoryBodyList) {
            level._DestoryBodyList.add(body);
        }
    }
}
