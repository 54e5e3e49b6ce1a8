/*
 * Shows a high-score table and a submit button. The constructor builds a stage that holds the
 * button and makes this screen the input processor. Each frame, present draws the background and
 * headers and then locks the shared score list. It draws up to seven rows, a loading line or an
 * error message, and then draws the stage on top. A press and release over the submit button
 * either collects a name and email before sending or sends at once for a registered user.
 */
package com.dalnotix.org.grenadier.scores;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.GLCommon;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actors.Image;
import com.dalnotix.org.grenadier.Blowup;
import com.dalnotix.org.grenadier.base.ScoreBase;
import com.dalnotix.org.grenadier.base.Screen;
import com.dalnotix.org.grenadier.menu.MainMenuScreen;
import com.dalnotix.org.grenadier.utils.ButtonImage;
import com.dalnotix.org.grenadier.utils.MyTextureRegion;

import java.util.ArrayList;

public  class HighScoreScreen extends Screen implements InputProcessor 
{



	private Stage _stage;

	private SpriteBatch		batcher;
	public static TextureRegion 	mSubmit;
	private final String _SubmitString = "submit";

	private	boolean	reload = true;
	String				dataString = new String ();

	/**
	 * Reset at the start of every present call, then moved down the screen as each line of the
	 * table is drawn.
	 */
	private Vector2			offset = new Vector2();


	/**
	 * Counts the rows drawn this frame so the table stops at seven entries.
	 */
	int					count = 0;


	public HighScoreScreen(com.dalnotix.org.grenadier.base.Game game) 
	{
		super (game);
		_stage = new Stage (WIDTH, HEIGHT, true);

		loadTextures();

		batcher = _stage.getSpriteBatch();

		// Input events come to this screen rather than the stage, so touchUp does its own hit
		// testing against the stage's actors.
		Gdx.input.setInputProcessor(this);
		_stage.act(Gdx.graphics.getDeltaTime());

		reload = true;
	}

	private void loadTextures() 
	{
		mSubmit = new MyTextureRegion(game.mBridge.menuTextures.menuTexture, 827, 1019, 308, 383);

		// touchUp finds this button by the name given here.
		Image submitButton			 = new ButtonImage (_SubmitString, mSubmit);
		submitButton.x			 = 544;
		submitButton.y			 = 50;
		_stage.addActor(submitButton);
	}

	@Override
	public boolean keyDown (int keycode) 
	{
		return false;
	}



	@Override
	public boolean touchDown (int x, int y, int pointer, int button) {
		// Records a press so that touchUp only reacts to a release that follows a press on this
		// screen.
		touched = true;
		return false;
	}

	private boolean touched = false;
	@Override
	public boolean touchUp (int x, int y, int pointer, int button) 
	{
		if (touched) 
		{
			touched = false;
			Vector2 hit = new Vector2();


			// Converts screen coordinates, whose y grows downward, into stage coordinates before
			// the hit test.
			_stage.toStageCoordinates(x, y, hit);

			Actor result = _stage.hit(hit.x, hit.y);

			if (result != null) 
			{
				if (result.name.equals(_SubmitString)) 
				{
					ButtonImage bi = (ButtonImage)result;
					bi.onPressed();
					{
						// For an unregistered user the email prompt opens only after a name is
						// entered, and cancelling either prompt sends nothing.
						if(game.mCallBack.isUserRegistered() == false)
						{
							Gdx.input.getTextInput ( new Input.TextInputListener()
							{
								@Override
								public void input (final String name)
								{
									Gdx.input.getTextInput ( new Input.TextInputListener()
									{
										@Override
										public void input (String text)
										{
											((Blowup)game).sendMessage(name, text, 1);
										}
										@Override
										public void cancled (){}
									}, "Enter your email id", "");
								}	
								@Override
								public void cancled () {}
							}, "Enter your full name", "Player"); 
						}
						else
						{
							((Blowup)game).sendMessage(1);
						}

					}
				}
			}		
		}

		return false;
	}

	@Override
	public boolean touchDragged (int x, int y, int pointer) 
	{
		return false;
	}

	@Override
	public boolean touchMoved (int x, int y) 
	{
		return false;
	}

	@Override
	public boolean scrolled (int amount) 
	{
		return false;
	}

	@Override
	public void dispose () 
	{
		_stage.dispose();
	}

	@Override
	public void pause ()
	{

	}

	@Override
	public void resume () 
	{

	}

	/**
	 * Names longer than 20 characters are cut to 20 whatever len is; otherwise the string is
	 * padded with spaces on the right, so padRight("Ann", 6) gives "Ann   ".
	 */
	public static String padRight(String n, int len) {
		if(n.length() > 20)
		{
			return n.substring(0, 20);
		}
		else
		{
			return String.format("%1$-" + len + "s", n);	
		}
	}

	/**
	 * Pads on the left, so padLeft("42", 5) gives "   42"; a string already longer than len comes
	 * back unchanged.
	 */
	public static String padLeft(String n, int len) {
		return String.format("%1$" + len + "s", n);	
	}


	@Override
	public void present (float deltaTime) 
	{
		GLCommon gl = Gdx.gl;

		offset.x 				= 40;
		offset.y 				= HEIGHT - 50;
		gl.glClearColor(0, 0, 0, 0);


		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		_stage.act(Gdx.graphics.getDeltaTime());

		batcher.begin();
		batcher.draw(game.mBridge.menuTextures.background[0], 0, 0);


		//Title
		dataString = "Rank";
		game.mBridge.font.draw(batcher, dataString, offset.x, offset.y);
		dataString = "Player";
		game.mBridge.font.draw(batcher, dataString, offset.x + 100, offset.y);
		dataString = "Total Score";
		game.mBridge.font.draw(batcher, dataString, offset.x + 500, offset.y);

		// Reads the list while holding its lock, so code that synchronizes on the same list cannot
		// change it during the draw.
		synchronized (game.mCallBack.scoreList)
		{

			// An empty error string selects the table; otherwise only the error text is drawn, at
			// y 50.
			if(game.mCallBack.scoreLoopError.length() == 0)
			{
				offset.y -= 75;
				count = 0;
				if(game.mCallBack.scoreList.size() > 0)
				{
					ArrayList<ScoreBase> scoreList = game.mCallBack.scoreList;

					// The first row sits 75 below the headers at HEIGHT - 125, and each later row
					// is 30 lower, so a list of ten entries shows ranks for its first seven only.
					for(int i =0; i < scoreList.size() && count < 7; i++)
					{

						dataString = "" + scoreList.get(i).getRank() + ".";
						game.mBridge.font.draw(batcher, dataString, offset.x, offset.y);


						dataString = scoreList.get(i).getDisplayName();
						game.mBridge.font.draw(batcher, dataString, offset.x  + 100, offset.y);

						dataString = "" + scoreList.get(i).getResult().longValue();
						game.mBridge.font.draw(batcher, dataString, offset.x  + 500, offset.y);

						offset.y -= 30;
						count++;
					}
				}
				else
				{
					game.mBridge.font.draw(batcher, "Loading ....", offset.x, offset.y);
				}

			}
			else
			{
				game.mBridge.font.draw(batcher, game.mCallBack.scoreLoopError, offset.x, 50);
			}
		}

		batcher.end();
		// Drawn after the batch ends so the submit button appears over the table.
		_stage.draw();
	}

	@Override
	public void update (float deltaTime) 
	{

	}



	@Override
	public void back() 
	{
		Screen	screen = new MainMenuScreen(game);
		game.setScreen(screen);
	}

	@Override
	public boolean keyTyped (char character) 
	{
		return false;
	}

	@Override
	public boolean keyUp (int keycode) {
		return false;
	}

	@Override
	public void sendMessage(int message) {


	}

	@Override
	public void addDisplayed(boolean isDisplayed)
	{

	}
}
