/*
 * Level-select screen that puts one button per level on a stage, in pages 800 units wide, and
 * scrolls them sideways by dragging. touchDown records where a drag starts, touchDragged moves
 * every actor, and touchUp either snaps the row to a page or hit-tests a button and calls
 * loadGame. present then shows the loading sprite for one frame before the next frame loads a
 * GameLevel and switches to it. Buttons are named by level number, and button "1" is the reference
 * for every position check.
 */
package com.dalnotix.org.grenadier.menu;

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
import com.badlogic.gdx.scenes.scene2d.actors.Image;
import com.dalnotix.org.grenadier.base.Game;
import com.dalnotix.org.grenadier.base.Screen;
import com.dalnotix.org.grenadier.utils.ButtonImage;
import com.dalnotix.org.grenadier.utils.MyTextureRegion;

import java.util.ArrayList;
import java.util.List;

public class LevelsScreen extends Screen implements InputProcessor
{
	/**
	 * Six columns by three rows per page; xoffset is each page's left margin.
	 */
	private final int rows = 3;
	private final int cols = 6;
	private final int xoffset = 60;
	private final int yoffset = 40;
	/**
	 * Holds labels for unlocked levels only, in level order, so index i holds level i + 1.
	 */
	private ArrayList<Text> text = new ArrayList<Text>();
	private ScreenState _CurrentState = ScreenState.DEFAULT;
	private int totalPage = 0;
	private SpriteBatch batcher = null;
	private int episode = 0, level = 0;
	private int touchCount = 0;
	private Stage ui;
	private final Sprite _LoadingSprite;
	/**
	 * Stays -1 until the first touch; touchUp ignores releases while it is still negative.
	 */
	private float xLast = -1;
	private float xLastTouched = 0;
	private GameLevel levelLoader = null;

	private enum ScreenState
	{
		LOADING,
		LOADED, DEFAULT
	}

	class Text
	{
		String text = new String();
		Image img = null;
		Text(String text, Image img)
		{
			this.text = text;
			this.img = img;
		}
	}
	
	public LevelsScreen(Game game)
	{
		super(game);
		loadTextures();
		ui = new Stage( WIDTH, HEIGHT, true );
		populateLevels(18, game.mBridge.SettingsManager.GetUnlockedLevel());
		Gdx.input.setInputProcessor(this);
		batcher = ui.getSpriteBatch();
		_LoadingSprite = new Sprite (new MyTextureRegion(game.mBridge.background, 299, 475, 501, 713));
	}
	
	public void back ()
	{
		Screen screen = new MainMenuScreen(game);
		game.setScreen(screen);
	}

	public void dispose ()
	{
		ui.dispose();		
	}
	
	/**
	 * Snaps the row after a drag. If it has moved more than 120 units from where the touch began,
	 * scroll is asked to finish a full 800-unit page; otherwise it returns to the start. A drag of
	 * +200 gives scroll(600), 800 in total, and +50 gives scroll(-50).
	 */
	private void findToMove()
	{
		Actor actor = ui.findActor("1");
		int xd = (int)(actor.x - xLastTouched);
		if ( xd > 0)
		{
			if ( xd > (800 - 680))
			{
				scroll(800 - xd);
			}
			else
			{
				scroll(-xd);
			}
		}
		else
		{
			 if ( Math.abs(xd) > (800 - 680))
			{
				scroll(-800 - xd);
			}
			else
			{
				scroll(-xd);
			}
		}
	}
	
	private int getCurrentFirst()
	{
		Integer x = (getCurrentPage() - 1) * 18 + 1;
		game.mCallBack.Logd("bomber", x.toString());
		Actor actor = ui.findActor(x.toString());
		return (actor == null)?-1:(int)actor.x;
	}
	
	/**
	 * Page 1 while button "1" is at a positive x; otherwise integer division by 800 plus 2, so x =
	 * -740 gives 0 + 2 = page 2.
	 */
	private int getCurrentPage()
	{
		Actor actor = ui.findActor("1");
		if ( actor.x > 0 )
		{
			return 1;
		}
		else
		{
			int result = Math.abs((int)(actor.x / 800));
			return result + 2;
		}
	}
	
	private int getCurrentX ()
	{
		Actor actor = ui.findActor("1");
		return (int)actor.x;
	}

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

	private void loadGame(int episode, int level)
	{
		this.level = level;
		this.episode = episode;
		_CurrentState = ScreenState.LOADING;
	}
	
	private void loadTextures ()
	{	
	}

	public void pause()
	{
	}
	
	/**
	 * Places the buttons left to right, moving down a row after every 6th and back to the top
	 * after every 18th. The gaps share out the width and height left after the buttons and
	 * margins. After each 6th button x restarts at totalPage * 800 + xoffset, which is 60 on the
	 * first page. Buttons above unlocked use image 0 and get no label.
	 */
	private void populateLevels ( int level, int unlocked)
	{
		final int levelPerPage = 18;
	
		float xgap = (WIDTH  - game.mBridge.menuTextures.levelButtons[0].getRegionWidth() * cols - xoffset) / cols;
		float ygap = (HEIGHT  - game.mBridge.menuTextures.levelButtons[0].getRegionHeight() * rows - yoffset * 2) / rows;
		float x = xoffset;
		float y =  440 - game.mBridge.menuTextures.levelButtons[0].getRegionHeight();
		for ( int i = 1; i <= level; ++i)
		{
			TextureRegion texRegion;
			if ( i <= unlocked)
			{
				texRegion = game.mBridge.menuTextures.levelButtons[calculateButtonIndex(i)];
			}
			else
			{
				texRegion = game.mBridge.menuTextures.levelButtons[0];
			}
			Image img = new ButtonImage(String.valueOf(i), texRegion);
			img.width = texRegion.getRegionWidth();
			img.height = texRegion.getRegionHeight();
			img.x = x;
			img.y = y;
			ui.addActor(img);
			if ( i <= unlocked)
			{
				text.add(new Text(String.valueOf(i), img));
			}
			x = img.x + img.width + xgap;
			if ( (i % levelPerPage) == 0)
			{
				x = 800 + 60;
				y =  440 - game.mBridge.menuTextures.levelButtons[0].getRegionHeight();
				totalPage++;
			}
			else if ( (i % cols) == 0)
			{
				y = y - img.height - ygap;
				x = totalPage * 800 + xoffset;
			}
		}
	}
	
	/**
	 * Picks the unlocked image from the stored score: above 50000 gives 4, above 35000 gives 3,
	 * above 25000 gives 2, else 1, so 40000 gives 3. The highest unlocked level and any above it
	 * get 1 without reading a score.
	 */
	private int calculateButtonIndex(int index)
	{
		if ( game.mBridge.SettingsManager.GetUnlockedLevel() <= index)
		{
			return 1;
		}
		long score = game.mBridge.SettingsManager.GetLevelScore(index);
		if ( score > 50000)
		{
			return 4;
		}
		if ( score > 35000)
		{
			return 3;
		}
		if ( score > 25000)
		{
			return 2;
		}
		return 1;
	}

	public void present(float deltaTime)
	{
		GLCommon gl = Gdx.gl;
		gl.glClearColor(1, 0, 0, 1);
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		ui.act(Gdx.graphics.getDeltaTime());
		batcher.begin();
		batcher.draw(game.mBridge.menuTextures.background[0], 0, 0, WIDTH, HEIGHT);
		batcher.end();
		switch (_CurrentState)
		{
			// LOADING lasts one frame so the loading sprite reaches the screen before the blocking
			// load in LOADED.
			case LOADING:
				batcher.begin();
				batcher.draw(_LoadingSprite, 400 - ((_LoadingSprite.getWidth()) / 2),
							240 - ((_LoadingSprite.getHeight()) / 2));
				batcher.end();
				_CurrentState = ScreenState.LOADED;
			break;

			case LOADED:
				batcher.begin();
				batcher.draw(_LoadingSprite, 400 - ((_LoadingSprite.getWidth()) / 2),
							240 - ((_LoadingSprite.getHeight()) / 2));
				batcher.end();
				if ( levelLoader == null)
				{
					levelLoader = new GameLevel(game);
				}
				levelLoader.load(episode, level);
				game.setScreen(levelLoader);
			break;
			
			case DEFAULT:
				ui.draw();
				batcher.begin();
				for ( int i = 0; i < text.size(); ++i )
				{
					float x = text.get(i).img.x + text.get(i).img.width / 4;
					if ( i >= 9)
					{
						x = text.get(i).img.x + text.get(i).img.width / 12;
					}
					game.mBridge.districtFont.draw(batcher, text.get(i).text, x, text.get(i).img.y + 40);
				}
				batcher.end();
			break;
			
			default:
			break;
		}
		
	}
	
	public void resume()
	{
		
	}
	
	/**
	 * Moves every actor by width over 0.05 s, clearing earlier moves so they don't stack. It does
	 * not move left when the page number is at least totalPage and that page's first button would
	 * reach x <= 0. It does not move right when button "1" would pass 120, 15% of 800.
	 */
	private void scroll (float width)
	{
		if ( getCurrentPage() >= totalPage && (width <0) && (getCurrentFirst() + width <= 0))
		{
		}
		else if ( (getCurrentX() + width > 800*0.15) && width >0 )
		{
		}
		else
		{
			List<Actor> actors = ui.getActors();
			for (Actor i : actors) {
				i.clearActions();
				i.action(MoveTo.$( i.x + width, i.y, 0.05f));
			}
		}
	}
	
	public boolean scrolled(int amount)
	{
		return false;
	}

	public void sendMessage(int data)
	{
		
	}

	public boolean touchDown(int x, int y, int pointer, int button)
	{
		touchCount++;
		if ( touchCount <= 1)
		{
			xLast = x;
			xLastTouched = getCurrentX();
		}
		return false;
	}

	public boolean touchDragged(int x, int y, int pointer)
	{
		if ( touchCount > 1 || x < 0 )
		{
			return false;
		}
		float diff = xLast - x;
		// Moves under 7 units are ignored without updating xLast, so slow drags build up until
		// they pass the threshold. Larger moves scroll twice the finger distance.
		if ( Math.abs(diff) < 7 )
		{
			return false;
		}
		if ( xLast != x )
		{
			scroll(-diff * 2);
		}
		xLast = x;
		return false;
	}

	public boolean touchMoved(int x, int y)
	{
		return false;
	}

	public boolean touchUp(int x, int y, int pointer, int button)
	{
		touchCount--;
		if ( touchCount > 1 || xLast < 0)
		{
			return false;
		}
		// A release counts as a tap only when button "1" is within 7 units of xoffset modulo 800,
		// as with x = 60 on page 1. Otherwise the row is mid-scroll and is snapped instead.
		if ( Math.abs(getCurrentX() % 800 - xoffset) > 7)
		{
			findToMove();
		}
		else
		{
			Vector2 point = new Vector2();
			ui.toStageCoordinates(x, y, point);
			Actor actor = ui.hit( point.x, point.y );
			if ( actor != null)
			{
				ButtonImage image = (ButtonImage)actor;
				image.onPressed();
				String name = actor.name;
				int level = Integer.parseInt(name);
				if ( level > 0 && level <= game.mBridge.SettingsManager.GetUnlockedLevel())
				{
					game.mCallBack.Logd("TEST", "Level selected " + level );
					game.mBridge.playSound(game.mBridge.dropSound);
					loadGame(1, level);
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
