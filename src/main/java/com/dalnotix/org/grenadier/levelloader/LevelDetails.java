/*
 * Holds one loaded level and is reused across levels. It stores counts, background and cloud
 * flags, the level texture region, obstacle sprites, slab bodies and the ground body. LevelParser
 * fills it while reading. reset restores a replay from stored initial values. clear destroys the
 * physics bodies and blanks the fields. init must then create a new ground body before the next
 * parse.
 */
package com.dalnotix.org.grenadier.levelloader;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.utils.Disposable;
import com.dalnotix.org.grenadier.base.Game;
import com.dalnotix.org.grenadier.menu.CommonAssets;
import com.dalnotix.org.grenadier.screens.GameLevel;
import com.dalnotix.org.grenadier.sprites.BaseSprite;

import java.util.ArrayList;

public class LevelDetails implements Disposable {

	// Episode and level number
	public short episode = 0;
	public short level = 0;

	// All the slabs to build
	public ArrayList<Body> slabList = new ArrayList<Body>();

	// Background selected
	public String background = "default";
	
	//Should clouds be drawn on the screen
	public String coulds = "no";
	
	public int grenadeCount = 0;
	/**
	 * Copy of the parsed grenade count; reset restores grenadeCount from it.
	 */
	public int initGrenadeCount = 0;

	//number of people to kill
	public int enemyCount = 0;

	// The file of the level loaded
	public String file = new String();
	public TextureRegion levelRegion = null;

	// All items on the level
	public ArrayList<BaseSprite> allObstacles = new ArrayList<BaseSprite>();

	// Ground bodies
	public GroundBody levelGround = null;
	private Game game = null;
	private Texture levelTexture = null;

	public LevelDetails(Game game) {
		this.game = game;
		levelGround = new GroundBody(game);
	}

	/**
	 * The factory builds the sprite. Its start position is recorded so reset can return it there.
	 */
	public void addItem(float x, float y, float u, float v, String type) {
		BaseSprite item = game.mBridge.objectFactory.createObject(x, y, u,
				v, type);
		item.setInitPos(x, y);
		allObstacles.add(item);
	}

	public void init() {
		levelGround = new GroundBody(game);
	}

	/**
	 * Each sprite's extra bodies go before its main body. Ground is queued on the screen, not
	 * destroyed at once. levelGround becomes null, and initGrenadeCount is left as is.
	 */
	public void clear(GameLevel screen) {
		for (BaseSprite sprite : allObstacles) {
			sprite.destroXtraBodies(game.mBridge.world);
			game.mCallBack.Logd("bomber", "Destroying " + sprite.type.toString() + sprite.getX());
			if(sprite.body != null)
				game.mBridge.world.destroyBody(sprite.body);
		}
		for (Body slab : slabList) {
			game.mBridge.world.destroyBody(slab);
		}
		slabList.clear();
		allObstacles.clear();
		levelGround.clean(screen);
		levelGround = null;
		
		enemyCount = 0;
		grenadeCount = 0;
		episode = 0;
		level = 0;
		background = "default";
		coulds = "no";
	}

	@Override
	public void dispose() {
		// Throws if no texture was ever loaded.
		levelTexture.dispose();
	}

	/**
	 * Reloads only when the name differs, disposing the old texture first. Repeated loads of the
	 * same file reuse it.
	 */
	public void loadTexture(String lfile) {
		if (!file.equals(lfile)) {
			if (levelTexture != null) {
				levelTexture.dispose();
			}
			levelTexture = CommonAssets.loadTexture(lfile);
			file = lfile;
		}
	}

	
	/**
	 * enemyCount is recounted from ENEMY sprites rather than restored. Each body's motion is
	 * stopped with the zero vector temp.
	 */
	public void reset(GameLevel screen) {
		enemyCount = 0;
		for (BaseSprite sprite : allObstacles) {
			sprite.reset(screen);
			sprite.body.setLinearVelocity(temp);
			sprite.body.setAngularVelocity(0);
			if (sprite.type == BaseSprite.BodyType.ENEMY)
				enemyCount++;
		}
		grenadeCount = initGrenadeCount;
	}
	
	/**
	 * Needs loadTexture first, or the region wraps a null texture.
	 */
	public void setLevelRegion(int x, int y, int w, int h) {
		levelRegion = new TextureRegion(levelTexture, x, y, w, h);
	}
	/**
	 * Zero vector reused by reset, so no vector is allocated per sprite.
	 */
	private Vector2 temp = new Vector2(0,0);
}
