/*
 * Loads the four textures for these screens in its constructor and cuts them into regions kept in
 * public fields for other screens to draw. drawMenu composes the menu from the background,
 * soldier, chain and title regions. dispose frees the textures, after which none of the regions
 * can be drawn.
 */
package com.dalnotix.org.grenadier.menu;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Disposable;
import com.dalnotix.org.grenadier.base.Game;
import com.dalnotix.org.grenadier.utils.MyTextureRegion;

import java.util.ArrayList;

/**This class contains the textures used in the menu, level select and help screens
 *
 */
public class LevelScreenRegions implements Disposable{
    public TextureRegion[] background =new TextureRegion[3];
    public Texture menuTexture;
    public Texture helpTexture = null;
    public Texture backgroundTexture;
    public Texture episodeTexture;
    public TextureRegion[] levelButtons = new TextureRegion[5];
    public TextureRegion title = null;
    public TextureRegion soldier = null;
    public TextureRegion chain = null;
    /**
     * Set in load() to the chain region's height; drawMenu subtracts it from the chain's y
     * position.
     */
    public int chainHgt = 0;
    public ArrayList<TextureRegion> helpScreens = new ArrayList<TextureRegion>();
    public int titleHgt = 0;

    public LevelScreenRegions(final Game game)
    {
            load(game);
    }

    /**
     * Empties the help list and the five button slots; the textures stay loaded.
     */
    public void clear() {
        helpScreens.clear();
        levelButtons[0] = null;
        levelButtons[1] = null;
        levelButtons[2] = null;
        levelButtons[3] = null;
        levelButtons[4] = null;
    }

    @Override
    public void dispose() {
        backgroundTexture.dispose();
        menuTexture.dispose();
        helpTexture.dispose();
        episodeTexture.dispose();
    }

    public void drawMenu(final SpriteBatch batch) {
        batch.draw(background[0], 0, 0);
        batch.draw(soldier, 0, 0);
        // Subtracting each region's own height keeps its top edge fixed: a chain 20 pixels high is
        // drawn from y 346, so its top stays at 366.
        batch.draw(chain, 454f , 366f - chainHgt);
        batch.draw(title, 292f, 460f -titleHgt);
    }

    public void load(final Game game) {
        menuTexture = CommonAssets.loadTexture("data/MenuTextures.png");
        helpTexture =  CommonAssets.loadTexture("data/helpScreen.jpg");
        backgroundTexture =  CommonAssets.loadTexture("data/background.jpg");
        episodeTexture =  CommonAssets.loadTexture("data/Episode.png");
        title = new MyTextureRegion(menuTexture,338,847,861,1017);
        soldier = new MyTextureRegion(menuTexture, 29, 350, 549, 1024);
        chain = new MyTextureRegion(menuTexture, 880, 1009, 754, 1024);
        background[0] = new TextureRegion(menuTexture, 0, 0,800,480);
        background[1] = new TextureRegion(backgroundTexture,0,0,800,480);
        // Two 800 by 480 areas of backgroundTexture, one at y 0 and one at y 544.
        background[2] = new TextureRegion(backgroundTexture,0,544,800,480);
        levelButtons[1] = new MyTextureRegion(menuTexture,645 ,725,501,604);
        levelButtons[0] = new MyTextureRegion(menuTexture,729 ,809,501,604);
        levelButtons[2] = new MyTextureRegion(menuTexture,561 ,641,501,604);
        levelButtons[3] = new MyTextureRegion(menuTexture,481 ,561,501,604);
        levelButtons[4] = new MyTextureRegion(menuTexture,401 ,481,501,604);
        // Read only after the regions are created, since drawMenu relies on these heights.
        chainHgt = chain.getRegionHeight();
        titleHgt = title.getRegionHeight();
        helpScreens.add(new MyTextureRegion(helpTexture, 9, 810, 0, 480));
        helpScreens.add(new MyTextureRegion(helpTexture, 9, 810, 510, 992));
    }


}
