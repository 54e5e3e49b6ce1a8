/*
 * Runs the main menu: a scene2d stage of ButtonImage actors drawn over a background, clouds,
 * soldier, chain and title, plus a paged help view that replaces the whole picture. The
 * constructor builds the stage and its buttons, then makes this screen the input processor. In
 * DEFAULT state touchUp hit-tests the stage and dispatches on the actor's name: Play opens
 * MarketRateScreen or EpisodeScreen, the score button calls showScore, Help enters HELP state, and
 * either sound button toggles sound. In HELP state only the current help page is drawn, a sideways
 * swipe turns pages, and back() returns to the menu before a second back() leaves it.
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
import com.dalnotix.org.grenadier.menu.CommonAssets;
import com.dalnotix.org.grenadier.utils.ButtonImage;
import com.dalnotix.org.grenadier.utils.MyTextureRegion;

public class MainMenuScreen extends Screen implements InputProcessor {

    /**
     * Each button's name doubles as its key in touchUp, so these strings must match between
     * loadTextures and the name checks there.
     */
    private final String _PlayString = "Play";
    private final String _HelpString = "Help";
    private final String _SettingsString = "Settings";
    private final String _SoundString = "Sound";
    private final String _SoundOffString = "SoundOff";
    /**
     * -1 until showHelp() sets it to 0, so helpNavigate must not run before HELP state is entered.
     */
    private int helpIndex = -1;
    private enum ScreenState { DEFAULT, HELP; }
    private ScreenState _state = ScreenState.DEFAULT;
    private Image _SoundEnabledBtn = null;
    private Image _SoundDisabledBtn = null;
    private Vector2 _lastTouchedPoint = new Vector2();
    /**
     * Set by the first sideways drag and cleared by each touchDown, so one swipe turns at most one
     * page.
     */
    private boolean _pageTurned = false;
    private SpriteBatch _batcher;
    private Stage _stage;
    private TextureRegion _HelpScreenReg = null;
    private TextureRegion _PlayButtonReg;
    private TextureRegion _ScoreButtonReg;
    private TextureRegion _HelpButtonReg;
    private TextureRegion _SoundOffReg;
    private TextureRegion _SoundOnReg;

    public MainMenuScreen(Game game) {
        super(game);
        // The stage's sprite batch is reused as _batcher, so the stage must exist before that
        // assignment.
        _stage = new Stage(WIDTH, HEIGHT, true);
        loadTextures();
        _batcher = _stage.getSpriteBatch();
        Gdx.input.setInputProcessor(this);
        _stage.act(Gdx.graphics.getDeltaTime());
    }

    @Override
    public void addDisplayed(boolean add) {
    }

    @Override
    public void back() {

        // In HELP state, back only leaves the help view; the stage is disposed and the screen left
        // only from the menu itself.
        if (_state == ScreenState.HELP) {
            _state = ScreenState.DEFAULT;
        } else {
            _stage.dispose();
            game.back();
        }
    }

    @Override
    public void dispose() {
        _stage.dispose();
    }

    private void helpNavigate(boolean forward) {
        if (forward) {
            // Stops at the last page: with 3 help pages, index 2 going forward stays at 2 and the
            // region is not changed.
            if (helpIndex < game.mBridge.menuTextures.helpScreens
                    .size() - 1) {
                _HelpScreenReg = game.mBridge.menuTextures.helpScreens
                        .get(++helpIndex);
            }
        } else {
            // Stops at the first page, so index 0 going back stays at 0.
            if (helpIndex > 0) {
                _HelpScreenReg = game.mBridge.menuTextures.helpScreens
                        .get(--helpIndex);
            }
        }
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

		_PlayButtonReg             = new MyTextureRegion(game.mBridge.menuTextures.menuTexture, 821, 1013, 16, 91);
		_ScoreButtonReg            = new MyTextureRegion(game.mBridge.menuTextures.menuTexture, 826, 1009, 122, 191);
		_HelpButtonReg             = new MyTextureRegion(game.mBridge.menuTextures.menuTexture, 822, 1014, 219, 294);
		_SoundOffReg 		       = new MyTextureRegion(game.mBridge.menuTextures.menuTexture, 481, 505, 791, 818);
		_SoundOnReg = new MyTextureRegion(game.mBridge.menuTextures.menuTexture, 416, 469, 769, 839);

        // All actors added here are ButtonImage, which is what lets touchUp cast any hit actor to
        // ButtonImage.
        Image play = new ButtonImage(_PlayString, _PlayButtonReg);
        play.x = 430;
        play.y = 240;
        _stage.addActor(play);
        Image highScoreBtn = new ButtonImage(_SettingsString, _ScoreButtonReg);
        highScoreBtn.x = 435;
        highScoreBtn.y = 140;
        _stage.addActor(highScoreBtn);
        Image help = new ButtonImage(_HelpString, _HelpButtonReg);
        help.x = 431;
        help.y = 37;
        _stage.addActor(help);

        // The enabled button is always on the stage; the disabled one is added on top of it only
        // while sound is off, and toggleSound adds or removes it.
        _SoundEnabledBtn = new ButtonImage(_SoundString, _SoundOnReg);
        _SoundEnabledBtn.x = 700;
        _SoundEnabledBtn.y = 19;
        _stage.addActor(_SoundEnabledBtn);
        _SoundDisabledBtn = new ButtonImage(_SoundOffString, _SoundOffReg);
        _SoundDisabledBtn.x = 730;
        _SoundDisabledBtn.y = 40;

        // Sets the disabled icon to match the stored setting before the first frame.
        if (game.mBridge.SettingsManager.SoundEnabled() == false) {
            _stage.addActor(_SoundDisabledBtn);
        }
    }

    @Override
    public void pause() {
    }

    @Override
    public void present(float deltaTime) {
        GLCommon gl = Gdx.gl;

        gl.glClearColor(0, 0, 0, 0);
        gl.glClear(GLCommon.GL_COLOR_BUFFER_BIT);
        // The stage acts in both states, but its buttons are drawn only in DEFAULT state.
        _stage.act(Gdx.graphics.getDeltaTime());
        if (_state == ScreenState.DEFAULT) {
            _batcher.begin();
            _batcher.draw(game.mBridge.menuTextures.background[0], 0, 0);

            // Draw clouds
            game.mBridge.drawClouds(_batcher);
            _batcher.draw(game.mBridge.menuTextures.soldier, 0, 0);
            // Subtracting the height puts the region's top edge at y = 366, since the batch draws
            // from the bottom-left corner; a chainHgt of 100 draws it from y = 266.
            _batcher.draw(game.mBridge.menuTextures.chain, 454, 366
                    - game.mBridge.menuTextures.chainHgt);
            _batcher.draw(game.mBridge.menuTextures.title, 292, 460
                    - game.mBridge.menuTextures.titleHgt);
            // The batch must be ended before _stage.draw(), which uses the same batch and begins
            // it again itself.
            _batcher.end();
            _stage.draw();
        } else {
            _batcher.begin();
            // Help pages are drawn at the origin with nothing else, so menu buttons are neither
            // shown nor hit-tested here.
            _batcher.draw(_HelpScreenReg, 0, 0);
            _batcher.end();
        }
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

    private void showHelp() {
        helpIndex = 0;
        _state = ScreenState.HELP;
        _HelpScreenReg = game.mBridge.menuTextures.helpScreens.get(helpIndex);
    }

    private void toggleSound() {
        // Flips the stored setting and the disabled icon together, so either sound button leads to
        // the same toggle.
        if (game.mBridge.SettingsManager.SoundEnabled()) {
            _stage.addActor(_SoundDisabledBtn);
            game.mBridge.SettingsManager.SetSound(false);
        } else {
            _stage.removeActor(_SoundDisabledBtn);
            game.mBridge.SettingsManager.SetSound(true);
        }
        CommonAssets.playMusic();
    }

    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {
        _lastTouchedPoint.x = x;
        _lastTouchedPoint.y = y;
        // Clears the flag so each new touch can turn one help page.
        _pageTurned = false;
        return false;
    }

    @Override
    public boolean touchDragged(int x, int y, int pointer) {
        if (_state != ScreenState.DEFAULT && !_pageTurned && _lastTouchedPoint.x != x) {
            // Compares against the x recorded in touchDown. The first drag event that moves
            // sideways turns one page, within the limits in helpNavigate(); the rest of the swipe
            // turns none.
            _pageTurned = true;
            if (_lastTouchedPoint.x > x) {
                // Swipe left: next help page
                helpNavigate(true);
            } else {
                // Swipe right: previous help page
                helpNavigate(false);
            }
        }

        return false;
    }

    @Override
    public boolean touchMoved(int x, int y) {
        return false;
    }

    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
        // In HELP state taps do nothing; pages change only through touchDragged.
        if (_state != ScreenState.HELP) {
            Vector2 stageCoords = new Vector2();
            // Converts screen coordinates to stage coordinates before hit-testing, so the button
            // positions set in loadTextures are matched.
            _stage.toStageCoordinates(x, y, stageCoords);
            Actor hit;
            Screen screen;
            hit = _stage.hit(stageCoords.x, stageCoords.y);
            if (hit != null) {
                if (hit.name.equals(_PlayString)) {
                    ButtonImage invoked = (ButtonImage) hit;
                    invoked.onPressed();
                    // shouldShow() decides whether the rating screen comes before EpisodeScreen.
                    if(game.mBridge.SettingsManager.shouldShow())
                    {
                        screen = new MarketRateScreen(game);
                        game.setScreen(screen);
                    }
                    else
                    {
                        screen = new EpisodeScreen(game);
                        game.setScreen(screen);
                    }
                } else if (hit.name.equals(_SettingsString)) {
                    ButtonImage invoked = (ButtonImage) hit;
                    invoked.onPressed();
                    game.mCallBack.showScore();
                } else if (hit.name.equals(_HelpString)) {
                    ButtonImage invoked = (ButtonImage) hit;
                    invoked.onPressed();
                    showHelp();
                } else if (hit.name.equals(_SoundString)) {
                    ButtonImage invoked = (ButtonImage) hit;
                    invoked.onPressed();
                    toggleSound();
                } else if (hit.name.equals(_SoundOffString)) {
                    ButtonImage invoked = (ButtonImage) hit;
                    invoked.onPressed();
                    toggleSound();
                }
            }
        }
        // Always returns false, so the event is never marked handled.
        return false;
    }

    @Override
    public void update(float deltaTime) {
    }
}
