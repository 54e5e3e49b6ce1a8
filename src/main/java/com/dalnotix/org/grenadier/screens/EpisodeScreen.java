/*
 * Shows an episode-selection menu: a scene2d Stage holding two episode buttons, drawn over a
 * background with a rotated soldier sprite and three enemy images. Touch callbacks count active
 * pointers and record where the first touch began. On release, any stage actor under the finger is
 * pressed and its name is parsed as the episode number, which opens a LevelsScreen for that
 * episode. present advances stage actions every frame and branches on _CurrentState. loadGame
 * switches to LOADING, which draws the loading sprite for one frame, moves to LOADED, and on the
 * next frame loads a GameLevel and switches to it.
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
import com.badlogic.gdx.scenes.scene2d.actions.MoveTo;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleTo;
import com.badlogic.gdx.scenes.scene2d.actors.Image;
import com.dalnotix.org.grenadier.base.Game;
import com.dalnotix.org.grenadier.base.Screen;
import com.dalnotix.org.grenadier.utils.ButtonImage;
import com.dalnotix.org.grenadier.utils.MyTextureRegion;

import java.util.ArrayList;
import java.util.List;

public class EpisodeScreen extends Screen implements InputProcessor {

	private enum ScreenState {
		LOADING, LOADED, DEFAULT
	};

	/**
	 * Stays -1 until the first touchDown, so touchUp ignores a release with no recorded press.
	 */
	private float xLast = -1;
	/**
	 * X of actor "1" when the first pointer went down; findToMove measures the drag against it.
	 */
	private float xLastTouched = 0;

	private GameLevel levelLoader = null;
	private final int rows = 4;
	private final int cols = 6;
	private final int xoffset = 60;
	private final int yoffset = 40;
	private ArrayList<Text> text = new ArrayList<Text>();
	/**
	 * Selects which branch present draws; DEFAULT is the menu, and loadGame starts the LOADING
	 * then LOADED sequence.
	 */
	private ScreenState _CurrentState = ScreenState.DEFAULT;
	private int totalPage = 0;

	private SpriteBatch batcher = null;
	class Text {
		String text = new String();
		Image img = null;

		Text(String t, Image i) {
			this.text = t;
			this.img = i;
		}
	}

	private Sprite soldier;

	private int episode = 0;
	private int level = 0;

	public EpisodeScreen(final Game game) {
		super(game);
		loadTextures();

		// The stage must exist before populateEpisodes adds actors to it and before its batch is
		// borrowed below.
		this.ui = new Stage(WIDTH, HEIGHT, true);
		populateEpisodes(2, game.mBridge.SettingsManager.GetUnlockedLevel());

		Gdx.input.setInputProcessor(this);

		// The stage's own SpriteBatch is reused for manual drawing, so present must end it before
		// calling ui.draw().
		this.batcher = ui.getSpriteBatch();
		_LoadingSprite = new Sprite(new MyTextureRegion(game.mBridge.background,
				299, 475, 501, 713));
		game.showAds(GameLevel.HIDE_ADS);

		soldier = new Sprite(game.mBridge.menuTextures.soldier);
		soldier.setRotation(-35);
		// Negative coordinates leave part of the rotated soldier off the lower-left edge.
		soldier.setPosition(-200, -230);

	}

	@Override
	public void addDisplayed(boolean add) {
	}

	@Override
	public void back() {
		Screen screen = new MainMenuScreen(game);
		game.setScreen(screen);
	}

	@Override
	public void dispose() {
		ui.dispose();
		
	}

	private int touchCount = 0;

	/**
	 * Snaps to a page after a drag by comparing actor "1" now with where it was at touch start. A
	 * move of more than 120 px completes a full 800-px page turn; a smaller one is undone. For
	 * example, diff -150 gives scroll(-650), a total of -800, while diff -50 gives scroll(50),
	 * back to the start.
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

	/**
	 * For page p, this looks up the actor named (p-1)*24+1, so page 2 gives "25". It returns that
	 * actor's x, or -1 if no actor has that name.
	 */
	private int getCurrentFirst() {
		Integer current = (getCurrentPage() - 1) * 24 + 1;
		game.mCallBack.Logd("bomber", current.toString());
		Actor a = ui.findActor(current.toString());
		return (a == null) ? -1 : (int) a.x;
	}

	/**
	 * The page comes from actor "1"'s x. Any positive x is page 1; otherwise x=-400 gives 0+2=2,
	 * and x=-800 gives 1+2=3.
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
	 * Only records the choice; the actual loading happens in present over the next two frames.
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

	/**
	 * Both buttons are named "1" and "2", the numbers touchUp parses. The first sits at x=5,
	 * centred on y=240, and each shrinks to 75% over 0.1 s.
	 */
	private void populateEpisodes(int episodes, int playerProgress) {
		TextureRegion firstEpisode = new MyTextureRegion(
				game.mBridge.menuTextures.episodeTexture, 93, 517, 54, 418);
		TextureRegion secondEpisode = new MyTextureRegion(
				game.mBridge.menuTextures.episodeTexture, 574, 998, 41, 405);

		ButtonImage img = new ButtonImage(String.valueOf(1), firstEpisode);
		img.width = firstEpisode.getRegionWidth();
		img.height = firstEpisode.getRegionHeight();
		img.x = 5;
		img.y = 240 - img.height / 2;
		ui.addActor(img);
		img.action(ScaleTo.$(.75f, .75f, .1f));
		ButtonImage img2 = new ButtonImage(String.valueOf(2), secondEpisode);
		img2.width = secondEpisode.getRegionWidth();
		img2.height = secondEpisode.getRegionHeight();
		// placed to the right of the scaled-down first episode button
		img2.x = img.x + img.width * .75f + 50;
		img2.y = img.y;
		ui.addActor(img2);
		img2.action(ScaleTo.$(.75f, .75f, .1f));

	}

	@Override
	public void present(float deltaTime) {
		GLCommon gl = Gdx.gl;
		gl.glClearColor(1, 0, 0, 1);
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);

		// Stage actions (ScaleTo, MoveTo) advance here; without it the buttons would never
		// animate.
		ui.act(Gdx.graphics.getDeltaTime());

		batcher.begin();
		batcher.draw(game.mBridge.menuTextures.background[1], 0, 0, WIDTH, HEIGHT);
		batcher.end();
		switch (_CurrentState) {
		case DEFAULT:
			batcher.begin();
			// Index 9 is the tenth label, the first with two digits, so it uses a smaller left
			// offset.
			for (int i = 0; i < text.size(); i++) {

				// This is to play with condition if the t e x t is more than one
				// character.
				// you can divide by more to make sure its centered within box.
				float x = text.get(i).img.x + text.get(i).img.width / 4;
				if (i >= 9) {
					x = text.get(i).img.x + text.get(i).img.width / 12;
				}
				game.mBridge.districtFont.draw(batcher, text.get(i).text,
						x, text.get(i).img.y + 40);
			}
			// Enemies sit on the bottom edge at x 750, 690 and 630; the soldier is drawn after the
			// first.
			batcher.draw(game.mBridge.enemy[0], 750, 0);
			soldier.draw(batcher);
			batcher.draw(game.mBridge.enemy[0], 690, 0);
			batcher.draw(game.mBridge.enemy[0], 630, 0);
			batcher.end();
			// The stage begins the shared batch itself, so this must follow batcher.end().
			ui.draw();
			break;
		case LOADING:
			batcher.begin();
			batcher.draw(this._LoadingSprite, 400 - _LoadingSprite.getWidth()
					/ 2, 240 - _LoadingSprite.getHeight() / 2);
			batcher.end();
			// The loading image stays on screen for one full frame before the load in the LOADED
			// branch runs.
			this._CurrentState = ScreenState.LOADED;
			break;
		case LOADED:
			batcher.begin();
			batcher.draw(this._LoadingSprite, 400 - _LoadingSprite.getWidth()
					/ 2, 240 - _LoadingSprite.getHeight() / 2);
			batcher.end();
			// A GameLevel created once is reused if this branch runs again.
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

	/**
	 * Rejects a leftward move on the last page once the page's first button would reach x<=0. It
	 * also rejects a rightward move that would push actor "1" past x=120; for example, 60+70=130
	 * is refused. Otherwise each actor's pending actions are cleared so moves do not stack, and
	 * all actors shift by x over 0.05 s.
	 */
	private void scroll(float x) {
		if ((getCurrentPage() >= totalPage && x < 0)
				&& (getCurrentFirst() + x <= 0))
			return;
		if ((getCurrentX() + x > 120) && (x > 0))
			return;
		List<Actor> actors = ui.getActors();
		for (Actor i : actors) {
			i.clearActions();
			i.action(MoveTo.$(i.x + x, i.y, .05f));
		}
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
		// Only the first pointer records the drag origin; extra fingers just raise the count.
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
		// Moves under 7 px return before xLast is updated, so small jitters add up until they pass
		// the threshold.
		if (Math.abs(diff) < 7) {
			return false;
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

		Vector2 pos = new Vector2();
		// Converts screen coordinates to stage coordinates before hit-testing.
		ui.toStageCoordinates(x, y, pos);
		Actor hit = ui.hit(pos.x, pos.y);
		game.mCallBack.Logd("bomber", " selected " + pos);
		if (hit != null) {
			// Every actor on this stage is a ButtonImage named after its episode, so the cast and
			// parse rely on populateEpisodes.
			ButtonImage s = (ButtonImage) hit;
			s.onPressed();
			String name = hit.name;
			int i = Integer.parseInt(name);
			LevelsScreen levels = new LevelsScreen(game, i);
			game.setScreen(levels);

		}
		return false;
	}

	@Override
	public void update(float deltaTime) {

	}

}
