/*
 * Shows a full-screen splash image while shared assets are built, then switches to the main menu.
 * On the first frame present only sets startLoading, so the splash is drawn before the blocking
 * work. The second frame builds CommonAssets and the MainMenuScreen, then starts a thread that
 * sets _switch after one second. A later frame sees _switch, switches screens and releases the
 * splash.
 */
package com.dalnotix.org.grenadier.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.GLCommon;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actors.Image;
import com.dalnotix.org.grenadier.base.Game;
import com.dalnotix.org.grenadier.base.Screen;
import com.dalnotix.org.grenadier.menu.CommonAssets;

public class LoadingScreen extends Screen {

	public LoadingScreen(Game g) {
		super(g);

		loadTextures();
		this._stage.act(Gdx.graphics.getDeltaTime());
		logo = new Image("Bg", new TextureRegion(_LoadingTexture, 0, 0, 800,
				480));
		_stage.addActor(logo);
	}

	@Override
	public void addDisplayed(boolean add) {

	}

	@Override
	public void back() {
		// Releases the texture and stage before handing control back to the game.
		dispose();
		game.back();
	}

	@Override
	public void dispose() {
		_LoadingTexture.dispose();
		_stage.dispose();
	}

	private Texture _LoadingTexture;

	private void loadTextures() {
		_LoadingTexture = CommonAssets.loadTexture("data/LoadingScreen.jpg");
	}

	private boolean startLoading = false;

	/**
	 * Volatile because the timer thread writes it while the render thread reads it.
	 */
	volatile boolean _switch = false;

	@Override
	public void pause() {

	}

	Screen nextScreen = null;

	@Override
	public void present(float deltaTime) {
		GLCommon gl = Gdx.gl;
		gl.glClearColor(0, 0, 0, 0);
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		this._stage.act(Gdx.graphics.getDeltaTime());

		this._stage.draw();
		// Set from a background thread about one second after loading finishes. The splash is
		// not shown again, so its texture and stage are released.
		if (_switch) {
			game.setScreen(nextScreen);
			dispose();
		}

		if (startLoading) {
			game.mBridge = new CommonAssets(game.mCallBack, game);
			game.mBridge.init();
			nextScreen = new MainMenuScreen(game);
			loadingComplete = true;
			// keep the loading image up for a second before switching
			new Thread(new Runnable() {
				public void run() {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					_switch = true;
				}
			}).start();
			startLoading = false;
		}
		// Runs after the startLoading check, so loading begins on the frame after the first one.
		if (!loadingComplete) {
			startLoading = true;
		}

	}

	public void StartLoadingApplication() {
		final Thread loadingThread;
		loadingThread = new Thread(new Runnable() {
			public void run() {
			}
		});

		loadingThread.start();
	}

	private boolean loadingComplete = false;

	@Override
	public void resume() {

	}

	@Override
	public void sendMessage(int messageID) {

	}

	@Override
	public void update(float deltaTime) {

	}

	/**
	 * Field initializers run before the constructor body, so the stage exists when the constructor
	 * uses it.
	 */
	private Stage _stage = new Stage(WIDTH, HEIGHT, true);
	Image logo;
}
