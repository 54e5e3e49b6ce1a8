/*
 * Main menu with Play, score, Help and sound buttons on a stage drawn over a background, plus a
 * help mode that shows one help page at a time. touchUp matches the hit actor by name and opens
 * LevelsScreen, HighScoreScreen or help, or toggles sound. In help mode touchUp does nothing,
 * drags turn pages through helpNavigate, and back() returns to the menu. The sound-off button is
 * on the stage only while sound is disabled, and toggleSound keeps it in step with the stored
 * setting.
 */
package com.dalnotix.org.grenadier.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.GLCommon;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actors.Image;
import com.dalnotix.org.grenadier.base.Game;
import com.dalnotix.org.grenadier.base.Screen;
import com.dalnotix.org.grenadier.scores.HighScoreScreen;
import com.dalnotix.org.grenadier.utils.ButtonImage;
import com.dalnotix.org.grenadier.utils.MyTextureRegion;

public class MainMenuScreen extends Screen implements InputProcessor
{
	/**
	 * Play button region
	 */
	private TextureRegion _PlayButtonReg;

	/**
	 * Region of the button named "Settings"
	 */
	private TextureRegion _ScoreButtonReg;

	/**
	 * Region of the button named "Help"
	 */
	private TextureRegion _HelpButtonReg;

	/**
	 * Currently shown help screen
	 */
	private TextureRegion _HelpScreenReg = null;

	/**
	 * Sound on button region
	 */
	private TextureRegion _SoundOnReg;

	/**
	 * Sound off button region
	 */
	private TextureRegion _SoundOffReg;

	/**
	 * Play string identifier
	 */
	private final String _PlayString = "Play";

	/**
	 * Help string identifier
	 */
	private final String _HelpString = "Help";

	/**
	 * Settings string identifier
	 */
	private final String _SettingsString = "Settings";

	/**
	 * Sound on string identifier
	 */
	private final String _SoundString = "Sound";

	/**
	 * Sound off string identifier
	 */
	private final String _SoundOffString = "SoundOff";

	/**
	 * help index
	 */
	private int helpIndex = -1;

	/**
	 * DEFAULT shows the menu; HELP shows only _HelpScreenReg.
	 */
	private enum ScreenState
	{
		DEFAULT, HELP
	}

	private ScreenState _state = ScreenState.DEFAULT;

	/**
	 * Image to show when audio enabled
	 */
	private Image _SoundEnabledBtn = null;

	/**
	 * Image to show when audio is disabled
	 */
	private Image _SoundDisabledBtn = null;

	/**
	 * Last touched point on screen
	 */
	private Vector2 _lastTouchedPoint = new Vector2();

	/**
	 * Set once the current touch has turned a help page
	 */
	private boolean _pageTurned = false;

	private Stage _stage;

	private SpriteBatch _batcher;

	/**
	 * Constructor
	 * 
	 * @param game
	 *            base class
	 */
	public MainMenuScreen(Game game)
	{
		super(game);
		// The stage must exist before loadTextures, which adds the buttons to it, and its batch is
		// reused for the background drawing.
		_stage = new Stage(WIDTH, HEIGHT, true);
		loadTextures();
		_batcher = _stage.getSpriteBatch();
		// Routes input to this screen in place of the previous one.
		Gdx.input.setInputProcessor(this);
		_stage.act(Gdx.graphics.getDeltaTime());
	}
	
	/**
	 * Back from a help page returns to the menu without leaving; from the menu the stage is
	 * disposed before game.back().
	 */
	public void back()
	{
		if ( _state == ScreenState.HELP)
		{
			_state = ScreenState.DEFAULT;
		}
		else
		{
			_stage.dispose();
			game.back();
		}
	}

	public void dispose()
	{
		_stage.dispose();
	}

	/**
	 * true steps forward and false steps back, kept within the list. With 3 pages and helpIndex 2
	 * a forward step leaves the page unchanged, and at 0 a backward step does too.
	 */
	private void helpNavigate(boolean flag)
	{
		if (flag)
		{
			if (helpIndex < game.mBridge.menuTextures.helpScreens.size() - 1 )
			{
				_HelpScreenReg = game.mBridge.menuTextures.helpScreens.get(++helpIndex);
			}
		}
		else
		{
			if (helpIndex > 0 )
			{
				_HelpScreenReg = game.mBridge.menuTextures.helpScreens.get(--helpIndex);
			}
		}
	}

	// Input events this screen ignores
	public boolean keyDown(int keycode)
	{
		return false;
	}

	public boolean keyTyped(char character)
	{
		return false;
	}

	public boolean keyUp(int keycode)
	{
		return false;
	}

	/*
	 * Load texrure region sprites from main menu texture
	 */
	private void loadTextures()
	{
		_PlayButtonReg = new MyTextureRegion(game.mBridge.menuTextures.menuTexture, 821, 1013, 16, 91);
		_ScoreButtonReg = new MyTextureRegion(game.mBridge.menuTextures.menuTexture, 826, 1009, 122, 191);
		_HelpButtonReg = new MyTextureRegion(game.mBridge.menuTextures.menuTexture, 822, 1014, 219, 294);
		_SoundOffReg = new MyTextureRegion(game.mBridge.menuTextures.menuTexture, 481, 505, 791, 818);
		_SoundOnReg = new MyTextureRegion(game.mBridge.menuTextures.menuTexture, 416, 469, 769, 839);
		ButtonImage button = new ButtonImage(_PlayString, _PlayButtonReg);
		button.x = 430;
		button.y = 240;
		_stage.addActor(button);

		button = new ButtonImage(_SettingsString, _ScoreButtonReg);
		button.x = 435;
		button.y = 140;
		_stage.addActor(button);

		button = new ButtonImage(_HelpString, _HelpButtonReg);
		button.x = 431;
		button.y = 37;
		_stage.addActor(button);

		_SoundEnabledBtn = new ButtonImage(_SoundString, _SoundOnReg);
		_SoundEnabledBtn.x = 700;
		_SoundEnabledBtn.y = 19;
		_stage.addActor(_SoundEnabledBtn);

		_SoundDisabledBtn = new ButtonImage(_SoundOffString, _SoundOffReg);
		_SoundDisabledBtn.x = 730;
		_SoundDisabledBtn.y = 40;
		// The sound-off image at (730, 40) is added over the sound-on button only while sound is
		// off; toggleSound adds and removes it after that.
		if (!game.mBridge.SettingsManager.SoundEnabled())
		{
			_stage.addActor(_SoundDisabledBtn);
		}
	}

	public void pause()
	{
	}

	public void present(float deltaTime)
	{
		GLCommon gl = Gdx.gl;
		gl.glClearColor(0, 0, 0, 0);
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		_stage.act(Gdx.graphics.getDeltaTime());
		if (_state == ScreenState.DEFAULT)
		{
			_batcher.begin();
			// Background, clouds, soldier, chain and title are drawn in that order under the
			// buttons. The batch is ended before _stage.draw(), which uses the same batch.
			_batcher.draw(game.mBridge.menuTextures.background[0], 0, 0);
			game.mBridge.drawClouds(_batcher);
			_batcher.draw(game.mBridge.menuTextures.soldier, 0, 0);
			// The chain's top edge sits at y 366 and the title's at 460, whatever their heights.
			_batcher.draw(game.mBridge.menuTextures.chain, 454, 366-game.mBridge.menuTextures.chainHgt);
			_batcher.draw(game.mBridge.menuTextures.title, 292, 460-game.mBridge.menuTextures.titleHgt);
			_batcher.end();
			_stage.draw();
		}
		else
		{
			// Help mode draws only the current page; the stage still acts, but its buttons are not
			// drawn.
			_batcher.begin();
			_batcher.draw(_HelpScreenReg, 0, 0);
			_batcher.end();
		}
	}

	public void resume()
	{
	}

	public boolean scrolled(int amount)
	{
		return false;
	}

	public void sendMessage(int data)
	{
	}

	/**
	 * Always restarts at the first page; an empty help list makes get(0) throw.
	 */
	private void showHelp()
	{
		helpIndex = 0;
		_state = ScreenState.HELP;
		_HelpScreenReg = game.mBridge.menuTextures.helpScreens.get(helpIndex);
	}

	/**
	 * Reads the setting before changing it, flips the setting and the sound-off button together,
	 * then calls CommonAssets.playMusic().
	 */
	private void toggleSound()
	{
		if (game.mBridge.SettingsManager.SoundEnabled())
		{
			_stage.addActor(_SoundDisabledBtn);
			game.mBridge.SettingsManager.SetSound(false);
		}
		else
		{
			_stage.removeActor(_SoundDisabledBtn);
			game.mBridge.SettingsManager.SetSound(true);
		}
		CommonAssets.playMusic();
	}

	public boolean touchDown(int x, int y, int pointer, int button)
	{
		// Records the touch-down point for touchDragged and clears _pageTurned, so each new touch
		// can turn one page.
		_lastTouchedPoint.x = x;
		_lastTouchedPoint.y = y;
		_pageTurned = false;
		return false;
	}

	public boolean touchDragged(int x, int y, int pointer)
	{
		if (_state != ScreenState.DEFAULT && !_pageTurned && _lastTouchedPoint.x != x)
		{
			// A leftward drag from the touch-down point goes forward, a rightward one back. Only
			// the first drag event that moves sideways turns a page, so one swipe moves one.
			_pageTurned = true;
			if (_lastTouchedPoint.x > x)
			{
				helpNavigate(true);
			}
			else
			{
				helpNavigate(false);
			}
		}
		return false;
	}

	public boolean touchMoved(int x, int y)
	{
		return false;
	}

	public boolean touchUp(int x, int y, int pointer, int button)
	{
		// Taps are ignored in help mode; pages change only by dragging.
		if (_state != ScreenState.HELP)
		{
			// Converts screen coordinates, whose y grows downward, to stage coordinates before
			// hit-testing.
			Vector2 point = new Vector2();
			_stage.toStageCoordinates(x, y, point);
			Actor actor = _stage.hit(point.x, point.y);
			if (actor != null)
			{
				// Buttons are matched by name, not image. "Settings" (the score region) opens
				// HighScoreScreen, and "Help" opens help.
				if (actor.name.equals(_PlayString))
				{
					ButtonImage image = (ButtonImage) actor;
					image.onPressed();
					game.mBridge.playSound(game.mBridge.dropSound);
					Screen screen = new LevelsScreen(game);
					game.setScreen(screen);
				}
				else if (actor.name.equals(_SettingsString))
				{
					ButtonImage image = (ButtonImage) actor;
					image.onPressed();
					game.mBridge.playSound(game.mBridge.dropSound);
					Screen screen = new HighScoreScreen(game);
					game.setScreen(screen);
				}
				else if (actor.name.equals(_HelpString))
				{
					ButtonImage image = (ButtonImage) actor;
					image.onPressed();
					showHelp();
					game.mBridge.playSound(game.mBridge.dropSound);
				}
				else if (actor.name.equals(_SoundString))
				{
					// The two sound branches differ only in whether the click sound plays before
					// or after the toggle.
					ButtonImage image = (ButtonImage) actor;
					image.onPressed();
					toggleSound();
					game.mBridge.playSound(game.mBridge.dropSound);
				}
				else if (actor.name.equals(_SoundOffString))
				{
					ButtonImage image = (ButtonImage) actor;
					image.onPressed();
					game.mBridge.playSound(game.mBridge.dropSound);
					toggleSound();
				}
			}
		}
		return false;
	}

	public void update(float deltaTime)
	{
	}

	@Override
	public void addDisplayed(boolean added) {
	}
}
