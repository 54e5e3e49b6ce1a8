/*
 * Shows a rating request: three lines of text over a background, with a submit button and a "no"
 * button on a stage. The constructor builds the stage and makes this screen the input processor.
 * touchUp acts only on a touch that began on this screen: submit calls game.mCallBack.redirect()
 * and leaves the screen in place, while any other hit button moves to EpisodeScreen. back() does
 * nothing, so the screen is left only by a button.
 */
package com.dalnotix.org.grenadier.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.GLCommon;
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

public class MarketRateScreen extends Screen implements InputProcessor {

    private final String _SubmitString = "submit";
    private boolean reload = true;
    public static TextureRegion mSubmit;
    
    private SpriteBatch batcher;
    String dataString = new String();
    int count = 0;

    private Stage _stage;
    
    private Vector2 offset = new Vector2();
    /**
     * Right-justifies s in a field n characters wide, so padLeft("ab", 5) gives "   ab"; longer
     * strings are not cut.
     */
    public static String padLeft(String s, int n) {
        return String.format("%1$" + n + "s", s);  
   }

    public static String padRight(String s, int n) {
        // Any string over 20 characters is cut to 20 whatever n is; shorter ones are
        // left-justified to width n, so padRight("ab", 5) gives "ab   ".
        if(s.length() > 20)
            return s.substring(0,20);
        return String.format("%1$-" + n + "s", s);  
    }

    public MarketRateScreen(Game game) {
        super(game);
        _stage = new Stage(WIDTH, HEIGHT, true);
        loadTextures();
        batcher = _stage.getSpriteBatch();
        Gdx.input.setInputProcessor(this);
        _stage.act(Gdx.graphics.getDeltaTime());
       
    }

    @Override
    public void addDisplayed(boolean add) {
    }
    
    @Override
    public void back() {
    }

    @Override
    public void dispose() {
        _stage.dispose();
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

    private void loadTextures() {

      	mSubmit                = new MyTextureRegion(game.mBridge.background, 817, 1009, 23, 98);
     	TextureRegion noReg    = new MyTextureRegion(game.mBridge.background, 820, 1012, 126, 201);
     	
        Image submit = new ButtonImage(_SubmitString, mSubmit);
        submit.x = 544;
        submit.y = 50;
        _stage.addActor(submit);
        Image no = new ButtonImage("no", noReg);
        no.x = 50;
        no.y = 50;
        _stage.addActor(no);
    }

    @Override
    public void pause() {
    }

    @Override
    public void present(float deltaTime) {
        GLCommon gl = Gdx.gl;
		// Reset each frame; the three text lines are drawn at y = 430, 380 and 330.
		offset.x = 40;
		offset.y = 430;

        gl.glClearColor(0, 0, 0, 0);
        gl.glClear(GLCommon.GL_COLOR_BUFFER_BIT);
        _stage.act(Gdx.graphics.getDeltaTime());
            batcher.begin();
            batcher.draw(game.mBridge.menuTextures.background[2], 0, 0);
            dataString = "Please rate  the game 5 star in the market to";
            game.mBridge.font.draw(batcher, dataString, offset.x, offset.y);
            dataString = "support us ,We promise to deliver better levels";
            game.mBridge.font.draw(batcher, dataString, offset.x,offset.y - 50);
            dataString = "and other improvement  ---- Brightforge";
            game.mBridge.font.draw(batcher, dataString, offset.x,offset.y - 100);
            batcher.end();
            // Drawn after batcher.end(), because the stage begins the same batch itself.
            _stage.draw();
    }

    @Override
    public void resume() {
    }

    @Override
    public boolean scrolled(int amount) {
        return false;
    }

    @Override
    public void sendMessage(int type) {
    }
    
	/**
	 * Set by touchDown, so touchUp acts only on a touch that both began and ended while this
	 * screen held the input.
	 */
	private boolean touched = false;

    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {
		touched = true;
        return false;
    }

    @Override
    public boolean touchDragged(int x, int y, int pointer) {
        return false;
    }

    @Override
    public boolean touchMoved(int x, int y) {
        return false;
    }

    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
    	
    	if(touched)
    	{
    		touched = false;
            Vector2 stageCoords = new Vector2();
            _stage.toStageCoordinates(x, y, stageCoords);
            Actor hit;
            Screen screen;
            hit = _stage.hit(stageCoords.x, stageCoords.y);
            if (hit != null) 
            {
                if (hit.name.equals(_SubmitString)) 
                {
                    ButtonImage invoked = (ButtonImage) hit;
                    invoked.onPressed();
                    game.mCallBack.redirect();
                }
                else
                {
                	// Every hit actor other than submit is the "no" button, since only these two
                	// are added to the stage.
                	ButtonImage invoked = (ButtonImage) hit;
                    invoked.onPressed();
                    screen = new EpisodeScreen(game);
                    game.setScreen(screen);
                }
            }
    	}
        return false;
    }

    @Override
    public void update(float deltaTime) {
    }

}
