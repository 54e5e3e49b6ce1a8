/*
 * Runs one playable level of a grenade-throwing game on a Box2D world: it loads a level, turns
 * touch input into an aiming arrow and launch power, throws a reusable grenade body and decides
 * whether the level is cleared or failed. present() is the per-frame driver. It handles pending
 * loads, applies queued body changes through modifyBodies(), steps the world, draws, and while
 * playing resolves blasts with checkHits() and outcomes with checkFall(). Worker threads handle
 * the grenade fuse, the arrow blink and the delayed outcome. They share _CurrentState,
 * isGrenadeDeployed, _isExploded and the queued body lists with the render thread, through
 * synchronized methods and blocks on this. Loading and retrying zero the gravity and set
 * resetGravity, so the world stays still until the first touch calls OnLevelStart().
 */
package com.dalnotix.org.grenadier.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.RayCastCallback;
import com.badlogic.gdx.physics.box2d.World;
import com.dalnotix.org.grenadier.Grenadier;
import com.dalnotix.org.grenadier.base.Game;
import com.dalnotix.org.grenadier.base.Screen;
import com.dalnotix.org.grenadier.levelloader.LevelDetails;
import com.dalnotix.org.grenadier.menu.CommonAssets;
import com.dalnotix.org.grenadier.menu.GameState;
import com.dalnotix.org.grenadier.sprites.BaseSprite;
import com.dalnotix.org.grenadier.sprites.BombSprite;
import com.dalnotix.org.grenadier.sprites.EnemySprite;
import com.dalnotix.org.grenadier.sprites.ScoreSprite;
import com.dalnotix.org.grenadier.utils.Box2DConstants;
import com.dalnotix.org.grenadier.utils.MyBox2dRenderer;
import com.dalnotix.org.grenadier.utils.MyTextureRegion;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

import org.xml.sax.SAXException;

/**
 * Screen for a single level; it is its own input processor and contact listener, and create()
 * registers it as both.
 */
public class GameLevel extends Screen implements InputProcessor, Box2DConstants, ContactListener {

	// ###Variables
	public int backgroundIndex = 0;
	/**
	 * Static, so the ad-shown flag is shared by every GameLevel; addDisplayed() can set it but
	 * never clears it once true.
	 */
	private static boolean isAddDisplayed = false;

	/**
	 * Physics world created once in create() and reused for every level; the grenade body lives in
	 * it across loads.
	 */
	protected World world;
	protected OrthographicCamera camera;
	/**
	 * Not set anywhere in the code below.
	 */
	protected MyBox2dRenderer renderer;

	/**
	 * Volatile because the fuse and outcome threads read and set it too: the fuse's pause loop
	 * would otherwise never see the level resume.
	 */
	public volatile GameState _CurrentState = GameState.LOADING;
	/**
	 * State to return to when a pause ends; set whenever PLAYING or LOADED is turned into PAUSED.
	 */
	private GameState _PrevState = GameState.LEVELS;
	/**
	 * Button under the first finger, scaled up on touchDown and acted on and cleared on touchUp;
	 * while it is non-null, dragging does not aim.
	 */
	private BaseSprite _TouchedButtonSprite = null;
	private String _ScoreString = new String(), _LevelString = new String(), _GrenadeCountString = new String();

	/**
	 * The three HUD text anchors are computed from font bounds in the constructor; showAds() may
	 * move the level and grenade-count anchors down 60 px.
	 */
	private final Vector2 levelTextPosition = new Vector2(0, 0);
	private final Vector2 pointsTextPosition = new Vector2(0, 0);
	private final Vector2 grenadeCountPosisiton = new Vector2(0, 0);

	/**
	 * Pixel point that launchBomb() subtracts from the arrow tip to get the throw direction.
	 */
	private final Vector2 accelPosition = new Vector2();

	private Vector2 _tempVector = new Vector2();
	boolean _isOutOfBound = false;
	boolean _isFingerOut = false;
	/**
	 * Tutorial overlay stage; any value but FINISHED draws the instructions in present().
	 */
	private TutorialState _Tstate = TutorialState.FINISHED;

	/**
	 * Field initializers read this.game, so they depend on the superclass constructor having set
	 * game before they run.
	 */
	final BaseSprite _EmptyArrowSprite = new BaseSprite(null,
			this.game.mBridge.emptyArrow);
	final BaseSprite _ColorArrowSprite = new BaseSprite(null,
			this.game.mBridge.colouredArrow);

	/**
	 * Launch power in percent, 0 to 100, derived from finger distance; it scales the throw
	 * velocity and the width of the coloured arrow.
	 */
	private float _ColorPercentage = 100;

	private final TextureRegion targetReg = new MyTextureRegion(
			this.game.mBridge.background, 667, 766, 503, 595);
	/**
	 * Set by the fuse thread when the grenade goes off; checkHits() resolves the blast on the
	 * render thread and clears it.
	 */
	boolean _isExploded = false;
	BombSprite _BombSprite = null;
	boolean isGrenadeDeployed = false;

	/**
	 * Count of pending timed blasts; synchronizeExplodeBodyList(CHECKHITS) takes one off per body
	 * it resolves. While above zero, no new throw and no level outcome is allowed.
	 */
	public Integer isTimerDeployed = 0;

	LevelDetails levelDetails = null;

	private final int RETRY = 0;
	private final int NEXT = 1;
	/**
	 * Pending load request: RETRY, NEXT, or -1 for none. present() forces LOADING while it is set,
	 * and loadLevel() and retry() put it back to -1.
	 */
	private int load = -1;
	Random randomGenerator = new Random();

	/**
	 * _Episode and _Level form the level index (_Episode - 1) * 24 + _Level used for stored scores
	 * and for the last-level test.
	 */
	int _Episode = 1;
	int _Level = 0;
	private Integer _Points = 0;
	/**
	 * Reused for pause bookkeeping and score math: a pause timestamp, then the played time, then
	 * the time bonus.
	 */
	private long elapsed;
	/**
	 * The explode, destroy, activate and deactivate lists are queues filled from other threads and
	 * callbacks and drained on the render thread, mostly through the synchronize* methods and
	 * modifyBodies().
	 */
	public final ArrayList<Body> _ExplodeBodyList = new ArrayList<Body>();
	public final ArrayList<Body> _DestoryBodyList = new ArrayList<Body>();
	public final ArrayList<Body> _ActivateBodyList = new ArrayList<Body>();
	public final ArrayList<Body> _DeactivateBodyList = new ArrayList<Body>();

	/**
	 * The one grenade body, created on the first loadLevel() and reset and re-launched for each
	 * throw.
	 */
	public Body _BulletBody = null;
	private FixtureDef _BulletFixtureDef;
	private final Vector2 mInitVec = new Vector2();
	private final Vector2 mCurrVec = new Vector2();
	private final SpriteBatch _Batcher = new SpriteBatch();
	ArrayList<Body> _RayCastedBodies = new ArrayList<Body>();
	final ArrayList<Body> _TempBodiesContainer = new ArrayList<Body>();
	/**
	 * Nearest blocking fraction along the current ray; checkHits() puts it back to 100 after each
	 * ray, and 100 is above any Box2D fraction (0 to 1).
	 */
	float minFraction = 100.0f;
	final ArrayList<Float> _TempFractionHolder = new ArrayList<Float>();
	/**
	 * Collects bodies that a blast ray touches. Returning 1 makes Box2D report every fixture along
	 * the ray, not just the closest.
	 */
	private final RayCastCallback _rayCastCallBack = new RayCastCallback() {

		@Override
		public float reportRayFixture(Fixture fixture, Vector2 point,
				Vector2 normal, float fraction) {
			Body body = fixture.getBody();
			synchronized (this) {
				// Each body is kept once per ray, and bodies already hit by this blast or queued
				// to explode are skipped. The hit fraction is stored at the same index so
				// checkHits() can compare it later.
				if (!_RayCastedBodies.contains(body)
						&& !_TempBodiesContainer.contains(body)
						&& !_ExplodeBodyList.contains(body)) {
					_TempBodiesContainer.add(body);
					_TempFractionHolder.add(fraction);
				}
			}
			// Bodies without a sprite, and static bodies, act as walls: they lower minFraction, so
			// only bodies at or before them count as hit.
			if (body.getUserData() == null) {
				if (fraction < minFraction)
					minFraction = fraction;
			}
			if (body.getType() == BodyDef.BodyType.StaticBody) {
				if (fraction < minFraction)
					minFraction = fraction;
			}
			return 1;
		}
	};

	// ### Public Enum
	public enum ListSyncAction {

		CLEAR, CHECKHITS, ADD, ACTIVATE, DEACTIVATE,
	};

	/**
	 * Tutorial stages. present() treats BEGIN through RELEASED alike and shows the overlay for all
	 * four.
	 */
	public enum TutorialState {

		BEGIN, TOUCHED, DRAGGED, RELEASED, TRYAGAIN, FINISHED
	}

	/**
	 * spawenedThread stops checkFall() from starting a second outcome thread while one is pending.
	 * wait records that enemies were still moving when the grenades ran out.
	 */
	boolean spawenedThread = false, wait = false;
	int index = -1;
	/**
	 * True after a load or retry until the first touch; touchDown() then calls OnLevelStart() to
	 * switch gravity on.
	 */
	private boolean resetGravity = false;

	public static final int SHOW_ADS = 0;
	public static final int HIDE_ADS = 1;
	public static final int TOP_ADS = 2;
	public static final int BOTTOM_ADS = 3;

	/**
	 * Start of the level timer for the time bonus; back() shifts it forward so paused time is not
	 * counted.
	 */
	private long startTime = System.currentTimeMillis();
	private long waitTime = 0;
	private float tempAngle = 0.0f;
	public boolean discardBomb = false;

	/**
	 * Number of fingers currently down. Only the first touch aims or presses buttons, and
	 * touchUp() acts only when the count falls from 1 to 0.
	 */
	private int touchCount = 0;

	/**
	 * Aiming anchor in world pixels. x == -1 means unset, so the next touchDown() places it fresh.
	 */
	private final Vector2 tempAccel = new Vector2();
	private double previousAngle = 0;
	private Vector2 lastTouchPoint = new Vector2();
	private final Vector2 lastAccelPoint = new Vector2();
	private final int xAtLast100 = 0;
	private boolean toggleDrag = false;
	/**
	 * Last angle applied to the arrows; rotation updates only when a new angle differs by more
	 * than 2 degrees on touch-down or 1 degree on drag, which damps jitter.
	 */
	private double _lastCalculatedAngle = 0;

	/**
	 * ::::::::::::::::::::::::::::::::::::::::Levels
	 * Buttons::::::::::::::::::::::::::::::::::::::::
	 */
	private final BaseSprite _RetryButtonSprite, _LevelButtonSprite,
			_NextButtonSprite, _PauseButtonSprite;
	private final Sprite _LoadingSprite;
	final ScoreSprite _OutOfBoundSprite, _FingerOutOfScreen;
	private final TextureRegion _HighScoreRegion;

	// ###constructor
	public GameLevel(final Game game) {

		super(game);

		// create() runs first so the camera, world and input processor exist before the sprites
		// and text positions are built.
		create();
		_RetryButtonSprite = new BaseSprite(new MyTextureRegion(
				game.mBridge.background, 823, 1015, 603, 678));

		_LevelButtonSprite = new BaseSprite(new MyTextureRegion(
				game.mBridge.background, 817, 1009, 686, 761));
		_NextButtonSprite = new BaseSprite(new MyTextureRegion(
				game.mBridge.background, 817, 1000, 773, 842));
		_PauseButtonSprite = new BaseSprite(new MyTextureRegion(
				game.mBridge.background, 568, 612, 516, 564));
		setButtonPositions();
		_LoadingSprite = new Sprite(new MyTextureRegion(game.mBridge.background, 299, 475,
				501, 713));
		_OutOfBoundSprite = new ScoreSprite(game, new TextureRegion(
				game.mBridge.background, 397, 841, 357, 66));
		_OutOfBoundSprite.setScale(0.75f);
		_FingerOutOfScreen = new ScoreSprite(game, new MyTextureRegion(
				game.mBridge.background, 19, 298, 501, 577));

		_EmptyArrowSprite.setPosition(10, 94);
		_ColorArrowSprite.setPosition(10, 94);

		_HighScoreRegion = new MyTextureRegion(game.mBridge.background, 583, 766,
				623, 784);
		// set the sprites to rotate about their left edge
		_EmptyArrowSprite.setOrigin(0, _EmptyArrowSprite.getOriginY());

		_ColorArrowSprite.setOrigin(0, _ColorArrowSprite.getOriginY());

		// Initial throw reference point: 30 px left of and 30 px below the arrow's vertical
		// middle; launchBomb() later moves it to the arrow's left edge.
		accelPosition.x = _EmptyArrowSprite.getX() - 30;
		accelPosition.y = _EmptyArrowSprite.getY()
				+ _EmptyArrowSprite.getHeight() / 2 - 30;

		_ScoreString = "Score: ";
		_LevelString = "Level: ";
		_GrenadeCountString = " x ";

		BitmapFont.TextBounds tb = game.mBridge.font.getBounds("Level: XXX");

		levelTextPosition.x = 10;
		// Font bounds of a wide sample string fix each anchor. The level text sits at the top
		// left, the grenade count follows the width of "Score: XXXXX" plus 20 px, and the score is
		// right-aligned 20 px from the right edge.
		levelTextPosition.y = HEIGHT - tb.height / 2;

		tb = game.mBridge.font.getBounds("Score: XXXXX");
		grenadeCountPosisiton.x = levelTextPosition.x + tb.width + 20;
		grenadeCountPosisiton.y = HEIGHT - tb.height / 2;
		pointsTextPosition.y = HEIGHT - tb.height / 2;
		pointsTextPosition.x = WIDTH - tb.width - 20;
		isAddDisplayed = ((Grenadier) game).isDisplayed;
		// Kept so the fuse thread can pass this screen to BombSprite.explode() and discard().
		selfRef = this;

	}

	/**
	 * Passes the request to the game and moves the HUD out of the way. With SHOW_ADS or TOP_ADS,
	 * an ad shown and a non-zero level, the level and grenade texts drop 60 px below the score
	 * line, just once. Any other request puts them back level with the score.
	 */
	private void showAds(int show) {
		game.showAds(show);
		if ((show == TOP_ADS || show == SHOW_ADS) && isAddDisplayed) {
			if (levelDetails != null && levelDetails.level != 0
					&& levelTextPosition.y == pointsTextPosition.y) {
				levelTextPosition.y = pointsTextPosition.y - 60;
				grenadeCountPosisiton.y = pointsTextPosition.y - 60;
			}

		} else {
			if (levelTextPosition.y != pointsTextPosition.y) {
				levelTextPosition.y = pointsTextPosition.y;
				grenadeCountPosisiton.y = pointsTextPosition.y;
			}

		}
	}

	/**
	 * The flag only ever goes from false to true; ads are requested only for levels whose number
	 * is not 0.
	 */
	public void addDisplayed(boolean displayed) {
		if(!isAddDisplayed)isAddDisplayed = displayed;
		if(isAddDisplayed){
			if (levelDetails != null && levelDetails.level != 0) {
				showAds(SHOW_ADS);
			}
		}else{
			showAds(HIDE_ADS);
		}
	}

	/**
	 * Toggles pause. Pausing saves the previous state and stores the current time in elapsed.
	 * Unpausing turns elapsed into the play time before the pause (pause time minus startTime),
	 * then sets startTime that far before now. For example, start 10000, pause at 40000, resume at
	 * 70000: elapsed becomes 30000 and startTime 40000, so the 30 s pause is not counted.
	 */
	public void back() {
		game.mCallBack.Logd("bomber","Back Button grom game level");
		switch (_CurrentState) {
		case PAUSED:
			_CurrentState = _PrevState;
			elapsed = elapsed - startTime;
			startTime = System.currentTimeMillis() - elapsed;

			break;

		case PLAYING:

		case LOADED:

			_PrevState = _CurrentState;
			_CurrentState = GameState.PAUSED;
			elapsed = System.currentTimeMillis();

			break;

		default:

			break;
		}
	}

	/**
	 * Plays the drop sound whenever the grenade touches anything, and lowers its volume 0.05 per
	 * contact while above 0.05, so later bounces are quieter.
	 */
	@Override
	public void beginContact(Contact arg0) {

		if (_BulletBody != null) {

			if ((arg0 != null && arg0.getFixtureA() != null
					&& arg0.getFixtureA().getBody() != null && arg0.getFixtureA()
					.getBody().equals(_BulletBody))
					|| (arg0 != null && arg0.getFixtureB() != null
							&& arg0.getFixtureB().getBody() != null && arg0.getFixtureB()
							.getBody().equals(_BulletBody))) {
				game.mBridge.playSound(game.mBridge.dropSound, _BombSprite.volume);
				if (_BombSprite.volume > 0.05f)
					_BombSprite.volume = _BombSprite.volume - 0.05f;
			}

		}

	}

	/**
	 * Adds 10000 per unused grenade, plus one third of the milliseconds left out of two minutes.
	 * For example, 2 grenades left and 30000 ms played: 20000 plus (120000 - 30000) / 3 = 30000,
	 * so 50000 is added. After two minutes the remainder is negative and no time bonus is added.
	 */
	private float calculateScore() {
		_Points = _Points + levelDetails.grenadeCount * 10000;

		elapsed = System.currentTimeMillis() - startTime;

		game.mCallBack.Logd("bomber","Elapsed time" + elapsed);

		elapsed = 2 * 60 * 1000 - elapsed;
		game.mCallBack.Logd("bomber","remaining time" + elapsed);
		elapsed = elapsed / 3;

		game.mCallBack.Logd("bomber","remaining time" + elapsed);
		if (elapsed > 0)
			_Points = _Points + (int) elapsed;

		_ScoreString = "Score: ";
		_ScoreString = _ScoreString + String.valueOf(_Points);

		return _Points;

	}

	// Check the levels is complete or failed
	private void checkFall() {
		_tempVector.x = 0;
		_tempVector.y = 0;
		for (int i = 0; i < (levelDetails.allObstacles.size()); ++i) {
			final BaseSprite enemy = levelDetails.allObstacles.get(i);
			// With no grenades left and a visible enemy still moving, the failure check is held
			// back: waitTime records the first such frame and wait is set.
			if (levelDetails.grenadeCount == 0
					&& _CurrentState == GameState.PLAYING
					&& (enemy.display)
					&& (enemy.type == BaseSprite.BodyType.ENEMY)
					&& (enemy.body.getLinearVelocity().x != 0 || enemy.body
							.getLinearVelocity().y != 0)) {
				if (waitTime == 0)
					waitTime = System.currentTimeMillis();
				wait = true;
			}
			// An enemy whose top edge is below y = 0 has fallen out: it is handed to fell(),
			// leaves the count and gives 1000 points.
			if ((enemy.display)
					&& (enemy.type == BaseSprite.BodyType.ENEMY)
					&& (enemy.getY() + enemy.getHeight() < 0)) {
				((EnemySprite) enemy).fell(this);
				levelDetails.enemyCount--;
				_Points = _Points + 1000;

				_ScoreString = "Score: ";
				_ScoreString = _ScoreString + String.valueOf(_Points);
			}
		}
		if (!isGrenadeDeployed) {
			synchronized (isTimerDeployed) {
				if (isTimerDeployed > 0)
					return;

			}
			// Win path: all enemies gone. The score is computed now, and the state changes after a
			// 1 s delay. It becomes GAME_OVER when the level index equals TOTAL_LEVEL, otherwise
			// CLEARED.
			if (levelDetails.enemyCount == 0
					&& _CurrentState == GameState.PLAYING && spawenedThread == false) {
				spawenedThread = true;
				waitTime = 0;
				calculateScore();
				new Thread(new Runnable() {
					public void run() {
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						if ((_Episode - 1) * 24 + _Level == TOTAL_LEVEL) {
							_CurrentState = GameState.GAME_OVER;
						} else {
							_CurrentState = GameState.CLEARED;
						}
						if (levelDetails.level != 0)
							showAds(BOTTOM_ADS);
						spawenedThread = false;
					}
				}).start();

			} else if (levelDetails.grenadeCount == 0
					&& _CurrentState == GameState.PLAYING
					&& (wait == false || System.currentTimeMillis() - waitTime > 3000)
					&& spawenedThread == false) {
				spawenedThread = true;
				waitTime = 0;
				new Thread(new Runnable() {
					public void run() {
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						_CurrentState = GameState.FAILED;
						if (levelDetails.level != 0)
							showAds(BOTTOM_ADS);

						spawenedThread = false;
					}
				}).start();

			}
		}
	}

	// check if the bomb hit other sprites
	private void checkHits() {
		synchronized (this) {
			if (!_isExploded)
				return;
		}
		checkHits(_BulletBody);
	}

	final Vector2 tempEnd = new Vector2();

	/**
	 * Casts 36 rays from the body, one every 10 degrees, each 3 world units long. Hits beyond the
	 * nearest wall on a ray are ignored. Every hit body with a sprite is told to explode, and each
	 * enemy among them takes one off enemyCount and adds 1000 points.
	 */
	private synchronized void checkHits(Body bomb) {
		_RayCastedBodies.clear();
		for (float angle = 0; angle < 360; angle = angle + 10.0f) {
			tempEnd.x = bomb.getWorldCenter().x;
			tempEnd.y = bomb.getWorldCenter().y;
			tempEnd.x += 3.0 * (Math.cos(Math.toRadians(angle)));
			tempEnd.y += 3.0 * (Math.sin(Math.toRadians(angle)));
			world.rayCast(_rayCastCallBack, bomb.getPosition(), tempEnd);
			for (int i = 0; i < _TempBodiesContainer.size(); ++i) {
				// Only bodies no farther along the ray than the nearest static or sprite-less body
				// count, so cover shields what lies behind it.
				if (_TempFractionHolder.get(i) <= minFraction) {
					Body foundBody = _TempBodiesContainer.get(i);
					if (!_RayCastedBodies.contains(foundBody))
						_RayCastedBodies.add(foundBody);
				}
			}
			// The per-ray buffers and minFraction are reset so each ray is judged alone.
			_TempBodiesContainer.clear();
			_TempFractionHolder.clear();
			minFraction = 100.0f;
		}

		Iterator<Body> it = _RayCastedBodies.iterator();
		while (it.hasNext()) {
			Body lbody = it.next();
			final BaseSprite sprite = (BaseSprite) lbody.getUserData();
			if (sprite != null) {
				sprite.explode(world, this);

				if (sprite.type == BaseSprite.BodyType.ENEMY) {
					levelDetails.enemyCount--;
					_Points = _Points + 1000;
					_ScoreString = "Score: ";
					_ScoreString = _ScoreString + String.valueOf(_Points);
				}

			}

		}
		// Only the grenade's own blast is marked done here; a timed body's blast in the same frame
		// leaves the grenade's for checkHits().
		if (bomb == _BulletBody)
			_isExploded = false;
	}

	/**
	 * Used when leaving the level or moving to the next one: clears the level's content, hides ads
	 * and leaves the screen LOADED.
	 */
	public void cleanForLevel() {
		levelDetails.clear(this);
		showAds(HIDE_ADS);
		_CurrentState = GameState.LOADED;
	}

	/**
	 * Centres the camera at (400, 240), takes all input, and makes a world with gravity (0, -10)
	 * in which bodies may sleep.
	 */
	private void create() {
		camera = new OrthographicCamera(WIDTH, HEIGHT);
		camera.position.set(400, 240, 0);
		Gdx.input.setInputProcessor(this);
		world = new World(new Vector2(0, -10), true);
		createWorld(world);

	}

	// ###Protected
	// ###Methods
	/**
	 * ::::::::::::::::::::::::::::::::::::::::createWorld
	 * Load::::::::::::::::::::::::::::::::::::::::
	 */
	protected void createWorld(World world) {
		// This screen receives every contact; the bridge keeps the world so other parts of the
		// game can reach it.
		world.setContactListener(this);
		game.mBridge.world = world;
	}

	@Override
	public void dispose() {
		world.dispose();
		_Batcher.dispose();
	}

	@Override
	public void endContact(Contact arg0) {
	}

	/**
	 * Scales screen pixels to the WIDTH x HEIGHT world and flips y. For example, screen y = 0
	 * (top) maps to world y = HEIGHT.
	 */
	public void getScreenToWorld(float x, float y, Vector2 vec) {
		vec.x = WIDTH / Gdx.app.getGraphics().getWidth() * x;
		// Y axis is flipped between screen and world coordinates
		vec.y = HEIGHT - HEIGHT / Gdx.app.getGraphics().getHeight() * y;
	}

	@Override
	public boolean keyDown(int keyCode) {
		return false;
	}

	@Override
	public boolean keyTyped(char arg) {
		return false;
	}

	@Override
	public boolean keyUp(int arg0) {
		return false;
	}

	/**
	 * Gives the arrow tip in pixels: the point (arrow width, half height - 15) relative to the
	 * origin, rotated by the arrow's rotation. 0.017453292 is pi / 180, which turns degrees into
	 * radians.
	 */
	public void calculatePointInAngle(Vector2 vec) {
		final float angle = _EmptyArrowSprite.getRotation(); // Get the angle
																// of the
																// sprite

		final float x = _EmptyArrowSprite.getWidth();
		final float y = _EmptyArrowSprite.getHeight() / 2 - 15;
		final float point_angle = angle * 0.017453292f;
		vec.x = _EmptyArrowSprite.getX() + _EmptyArrowSprite.getOriginX() + x
				* MathUtils.cos(point_angle) - y * MathUtils.sin(point_angle);
		vec.y = _EmptyArrowSprite.getY()
				+ _EmptyArrowSprite.getOriginY()
				+ (x * MathUtils.sin(point_angle) + y
						* MathUtils.cos(point_angle));
	}

	/**
	 * Throws the grenade. It hides the arrows for 300 ms, places the body at the arrow's left
	 * edge, sets its velocity from the aim, and starts a 3500 ms fuse thread. isGrenadeDeployed is
	 * set at the end, which blocks aiming and further throws.
	 */
	private void launchBomb() {
		_EmptyArrowSprite.display = false;
		_ColorArrowSprite.display = false;

		accelPosition.x = _EmptyArrowSprite.getX();
		accelPosition.y = _EmptyArrowSprite.getY()
				+ _EmptyArrowSprite.getHeight() / 2;
		new Thread(new Runnable() {
			public void run() {

				try {
					Thread.sleep(300);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				_EmptyArrowSprite.display = true;
				_ColorArrowSprite.display = true;

			}
		}).start();
		_BombSprite.reset(GameLevel.this);
		game.mBridge.playSound(game.mBridge.throwSound);
		mInitVec.x = _EmptyArrowSprite.getX() / PIXEL_TO_METER_RATIO;
		mInitVec.y = (_EmptyArrowSprite.getY() + _EmptyArrowSprite
				.getOriginY()) / PIXEL_TO_METER_RATIO;
		// The body is moved now but only activated later through the activate queue, when
		// modifyBodies() runs on the next frame.
		_BulletBody.setTransform(mInitVec, 0);
		synchronizeActivateBodyList(ListSyncAction.ADD, _BulletBody);

		calculatePointInAngle(mCurrVec);

		// convert pixels to world units
		mCurrVec.mul(1 / PIXEL_TO_METER_RATIO);
		_tempVector.x = accelPosition.x;
		_tempVector.y = accelPosition.y;
		_tempVector.mul(1 / PIXEL_TO_METER_RATIO);
		// Direction is the arrow tip minus the arrow's left-middle point, in metres, times 6.5 and
		// then the power fraction. At 50% power the launch speed is halved.
		mCurrVec.sub(_tempVector);
		mCurrVec.mul(6.5f);

		// apply color percentage
		mCurrVec.mul(_ColorPercentage / 100f);
		_BulletBody.setLinearVelocity(mCurrVec);
		_BulletBody.setAngularVelocity(-20f);
		game.mBridge.heroSprite.throwGrenade();
		levelDetails.grenadeCount--;
		_GrenadeCountString = " x ";
		_GrenadeCountString = _GrenadeCountString
				+ String.valueOf(levelDetails.grenadeCount);

		// Fuse: counts 50 ms steps up to 3500 ms and does not count while paused. It stops early
		// if the bomb is discarded or leaves the screen, or its top falls 10 px below the bottom.
		new Thread(new Runnable() {
			public void run() {
				int i = 0;
				boolean dontExplode = false;
				while (i < 3500) {
					try {
						if (_CurrentState == GameState.PAUSED) {
							continue;
						}
						if (discardBomb) {
							break;
						}
						Thread.sleep(50);
						i = i + 50;
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					if (discardBomb) {
						break;
					}
					if (_BombSprite.getX() < -40
							|| _BombSprite.getX() > WIDTH
							|| _BombSprite.getY()
									+ _BombSprite.getHeight() + 10 <= 0) {

						// Off the side while still above the bottom, the out-of-bounds banner is
						// centred at (400, 240). In every off-screen case the body is queued for
						// deactivation and does not explode.
						dontExplode = true;
						synchronized (GameLevel.this) {
							if (_BombSprite.getY() >= 0) {
								_isOutOfBound = true;
								_OutOfBoundSprite.setScale(0.75f);
								_OutOfBoundSprite.reset();
								_OutOfBoundSprite.startAnimation(
										400f
												- _OutOfBoundSprite
														.getRegionWidth()
												/ 2,
										240f
												- _OutOfBoundSprite
														.getRegionHeight()
												/ 2, false);

							}
							synchronizeDeactivateBodyList(
									ListSyncAction.ADD, _BombSprite.body);
						}

						break;
					}
				}

				// Only a fuse that ran its course sets off the bomb, and _isExploded is set under
				// the same lock checkHits() reads it with.
				if (dontExplode == false && discardBomb == false) {
					_BombSprite.explode(selfRef);
					game.mBridge.playSound(game.mBridge.explosionSound, 0.5f);
				}
				synchronized (GameLevel.this) {
					if (dontExplode == false && discardBomb == false) {
						_isExploded = true;
					}

					isGrenadeDeployed = false;
				}
				// A discard request from loadLevel(), retry() or the level button is handled here
				// and the flag is cleared.
				if (discardBomb == true) {
					_BombSprite.discard(selfRef);
					discardBomb = false;
				}
			}
		}).start();
		synchronized (this) {
			isGrenadeDeployed = true;
			_isOutOfBound = false;
		}
	}

	/**
	 * Only records the request: _Level is stored one lower because present() adds one to it before
	 * calling loadLevel().
	 */
	public void load(int episode, int level) {
		_Episode = episode;
		_Level = level - 1;
		load = NEXT;
		_CurrentState = GameState.LOADING;

	}

	/**
	 * Loads a level from the parser and resets the shared state. Any grenade in flight is
	 * discarded and the queues and timer count are cleared. Gravity is set to zero and all
	 * obstacles are stopped, so nothing moves until the first touch.
	 */
	private void loadLevel(int episode, int level) {
		if (level == 1 && episode == 1) {
			_Tstate = TutorialState.BEGIN;
		} else {
			_Tstate = TutorialState.FINISHED;
		}
		// Picks one of three backgrounds at random; it is drawn only when the level image is
		// shorter than the screen.
		backgroundIndex = randomGenerator.nextInt(3);

		_EmptyArrowSprite.display = false;
		_ColorArrowSprite.display = false;

		if (isGrenadeDeployed) {
			discardBomb = true;
		}
		synchronizeDeactivateBodyList(ListSyncAction.CLEAR, null);
		synchronizeActivateBodyList(ListSyncAction.CLEAR, null);
		synchronizeExplodeBodyList(ListSyncAction.CLEAR, null);
		isTimerDeployed = 0;
		tempAccel.x = -1.0f;
		_CurrentState = GameState.LOADING;
		_tempVector.x = 0;
		_tempVector.y = 0;
		world.clearForces();
		world.setGravity(_tempVector);
		// load the levels here
		try {
			_Episode = episode;
			_Level = level;
			// A parse error is only logged; levelDetails then keeps whatever the parser holds.
			game.mBridge.levelParser.parse(episode, level);
			levelDetails = game.mBridge.levelParser.levelDetails;

		} catch (IOException e) {
			game.mCallBack.Loge("TEST", e.getMessage());
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
			game.mCallBack.Loge("TEST", e.getMessage());
		}

		for (final BaseSprite sprite : levelDetails.allObstacles) {
			sprite.body.setLinearVelocity(_tempVector);
			sprite.body.setAngularVelocity(0f);
		}
		// reset texts
		_Points = 0;
		_LevelString = "Level: ";
		_LevelString = _LevelString + String.valueOf(level);

		_GrenadeCountString = " x ";
		_GrenadeCountString = _GrenadeCountString
				+ String.valueOf(levelDetails.grenadeCount);
		_ScoreString = "Score: 0";
		// prepare  launcher bomb body
		if (_BulletBody == null) {
			final BodyDef bd = new BodyDef();
			bd.bullet = true;
			bd.type = BodyDef.BodyType.DynamicBody;
			bd.position.x = mInitVec.x;
			bd.position.y = mInitVec.y;

			_BulletFixtureDef = new FixtureDef();
			_BulletFixtureDef.density = 30f;
			_BulletFixtureDef.friction = 5f;
			_BulletFixtureDef.restitution = 0.1f;
			final float radius = game.mBridge.bombRegion.getRegionWidth() / 2f;
			// createBody
			_BulletBody = CommonAssets.createCircleBody(world, mInitVec.x, mInitVec.y,
					_BulletFixtureDef, radius - 2);
			// create sprite process for bomb
			_BombSprite = new BombSprite(_BulletBody, game.mBridge.bombRegion, game);

			// set bullet sprite
			_BulletBody.setBullet(true);
			_BulletBody.setSleepingAllowed(false);
		}
		// last set the variables for starting level ;

		load = -1;
		resetGravity = true;
		startTime = System.currentTimeMillis();
		if (levelDetails.level != 0) {
			showAds(TOP_ADS);
		} else {
			showAds(HIDE_ADS);
		}

		// The arrows are placed relative to the hero sprite's height, so they follow the hero's
		// current position.
		_EmptyArrowSprite.setPosition(10, 94
				+ game.mBridge.heroSprite.getY() - 60);
		_ColorArrowSprite.setPosition(10, 94
				+ game.mBridge.heroSprite.getY() - 60);
		_CurrentState = GameState.LOADED;

		System.gc();

	}

	/**
	 * Applies changes queued by other threads and callbacks: deactivate, then activate, then
	 * destroy. present() calls it before world.step, since Box2D does not allow these changes
	 * during a step.
	 */
	public void modifyBodies() {

		synchronizeDeactivateBodyList(ListSyncAction.DEACTIVATE, null);

		synchronizeActivateBodyList(ListSyncAction.ACTIVATE, null);

		synchronized (_DestoryBodyList) {
			for (final Body body : _DestoryBodyList) {
				if (body != null) {
					world.destroyBody(body);
				}

			}
			_DestoryBodyList.clear();

		}

	}

	private void OnDiscard() {

	}

	/**
	 * First touch after a load or retry: gravity becomes (0, -25), the arrows appear and the level
	 * starts PLAYING. Nothing happens while paused.
	 */
	private void OnLevelStart() {

		if (_CurrentState != GameState.PAUSED) {
			_tempVector.x = 0;
			_tempVector.y = -25;
			world.setGravity(_tempVector);
			resetGravity = false;
			world.clearForces();
			_EmptyArrowSprite.display = true;
			_ColorArrowSprite.display = true;
			_CurrentState = GameState.PLAYING;
		}
	}

	private void OnPause() {

	}

	public void pause() {

	}

	/**
	 * Per-frame driver. A LOADING state performs the pending retry or next load. It then applies
	 * queued body changes, steps the world unless paused, draws the background, HUD, obstacles and
	 * grenade, resolves blasts and outcomes while PLAYING, and draws the tutorial and result
	 * overlays.
	 */
	@Override
	public void present(float deltaTime) {
		if (_CurrentState == GameState.LOADING) {
			if (load == RETRY) {
				retry();
			} else {
				// Levels run 1 to 24 per episode; after level 24 the next load is level 1 of the
				// next episode.
				if (_Level == 24) {
					_Level = 1;
					loadLevel(++_Episode, _Level);
				} else {
					loadLevel(_Episode, ++_Level);
				}
			}
		}

		modifyBodies();

		if (_CurrentState != GameState.PAUSED)
			world.step(Gdx.app.getGraphics().getDeltaTime() * 0.9f, 2, 2);

		GL10 gl = Gdx.app.getGraphics().getGL10();
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);

		camera.update();
		_Batcher.setProjectionMatrix(camera.combined);
		_Batcher.begin();
		// A pending load request forces LOADING here, so the loading image shows this frame and
		// the load runs at the top of the next present().
		if (load >= 0) {
			_CurrentState = GameState.LOADING;
		}
		if (_CurrentState == GameState.LOADING) {
			_Batcher.draw(game.mBridge.backgroundRegion, 0, 0,
					WIDTH, HEIGHT);
			_Batcher.draw(_LoadingSprite, 400
					- _LoadingSprite.getWidth() / 2, 240
					- _LoadingSprite.getHeight() / 2);

		} else {

			if (_CurrentState == GameState.GAME_OVER) {
				_Tstate = TutorialState.FINISHED;
				_Batcher.draw(game.mBridge.backgroundRegion, 0, 0,
						WIDTH, HEIGHT);
				game.mBridge.drawClouds(_Batcher);
				game.mBridge.font.draw(_Batcher,
						"Congratulations .... You've completed all levels .....",
						50, 400);
				game.mBridge.font.draw(_Batcher, "We are working to add more levels......",
						50, 370);
				game.mBridge.font.draw(_Batcher,
						"Please rate Grenadier 5 star in market to support us.",
						50, 270);

			} else {
				if (levelDetails.levelRegion.getRegionHeight() < HEIGHT) {
					_Batcher.draw(
							game.mBridge.menuTextures.background[backgroundIndex],
							0, 0, WIDTH, HEIGHT);
					game.mBridge.drawClouds(_Batcher);
				}
				_Batcher.draw(levelDetails.levelRegion, 0, 0);

			}

		}
		if (_CurrentState == GameState.PLAYING
				|| _CurrentState == GameState.LOADED) {
			_PauseButtonSprite.draw(_Batcher);
		}
		_Batcher.end();
		if (_CurrentState != GameState.LOADING) {
			if (_CurrentState != GameState.GAME_OVER) {
				renderFixedSprites(_Batcher);
				renderLeveDetails();
			}
			renderBullet();

			// Queued timed blasts are resolved before the grenade's own blast, then the outcome is
			// checked.
			if (_CurrentState == GameState.PLAYING) {
				synchronizeExplodeBodyList(ListSyncAction.CHECKHITS, null);
				checkHits();
				checkFall();
			}

			switch (_Tstate) {
			case BEGIN:
			case TOUCHED:
			case DRAGGED:
			case RELEASED:
				_Batcher.begin();
				_Batcher.draw(targetReg, 600, 300);
				game.mBridge.font.draw(_Batcher, "1. Touch and hold here...", 450, 400);

				game.mBridge.font.draw(_Batcher, "2. Slide your finger to", 100,
						300);
				game.mBridge.font.draw(_Batcher, "adjust the angle and power.", 280,
						280);
				game.mBridge.font.draw(_Batcher, "3: Release your finger", 100,
						200);
				game.mBridge.font.draw(_Batcher, "to throw the grenade", 280,
						180);
				_Batcher.end();
				break;
			}
		}

		if (_CurrentState == GameState.CLEARED) {
			_Tstate = TutorialState.FINISHED;
			_Batcher.begin();
			_Batcher.draw(game.mBridge.text[0], 50, 280);

			_NextButtonSprite.draw(_Batcher);
			_LevelButtonSprite.draw(_Batcher);
			_RetryButtonSprite.draw(_Batcher);
			game.mBridge.font.getScaleX();
			game.mBridge.font.draw(_Batcher, _ScoreString, 100, 280);
			// The high-score badge shows when the stored score for this level index is at most the
			// current points; the points are then passed to addScore.
			if (game.mBridge.SettingsManager
					.GetLevelScore(((_Episode - 1) * 24) + _Level) <= _Points) {
				_Batcher.draw(_HighScoreRegion, 100, 100);

			}

			game.mBridge.SettingsManager
					.addScore(((_Episode - 1) * 24) + _Level, _Points);
			_Batcher.end();

		} else if (_CurrentState == GameState.FAILED) {

			_Tstate = TutorialState.FINISHED;

			_Batcher.begin();
			_Batcher.draw(game.mBridge.text[1], 50, 280);
			_RetryButtonSprite.draw(_Batcher);
			_LevelButtonSprite.draw(_Batcher);

			_Batcher.end();

		} else if (_CurrentState == GameState.PAUSED) {
			_Batcher.begin();
			_Batcher.draw(game.mBridge.text[2], 50, 280);
			_RetryButtonSprite.draw(_Batcher);
			_LevelButtonSprite.draw(_Batcher);

			_Batcher.end();
		} else if (_CurrentState == GameState.GAME_OVER) {
			_Batcher.begin();
			_RetryButtonSprite.draw(_Batcher);
			_LevelButtonSprite.draw(_Batcher);
			if (game.mBridge.SettingsManager.GetLevelScore(((_Episode - 1) * 24) + _Level) <= _Points) {
				_Batcher.draw(_HighScoreRegion, 100, 100);

			}
			game.mBridge.SettingsManager.addScore(((_Episode - 1) * 24) + _Level, _Points);
			_Batcher.end();
		}

	}

	/**
	 * Converts the grenade's Box2D position from metres to pixels and its angle to degrees. While
	 * paused the sprite is left where it was, but still drawn.
	 */
	private void renderBullet() {
		if (_BulletBody != null) {
			_tempVector = _BulletBody.getPosition();
			tempAngle = (float) Math.toDegrees(_BulletBody.getAngle());
			_tempVector.x = _tempVector.x * PIXEL_TO_METER_RATIO;
			_tempVector.y = _tempVector.y * PIXEL_TO_METER_RATIO;
			_Batcher.begin();
			if (_CurrentState != GameState.PAUSED) {
				_BombSprite.updateSprite(_tempVector, tempAngle);
			}
			_BombSprite.draw(_Batcher);
			_Batcher.end();
		}
	}

	/**
	 * Draws the HUD texts, the grenade icon with its count, the hero and any active banners. The
	 * arrows are drawn only once play has begun, with the coloured arrow hidden while a grenade is
	 * out or while paused.
	 */
	private void renderFixedSprites(SpriteBatch batcher) {
		batcher.begin();
		game.mBridge.font.draw(batcher, _LevelString, levelTextPosition.x,
				levelTextPosition.y);
		batcher.draw(game.mBridge.bombRegion, grenadeCountPosisiton.x,
				grenadeCountPosisiton.y - 20);
		game.mBridge.font.draw(batcher, _GrenadeCountString,
				grenadeCountPosisiton.x + 25, grenadeCountPosisiton.y);
		game.mBridge.font.draw(batcher, _ScoreString, pointsTextPosition.x,
				pointsTextPosition.y);
		if (_CurrentState != GameState.LOADING
				&& _CurrentState != GameState.LOADED) {

			if (isGrenadeDeployed == false
					&& _CurrentState != GameState.PAUSED) {
				_ColorArrowSprite.display = true;
			} else {
				_ColorArrowSprite.display = false;
			}
			_EmptyArrowSprite.draw(batcher);
			// The coloured arrow shows power as width: at 50% it is 184 * 50 / 100 = 92 px of the
			// 184 px strip.
			_ColorArrowSprite.setRegion(242, 958,
					(int) ((_ColorPercentage * 184) / 100), 56);
			_ColorArrowSprite.setBounds(_EmptyArrowSprite.getX(),
					_EmptyArrowSprite.getY(),
					(int) ((_ColorPercentage * 184) / 100), 56);
			_ColorArrowSprite.draw(batcher);
		}

		game.mBridge.heroSprite.draw(batcher);
		if (_isOutOfBound) {
			_OutOfBoundSprite.draw(batcher);
		}
		if (_isFingerOut) {
			_FingerOutOfScreen.draw(batcher);
		}
		batcher.end();
	}

	/**
	 * Draws every obstacle, and updates them from their bodies only when not paused.
	 */
	public void renderLeveDetails() {

		_Batcher.begin();
		for (int i = 0; i < (levelDetails.allObstacles.size()); ++i) {
			if (_CurrentState != GameState.PAUSED)
				levelDetails.allObstacles.get(i).update();
			levelDetails.allObstacles.get(i).draw(_Batcher);
		}
		_Batcher.end();

	}

	/**
	 * Pauses a PLAYING or LOADED level, saving the state and time the same way the pause button
	 * does.
	 */
	public void resume() {
		if (_CurrentState == GameState.PLAYING
				|| _CurrentState == GameState.LOADED) {
			_PrevState = _CurrentState;
			_CurrentState = GameState.PAUSED;
			elapsed = System.currentTimeMillis();
		}

	}

	/**
	 * Deactivation queue. ADD stores a body; DEACTIVATE disables every stored body and empties the
	 * list. Being synchronized on this, it does not run alongside the other queue methods or
	 * checkHits().
	 */
	public synchronized void synchronizeDeactivateBodyList(
			final ListSyncAction listSyncAction, final Body body) {
		switch (listSyncAction) {
		case CLEAR:
			_DeactivateBodyList.clear();

			break;
		case ADD:
			_DeactivateBodyList.add(body);

			break;
		case DEACTIVATE:
			final Iterator<Body> bodyit = _DeactivateBodyList.iterator();
			while (bodyit.hasNext()) {
				bodyit.next().setActive(false);

			}
			_DeactivateBodyList.clear();

			break;

		}

	}

	/**
	 * Activation queue; works the same way as the deactivation queue but enables bodies, for
	 * example the grenade queued by launchBomb().
	 */
	public synchronized void synchronizeActivateBodyList(
			final ListSyncAction listSyncAction, final Body body) {
		switch (listSyncAction) {
		case CLEAR:
			_ActivateBodyList.clear();

			break;
		case ADD:
			_ActivateBodyList.add(body);

			break;
		case ACTIVATE:
			final Iterator<Body> bodyit = _ActivateBodyList.iterator();
			while (bodyit.hasNext()) {
				bodyit.next().setActive(true);

			}
			_ActivateBodyList.clear();

			break;
		}
	}

	/**
	 * Timed blast queue. ADD stores a body, CHECKHITS resolves each stored body's blast with
	 * checkHits(), and CLEAR drops all of them.
	 */
	public synchronized void synchronizeExplodeBodyList(
			final ListSyncAction listSyncAction, final Body body) {
		switch (listSyncAction) {
		case CLEAR:
			_ExplodeBodyList.clear();

			break;
		case CHECKHITS:
			// Works on a copy, so the loop is not disturbed if the list changes during checkHits.
			// Each processed body uses up one pending timer in isTimerDeployed. A body added
			// meanwhile, such as a red crate set off by this blast, stays for a later frame.
			_tempExplodeBodyList.addAll(_ExplodeBodyList);
			for (Body bod : _tempExplodeBodyList) {
				checkHits(bod);
				synchronized (isTimerDeployed) {
					isTimerDeployed = isTimerDeployed - 1;
				}
			}

			_ExplodeBodyList.removeAll(_tempExplodeBodyList);
			_tempExplodeBodyList.clear();
			break;
		case ADD:
			_ExplodeBodyList.add(body);

			break;

		}

	}

	/**
	 * Scratch copy used only inside CHECKHITS; it is emptied before that case returns.
	 */
	public final ArrayList<Body> _tempExplodeBodyList = new ArrayList<Body>();

	/**
	 * Restarts the current level without parsing it again. It clears the queues and timers,
	 * discards a flying grenade and resets the level content, grenade count and score. Gravity
	 * stays at (0, -10) until the first touch replaces it.
	 */
	public void retry() {

		if (isGrenadeDeployed)
			discardBomb = true;

		_EmptyArrowSprite.display = false;
		_ColorArrowSprite.display = false;

		tempAccel.x = -1.0f;
		synchronizeActivateBodyList(ListSyncAction.CLEAR, null);
		synchronizeDeactivateBodyList(ListSyncAction.CLEAR, null);
		synchronizeExplodeBodyList(ListSyncAction.CLEAR, null);
		isTimerDeployed = 0;
		_CurrentState = GameState.LOADING;
		_tempVector.x = 0;
		_tempVector.y = 0;
		world.clearForces();
		world.setGravity(_tempVector);
		levelDetails.reset(this);
		load = -1;
		_tempVector.x = 0;
		_tempVector.y = -10;
		_GrenadeCountString = " x ";

		_GrenadeCountString = _GrenadeCountString
				+ String.valueOf(levelDetails.grenadeCount);
		world.setGravity(_tempVector);
		resetGravity = true;
		_Points = 0;
		_ScoreString = "Score: 0";

		_CurrentState = GameState.LOADED;
		startTime = System.currentTimeMillis();
		if (levelDetails.level != 0) {
			showAds(TOP_ADS);
		} else {
			showAds(HIDE_ADS);
		}

	}

	public boolean scrolled(int arg0) {
		return false;
	}

	public void sendMessage(int data) {
	}

	private void setButtonPositions() {
		_NextButtonSprite.setPosition(531, 137);
		_LevelButtonSprite.setPosition(535, 240);
		_RetryButtonSprite.setPosition(530, 340);
		_PauseButtonSprite.setPosition(10, 10);
	}

	/**
	 * Only the first finger counts. On a result or pause screen it picks a button. While playing
	 * it picks the pause button, or, when no grenade is out, no timed blast is pending and
	 * grenades remain, sets the aim anchor, angle and power.
	 */
	public boolean touchDown(int x, int y, int pointer, int button) {
		if (resetGravity) {
			OnLevelStart();
		}
		if (touchCount++ <= 0) {
			_isFingerOut = false;
			getScreenToWorld(x, y, mCurrVec);
			if (_CurrentState == GameState.CLEARED
					|| _CurrentState == GameState.FAILED
					|| _CurrentState == GameState.PAUSED
					|| _CurrentState == GameState.GAME_OVER) {
				if (_RetryButtonSprite.touchedSprite((int) mCurrVec.x,
						(int) mCurrVec.y)) {
					_RetryButtonSprite.setScale(1.5f);
					_TouchedButtonSprite = _RetryButtonSprite;
				} else if (_LevelButtonSprite.touchedSprite((int) mCurrVec.x,
						(int) mCurrVec.y)) {
					_LevelButtonSprite.setScale(1.5f);
					_TouchedButtonSprite = _LevelButtonSprite;
				} else if (_NextButtonSprite.touchedSprite((int) mCurrVec.x,
						(int) mCurrVec.y)
						&& _CurrentState == GameState.CLEARED) {
					_NextButtonSprite.setScale(1.5f);
					_TouchedButtonSprite = _NextButtonSprite;
				}
			} else {

				if (_PauseButtonSprite.touchedSprite((int) mCurrVec.x,
						(int) mCurrVec.y)) {
					_PauseButtonSprite.setScale(1.5f);
					_TouchedButtonSprite = _PauseButtonSprite;
				} else if (isGrenadeDeployed == false) {

					synchronized (isTimerDeployed) {
						if (isTimerDeployed > 0) {
							return false;
						}
					}

					if (levelDetails == null || levelDetails.grenadeCount > 0) {
						// first touch anchors the aiming point, later touches shift it
						if (tempAccel.x == -1) {
							// A fresh anchor snaps x down to a multiple of 200 plus 10, for
							// example x = 345 gives 210, and sits 30 px below the arrow's middle.
							// A later touch shifts the anchor by how far the finger moved since
							// the last drag.
							tempAccel.x = (int) (mCurrVec.x / 200) * 200 + 10;
							tempAccel.y = _EmptyArrowSprite.getY()
									+ _EmptyArrowSprite.getHeight()
									/ 2
									- 30;
						} else {
							tempAccel.x -= lastTouchPoint.x - mCurrVec.x;
							tempAccel.y -= lastTouchPoint.y - mCurrVec.y;
						}
						previousAngle = com.dalnotix.org.grenadier.utils.MathUtils.calculateAngle(tempAccel,
								mCurrVec);
						if (Math.abs(previousAngle - _lastCalculatedAngle) > 2) {
							_lastCalculatedAngle = previousAngle;
							_EmptyArrowSprite
									.setRotation((float) _lastCalculatedAngle);
							_ColorArrowSprite
									.setRotation((float) _lastCalculatedAngle);
						}
						// Power is the anchor-to-finger distance divided by 3, capped at 100; a
						// 300 px pull gives full power.
						_ColorPercentage = tempAccel.dst(mCurrVec) / 3;
						if (_ColorPercentage > 100) {
							_ColorPercentage = 100;
						}
					}
				}
			}
		}
		return false;
	}

	/**
	 * Aims while one finger drags during PLAYING with no grenade out. The anchor never lies right
	 * of the finger, and the last position is saved for the next touchDown().
	 */
	public boolean touchDragged(int x, int y, int arg2) {

		getScreenToWorld(x, y, mCurrVec);
		if (_TouchedButtonSprite == null) {

			if (touchCount <= 1 && _CurrentState == GameState.PLAYING
					&& isGrenadeDeployed == false) {
				if (tempAccel.x > mCurrVec.x) {
					tempAccel.x = mCurrVec.x;
				}
				_ColorPercentage = tempAccel.dst(mCurrVec) / 3;
				if (_ColorPercentage > 100) {
					_ColorPercentage = 100;
				} else {
					toggleDrag = false;
				}
				previousAngle = com.dalnotix.org.grenadier.utils.MathUtils.calculateAngle(tempAccel, mCurrVec);

				if (Math.abs(previousAngle - _lastCalculatedAngle) > 1) {
					_lastCalculatedAngle = previousAngle;
					_EmptyArrowSprite
							.setRotation((float) _lastCalculatedAngle);
					_ColorArrowSprite
							.setRotation((float) _lastCalculatedAngle);
				}
				lastTouchPoint = mCurrVec.cpy();

			}

		}
		return false;

	}

	public boolean touchMoved(int arg0, int arg1) {
		return false;
	}

	// LAUNCH BOMB
	public boolean touchUp(int x, int y, int pointer, int button) {
		// Acts only when the last finger lifts. A release inside the screen margins throws; a
		// release outside shows the finger-out banner instead.
		if (touchCount-- == 1) {

			if (_CurrentState == GameState.PLAYING
					&& isGrenadeDeployed == false
					&& levelDetails.grenadeCount > 0
					&& _TouchedButtonSprite == null) {
				if (mCurrVec.x > 5 && mCurrVec.x < WIDTH
						&& mCurrVec.y > 5 && mCurrVec.y < HEIGHT) {
					launchBomb();
				} else {
					_isFingerOut = true;
					_FingerOutOfScreen.reset();
					_FingerOutOfScreen.startAnimation(400f
							- _FingerOutOfScreen.getRegionWidth() / 2,
							240f
									- _FingerOutOfScreen.getRegionHeight() / 2,
							false);
				}
				game.mCallBack.Logd("bomber","Launched at" + mCurrVec + ":" + x
						+ "," + y);
			}

			if (_TouchedButtonSprite != null) {
				_TouchedButtonSprite.setScale(1.0f);
				// Retry and Next only set load; present() does the actual reload on the next
				// frames. The level button leaves for the levels screen of this episode and
				// discards any grenade in flight.
				if (_TouchedButtonSprite.equals(_RetryButtonSprite)) {
					load = RETRY;
				} else if (_TouchedButtonSprite.equals(_LevelButtonSprite)) {
					cleanForLevel();
					final Screen screen = new LevelsScreen(game, _Episode);

					game.backScreen(screen);

					discardBomb = true;
				} else if (_TouchedButtonSprite.equals(_NextButtonSprite)) {
					cleanForLevel();
					load = NEXT;
				} else if (_TouchedButtonSprite.equals(_PauseButtonSprite)) {
					_PrevState = _CurrentState;
					_CurrentState = GameState.PAUSED;
					elapsed = System.currentTimeMillis();
				}
			}

			_TouchedButtonSprite = null;
		}
		return false;
	}

	public void update(float delta) {
	}

	@Override
	public void postSolve(Contact arg0, ContactImpulse arg1) {
	}

	@Override
	public void preSolve(Contact arg0, Manifold arg1) {
	}

	GameLevel selfRef;

}
