/*
 * Shows the level grid for one episode, with the level count taken from levels[episode-1] and
 * global numbers formed as (episode-1)*24+i. populateLevels lays buttons out six across and four
 * down per 800-px page. Each unlocked level gets a score-based texture and a number label, while
 * locked levels use texture 0. On release, touchUp first checks whether the grid sits on a page
 * boundary and calls findToMove if it does not. Otherwise it hit-tests, and a touched level within
 * the unlocked range goes to loadGame. present then shows the loading sprite and hands off to a
 * GameLevel, as the episode screen does.
 */
package com.dalnotix.org.grenadier.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.GLCommon;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actors.Image;
import com.dalnotix.org.grenadier.base.Game;
import com.dalnotix.org.grenadier.base.Screen;
import com.dalnotix.org.grenadier.utils.ButtonImage;
import com.dalnotix.org.grenadier.utils.MyTextureRegion;

import java.util.ArrayList;

public class LevelsScreen extends Screen implements InputProcessor {

	private enum ScreenState {
		LOADING, LOADED, DEFAULT
	};

	private float xLast = -1;
	private float xLastTouched = 0;

	private GameLevel levelLoader = null;
	private final int rows = 4;
	private final int cols = 6;
	private final int xoffset = 60;
	private final int yoffset = 40;
	/**
	 * Labels exist only for unlocked levels, each tied to its button so present can place the
	 * number over it.
	 */
	private ArrayList<Text> text = new ArrayList<Text>();
	private ScreenState _CurrentState = ScreenState.DEFAULT;
	/**
	 * Counted by populateLevels: one per full page of 24, plus one more if TOTAL_LEVEL is not
	 * covered.
	 */
	private int totalPage = 0;

	private SpriteBatch batcher = null;

	private int episode = 0;

	private int level = 0;

	public LevelsScreen(final Game game, int episode) {
		super(game);
		loadTextures();
		this.episode = episode;

		this.ui = new Stage(WIDTH, HEIGHT, true);
		// The episode must be 1 or 2, the length of levels, or the array index is out of range.
		populateLevels(levels[episode - 1], game.mBridge.SettingsManager.GetUnlockedLevel());

		game.mCallBack.Logd("bomber", "populating 40");

		Gdx.input.setInputProcessor(this);

		this.batcher = ui.getSpriteBatch();
		_LoadingSprite = new Sprite(new MyTextureRegion(
				game.mBridge.background, 299, 475, 501, 713));
		game.showAds(GameLevel.HIDE_ADS);

	}

	@Override
	public void addDisplayed(boolean add) {
	}

	@Override
	public void back() {
		Screen screen = new EpisodeScreen(game);
		game.setScreen(screen);
	}

	// index into levelButtons chosen from the level's saved score
	private int calculateButtonIndex(int level) {
		// A level at or beyond the unlocked level gets index 1. Otherwise score 50001+ gives 4,
		// 35001–50000 gives 3, and 25001–35000 gives 2; for example, 35000 gives 2 and 25000 gives
		// 1.
		if (game.mBridge.SettingsManager.GetUnlockedLevel() <= level) {
			return 1;
		}

		long score = game.mBridge.SettingsManager.GetLevelScore(level);
		if (score > 50000) {
			return 4;
		}
		if (score > 35000) {
			return 3;
		}
		if (score > 25000) {
			return 2;
		}
		return 1;
	}

	@Override
	public void dispose() {
		ui.dispose();
		
	}

	private int touchCount = 0;

	/**
	 * Snaps after a drag using the same rule as the episode screen: more than 120 px from the
	 * touch-start position finishes an 800-px page turn, and less is reversed.
	 */
	private void findToMove() {
		Actor a = ui.findActor("1");
		int diff = (int) (a.x - xLastTouched);
		if (diff > 0) {
			if (diff > 120) {
				scroll(800 - diff);
			} else {
				scroll(-diff);
			}
		} else {
			if (Math.abs(diff) > 120) {
				scroll(-800 - diff);
			} else {
				scroll(-diff);
			}
		}
	}

	private int getCurrentFirst() {
		// Page p maps to actor name (p-1)*24+1, for example "25" for page 2; this returns -1 if no
		// such actor exists.
		Integer current = (getCurrentPage() - 1) * 24 + 1;
		game.mCallBack.Logd("bomber", current.toString());
		Actor a = ui.findActor(current.toString());
		return (a == null) ? -1 : (int) a.x;
	}

	/**
	 * Positive x on actor "1" means page 1; x=-400 gives page 2, and x=-800 gives page 3.
	 */
	private int getCurrentPage() {
		Actor a = ui.findActor("1");
		if (a.x > 0) {
			return 1;
		} else {
			int val = Math.abs((int) (a.x / 800));
			return val + 2;
		}
	}

	private int getCurrentX() {
		Actor a = ui.findActor("1");
		return (int) a.x;
	}

	@Override
	public boolean keyDown(int keycode) {

		return false;
	}

	@Override
	public boolean keyTyped(char character) {

		return false;
	}

	@Override
	public boolean keyUp(int keycode) {

		return false;
	}

	/**
	 * Stores the in-episode level number i; present's LOADED branch passes it with episode to
	 * GameLevel.load.
	 */
	private void loadGame(int episode, int level) {
		this.level = level;
		this.episode = episode;
		this._CurrentState = ScreenState.LOADING;

	}

	private void loadTextures() {

	}

	@Override
	public void pause() {

	}

	private Stage ui;

	class Text {
		String text = new String();
		Image img = null;

		Text(String t, Image i) {
			this.text = t;
			this.img = i;
		}
	}

	/**
	 * Level counts per episode, indexed by episode-1.
	 */
	private int levels[] = { 24, 16 };

	private void populateLevels(final int totalLevels, int playerProgress) {

		final int gCount = 24;

		// The horizontal gap spreads the space left after six button widths and the left offset
		// across six slots. For example, with a width of 800 and a 100-px button, this gives
		// (800-600-60)/6 ≈ 23.3.
		float diff = (WIDTH - game.mBridge.menuTextures.levelButtons[0]
				.getRegionWidth()
				* this.cols
				- this.xoffset)
				/ this.cols;
		float yDiff = (HEIGHT - game.mBridge.menuTextures.levelButtons[0]
				.getRegionHeight()
				* this.rows - 80) / this.rows;
		float curx = xoffset;
		// The first row's bottom edge sits one button height below y=440.
		float cury = 440 - game.mBridge.menuTextures.levelButtons[0]
				.getRegionHeight();
		for (int i = 1; i <= totalLevels; i++) {
			TextureRegion texRegion;
			// Converts the in-episode index to a global level number before comparing it with
			// playerProgress.
			if ((episode - 1) * gCount + i <= playerProgress) {
				texRegion = game.mBridge.menuTextures.levelButtons[calculateButtonIndex((episode - 1) * gCount + i)];
			} else {
				texRegion = game.mBridge.menuTextures.levelButtons[0];
			}
			Image img = new ButtonImage(String.valueOf(i),
					texRegion);
			img.width = texRegion.getRegionWidth();
			img.height = texRegion.getRegionHeight();
			img.x = curx;
			img.y = cury;
			ui.addActor(img);
			if ((episode - 1) * gCount + i <= playerProgress) {
				text.add(new Text(String.valueOf(i), img));
			}
			curx = img.x + img.width + diff;
			// After the 24th button, layout jumps to x=860, the left margin of the second 800-px
			// page, and returns to the top row. After every sixth button, the next row starts one
			// button height plus yDiff lower, at totalPage*800+60.
			if (i % gCount == 0) {
				curx = 800 + 60;
				cury = 440 - game.mBridge.menuTextures.levelButtons[0]
						.getRegionHeight();
				totalPage++;
			} else if (i % this.cols == 0) {
				cury = cury - img.height - yDiff;
				curx = totalPage * 800 + this.xoffset;
			}

		}
		// Adds a final partial page when TOTAL_LEVEL is not a whole multiple of 24 already
		// counted.
		if (totalPage * gCount < TOTAL_LEVEL) {
			totalPage++;
		}

	}

	@Override
	public void present(float deltaTime) {
		GLCommon gl = Gdx.gl;
		gl.glClearColor(1, 0, 0, 1);
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);

		ui.act(Gdx.graphics.getDeltaTime());

		batcher.begin();
		batcher.draw(game.mBridge.menuTextures.background[2], 0, 0, WIDTH, HEIGHT);
		batcher.end();
		switch (_CurrentState) {
		case DEFAULT:
			// The stage draws first here so the number labels appear on top of the buttons; the
			// shared batch is begun again afterwards.
			ui.draw();
			batcher.begin();
			for (int i = 0; i < text.size(); i++) {

				// This is to play with condition if the t e x t is more than one
				// character.
				// you can divide by more to make sure its centered within box.
				float x = text.get(i).img.x + text.get(i).img.width / 4;
				if (i >= 9) {
					x = text.get(i).img.x + text.get(i).img.width / 12;
				}
				game.mBridge.districtFont.draw(batcher, text.get(i).text,
						x, text.get(i).img.y + 40 + 40);
			}
			batcher.end();
			break;
		case LOADING:
			batcher.begin();
			batcher.draw(this._LoadingSprite, 400 - _LoadingSprite.getWidth()
					/ 2, 240 - _LoadingSprite.getHeight() / 2);
			batcher.end();
			// This gives the loading image one frame on screen before the LOADED branch loads the
			// level.
			this._CurrentState = ScreenState.LOADED;
			break;
		case LOADED:
			batcher.begin();
			batcher.draw(this._LoadingSprite, 400 - _LoadingSprite.getWidth()
					/ 2, 240 - _LoadingSprite.getHeight() / 2);
			batcher.end();
			if (this.levelLoader == null) {
				this.levelLoader = new GameLevel(game);
			}
			levelLoader.load(this.episode, this.level);
			game.setScreen(this.levelLoader);
			break;
		}

	}

	private Sprite _LoadingSprite = null;

	@Override
	public void resume() {
	}

	private void scroll(float x) {
	}

	@Override
	public boolean scrolled(int amount) {

		return false;
	}

	@Override
	public void sendMessage(int messageID) {

	}

	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		touchCount++;
		if (touchCount <= 1) {
			xLast = x;
			xLastTouched = getCurrentX();
		}

		return false;
	}

	@Override
	public boolean touchDragged(int x, int y, int pointer) {
		if (touchCount > 1 || x < 0) {
			return false;
		}
		float diff = xLast - x;
		if (Math.abs(diff) < 7) {
			return false;
		}

		if (xLast != x) {
			// Moves the grid twice the finger's travel, in the same direction as the finger.
			scroll(-diff * 2.f);
		}
		xLast = x;

		return false;
	}

	@Override
	public boolean touchMoved(int x, int y) {

		return false;
	}

	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {
		touchCount--;
		if (touchCount > 1 || xLast < 0) {
			return false;
		}

		// Java's % keeps the sign, so x=-740 gives remainder -740 and page 2, and |800-740-60|=0
		// counts as aligned. If actor "1" is not within 7 px of a page's 60-px margin, the release
		// snaps the page instead of selecting a button.
		int remainder = getCurrentX() % 800;
		if (Math.abs((getCurrentPage() - 1) * 800 + remainder - 60) > 7) {
			findToMove();
			return false;
		}

		Vector2 pos = new Vector2();
		ui.toStageCoordinates(x, y, pos);
		Actor hit = ui.hit(pos.x, pos.y);
		game.mCallBack.Logd("bomber", " selected " + pos);
		if (hit != null) {
			ButtonImage s = (ButtonImage) hit;
			s.onPressed();

			String name = hit.name;
			int i = Integer.parseInt(name);
			// Only global levels 1 through the unlocked level start a game; other buttons are
			// pressed but do nothing further.
			if ((episode - 1) * 24 + i > 0
					&& (episode - 1) * 24 + i <= game.mBridge.SettingsManager
							.GetUnlockedLevel()) {
				game.mCallBack.Logd("bomber",
						"Level selected " + i);
				loadGame(episode, i);
			}
		}
		return false;
	}

	@Override
	public void update(float deltaTime) {

	}

}
