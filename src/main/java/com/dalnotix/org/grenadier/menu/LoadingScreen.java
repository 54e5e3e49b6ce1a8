/*
 * Loading screen that draws a full-screen logo, builds the shared assets on its second frame and
 * switches to the main menu about a second later. The first present only draws and sets
 * startLoading. The next one creates game.mBridge, initialises it and constructs MainMenuScreen,
 * which reads those assets. It then starts a thread that sets _switch after a 1 s sleep while the
 * logo scales to zero.
 */
package com.dalnotix.org.grenadier.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.GLCommon;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleTo;
import com.badlogic.gdx.scenes.scene2d.actors.Image;
import com.dalnotix.org.grenadier.base.Game;
import com.dalnotix.org.grenadier.base.Screen;

/**
 * Shows the loading image while the common assets are loaded, then
 * switches to the main menu.
 */

public class LoadingScreen extends Screen
{
    private Texture _LoadingTexture;
	/**
	 * Set when the assets should be loaded on the next frame
	 */
	private boolean startLoading = false;
	
	/**
	 * Volatile because the timer thread writes it and the render thread reads it.
	 */
	volatile boolean _switch = false;
	
	Screen nextScreen = null;
	
	/**
	 * Once loading done make this true
	 */
	private boolean loadingComplete = false;
	
	private Stage _stage = new Stage(WIDTH, HEIGHT, true); 
	Image logo;
	
	public LoadingScreen(Game game)
	{
		super(game);
		
		// Loaded before the logo image, whose region is cut from this texture.
		loadTextures ();
		_stage.act(Gdx.graphics.getDeltaTime());
		logo = new Image("Bg", new TextureRegion(_LoadingTexture, 0, 0, 800, 480));
		_stage.addActor(logo);
	}
	
	public void StartLoadingApplication() {
		
		Thread thread = new Thread(new Runnable() {
					public void run() {
				
					}
			});

         thread.start( );
	}
	
	public void back()
	{
		dispose();
		game.back();
	}
	
	@Override
	public void dispose()
	{
		_LoadingTexture.dispose();	
		_stage.dispose();
	}
	
	private void loadTextures()
	{
		_LoadingTexture = CommonAssets.loadTexture("data/LoadingScreen.jpg");
	}

	@Override
	public void pause()
	{
	}

	@Override
	public void present(float deltaTime)
	{   
		GLCommon gl = Gdx.gl;
		gl.glClearColor(0, 0, 0, 0);
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		
		_stage.act(Gdx.graphics.getDeltaTime());
		_stage.draw();
		if(_switch)
			game.setScreen(nextScreen);
		// Runs on the frame after the first draw, so the logo is already visible while init
		// blocks.
		if(startLoading){
			game.mBridge = new CommonAssets(game.mCallBack, game);
			game.mBridge.init();
	        nextScreen = new MainMenuScreen(game);
	        loadingComplete = true;
	        Thread thread = new Thread(new Runnable() {
				public void run() {
					 {
					      try {
					      Thread.sleep(1000);
					      } catch (InterruptedException e) {
					     e.printStackTrace();
					      }
					      _switch = true;
					     }
					}
			});

	         thread.start( );
	         logo.action(ScaleTo.$(0,0,0.5f));
	        startLoading = false;
		}
		// Once loadingComplete is set, no second load starts.
		if(!loadingComplete)
			startLoading = true;
	}

	@Override
	public void resume()
	{
	}

	@Override
	public void sendMessage(int data)
	{
	}
	
	@Override
	public void update(float deltaTime)
	{
	}

	@Override
	public void addDisplayed(boolean added) {
	}
}
