/*
 * Runs one level of a physics throwing game on libGDX and Box2D. It loads level data through a
 * parser, steps a shared World each frame, draws the background, grenade, HUD and obstacles, and
 * turns a touch drag into a launch velocity. The _CurrentState field drives present(). LOADING
 * triggers loadLevel or retry; PLAYING runs explosion ray casts and fall checks; CLEARED, FAILED
 * and PAUSED draw a panel with buttons. Touch handlers arm a button on touchDown and act on
 * touchUp, often by setting load, which the next frame consumes. Background threads run the
 * grenade fuse and the one-second delay before a result, sharing flags such as isGrenadeDeployed,
 * _isExploded and discardBomb with the render thread.
 */
package com.dalnotix.org.grenadier.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.RayCastCallback;
import com.badlogic.gdx.physics.box2d.World;
import com.dalnotix.org.grenadier.base.Game;
import com.dalnotix.org.grenadier.base.Screen;
import com.dalnotix.org.grenadier.levelloader.LevelDetails;
import com.dalnotix.org.grenadier.sprites.BaseSprite;
import com.dalnotix.org.grenadier.sprites.BombSprite;
import com.dalnotix.org.grenadier.sprites.EnemySprite;
import com.dalnotix.org.grenadier.sprites.ScoreSprite;
import com.dalnotix.org.grenadier.utils.Box2DConstants;
import com.dalnotix.org.grenadier.utils.MyBox2dRenderer;
import com.dalnotix.org.grenadier.utils.MathUtils;
import com.dalnotix.org.grenadier.utils.MyTextureRegion;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import org.xml.sax.SAXException;

public class GameLevel extends Screen implements InputProcessor, Box2DConstants, ContactListener {
    /**
     * Public and read by the fuse and result threads; starting in LOADING makes the first
     * present() load a level.
     */
    public GameState _CurrentState = GameState.LOADING;
    /**
     * State to return to when back() leaves PAUSED; pausing stores PLAYING here.
     */
    private GameState _PrevState = GameState.LEVELS;
    /**
     * Button armed on touchDown and acted on in touchUp; null means the touch is an aiming
     * gesture.
     */
    private BaseSprite _TouchedButtonSprite = null;

    private String _ScoreString = new String();
    private String _LevelString = new String();

    private String _GrenadeCountString = new String();

    private final Vector2 levelTextPosition = new Vector2(0, 0);
    private final Vector2 pointsTextPosition = new Vector2(0, 0);
    private final Vector2 grenadeCountPosisiton = new Vector2(0, 0);

    /**
     * Aim anchor 30 px left of and below the arrow's middle; launchBomb subtracts it from the
     * arrow tip to get the throw direction.
     */
    private final Vector2 accelPosition = new Vector2();
    private Vector2 _tempVector = new Vector2();

    boolean _isOutOfBound = false;
    private final Sprite _EmptyArrowSprite;
    private final Sprite _ColorArrowSprite;
    /**
     * Throw power from 0 to 100, half the anchor-to-finger distance capped at 100; it scales both
     * the arrow fill width and the launch speed.
     */
    private float _ColorPercentage = 100;
    /**
     * Set by the fuse thread when the grenade goes off and cleared by checkHits(Body) once the
     * blast is processed.
     */
    boolean _isExploded = false;
    BombSprite _BombSprite = null;
    /**
     * True from launch until the fuse thread finishes; while set, no new aim starts and checkFall
     * makes no end-of-level decision.
     */
    boolean isGrenadeDeployed = false;
    /**
     * Count of pending explosions; present() decrements it once for each body taken from
     * _ExplodeBodyList, and while it is above zero aiming and end checks are held back.
     */
    public Integer isTimerDeployed = 0;


    private LevelDetails levelDetails = null;
    private final int RETRY = 0;
    private final int NEXT = 1;
    /**
     * -1 means nothing pending; RETRY or NEXT makes present() force LOADING, and the next frame
     * then retries or loads the following level.
     */
    private int load = -1;

    private int _Episode = 0;
    private int _Level = 0;
    private Integer _Points = 0;

    /**
     * present() ray-casts a blast from each body in this list and then empties it, locking on the
     * list itself.
     */
    public ArrayList<Body> _ExplodeBodyList = new ArrayList<Body>();

    /**
     * The one grenade body, created on the first loadLevel and reused for every throw through
     * setTransform and setActive.
     */
    private Body _BulletBody = null;

    /**
     * Launch point in meters at the arrow's tail.
     */
    private final Vector2 mInitVec = new Vector2();
    /**
     * Reused both for touch positions in screen units and for the launch velocity in launchBomb.
     */
    private final Vector2 mCurrVec = new Vector2();


    private FixtureDef _BulletFixtureDef;
    // a spritebatch to draw the tiles as well as the bodies
    private final SpriteBatch _Batcher = new SpriteBatch();

    /**
     * Holds the wall-clock time at pause, the time played once resumed, and the remaining-time
     * bonus inside calculateScore.
     */
    private long elapsed;


    /**
     * Bodies reached by any ray of the current blast, gathered over all 36 rays.
     */
    ArrayList<Body> _RayCastedBodies = new ArrayList<Body>();
    /**
     * Per-ray hits and their fractions, kept as parallel lists so index i pairs a body with its
     * fraction.
     */
    final ArrayList<Body> _TempBodiesContainer = new ArrayList<Body>();
    /**
     * Fraction of the nearest blocking hit on the current ray; 100 is above any real fraction,
     * meaning nothing blocks.
     */
    float minFraction = 100;
    final ArrayList<Float> _TempFractionHolder = new ArrayList<Float>();

    /**
     * Records each body hit once per ray with its fraction, and lowers minFraction for bodies with
     * no user data or static bodies, which act as walls. Returning 1 lets the ray pass through
     * every fixture, so checkHits can keep only what lies before the first wall. For example, hits
     * on an enemy at 0.4, a static body at 0.6 and a crate at 0.8 give minFraction 0.6, so the
     * enemy and the static body are kept and the crate is not.
     */
    private final RayCastCallback _rayCastCallBack = new RayCastCallback() {

        @Override
        public float reportRayFixture(Fixture fixture, Vector2 point,
                                      Vector2 normal, float fraction) {
            Body body = fixture.getBody();
            synchronized (this) {
                if (!_RayCastedBodies.contains(body) && !_TempBodiesContainer.contains(body)) {
                    _TempBodiesContainer.add(body);
                    _TempFractionHolder.add(fraction);
                }
            }
            if (body.getUserData() == null) {
                if (fraction < minFraction) minFraction = fraction;
            }

            if (body.getType() == BodyDef.BodyType.StaticBody) {
                if (fraction < minFraction) minFraction = fraction;
            }
            return 1;
        }
    };
    /**
     * Ensures only one result thread at a time; the thread clears it after setting CLEARED or
     * FAILED.
     */
    boolean spawenedThread = false;
    /**
     * wait and waitTime record that an enemy was still moving when the grenades ran out, so
     * failure is delayed up to 3 s after the first time that was seen.
     */
    boolean wait = false;
    int index = -1;
    /**
     * Set after a load or retry; the next touchDown calls OnLevelStart, which sets the stronger
     * level gravity.
     */
    private boolean resetGravity = false;
    /**
     * Start of the timed run, shifted on resume so paused time doesn't reduce the time bonus.
     */
    private long startTime = System.currentTimeMillis();
    private long waitTime = 0;
    protected MyBox2dRenderer renderer;
    private float tempAngle = 0;
    public boolean discardBomb = false;
    /**
     * Number of fingers down; only the first finger aims or presses buttons, and touchUp acts when
     * the count drops from 1.
     */
    private int touchCount = 0;
    private final Vector2 tempAccel = new Vector2();
    /**
     * When power is capped, toggleDrag notes the cap was reached and xAtLast100 the screen x at
     * which it was first reached; touchDragged uses them to slide the anchor right.
     */
    private int xAtLast100 = 0;
    private boolean toggleDrag = false;
    private double _lastCalculatedAngle = 0;
    protected OrthographicCamera camera;
    protected World world;
    private final BaseSprite _RetryButtonSprite;
    private final BaseSprite _LevelButtonSprite;
    private final BaseSprite _NextButtonSprite;
    private final BaseSprite _PauseButtonSprite;

    final ScoreSprite _OutOfBoundSprite;

    private final Sprite _LoadingSprite;

    private final TextureRegion _HighScoreRegion;

    /**
     * Releases the world and the batch created here; the textures come from game.mBridge and are
     * not disposed here.
     */
    @Override
    public void dispose() {
        world.dispose();
        _Batcher.dispose();
    }

    /**
     * create() runs first so the camera and world exist. Each sprite is cut from the shared
     * background texture by fixed pixel coordinates, and HUD positions are measured from font
     * bounds of placeholder strings wide enough for the longest expected text.
     */
    public GameLevel(Game game) {
        super(game);
        create();
        _RetryButtonSprite = new BaseSprite(new MyTextureRegion(game.mBridge.background, 823, 1015, 603, 678));
        _LevelButtonSprite = new BaseSprite(new MyTextureRegion(game.mBridge.background, 817, 1009, 686, 761));
        _NextButtonSprite = new BaseSprite(new MyTextureRegion(game.mBridge.background, 817, 1000, 773, 842));
        _PauseButtonSprite = new BaseSprite(new MyTextureRegion(game.mBridge.background, 568, 612, 516, 564));
        setButtonPositions();
        _LoadingSprite = new Sprite(new MyTextureRegion(game.mBridge.background, 299, 475, 501, 713));
        _OutOfBoundSprite = new ScoreSprite(game, new TextureRegion(game.mBridge.background, 397, 841, 357, 66));
        _OutOfBoundSprite.setScale(0.75f);
        _EmptyArrowSprite = new Sprite(game.mBridge.emptyArrow);
        _ColorArrowSprite = new Sprite(game.mBridge.colouredArrow);
        _EmptyArrowSprite.setPosition(5, 94);
        _ColorArrowSprite.setPosition(5, 94);
        _HighScoreRegion = new MyTextureRegion(game.mBridge.background, 583, 766, 623, 784);
        // Putting the origin on the left edge makes setRotation pivot the arrow around its tail
        // rather than its centre.
        _EmptyArrowSprite.setOrigin(0, _EmptyArrowSprite.getOriginY());
        _ColorArrowSprite.setOrigin(0, _ColorArrowSprite.getOriginY());
        accelPosition.x = (_EmptyArrowSprite.getX()) - 30;
        accelPosition.y = _EmptyArrowSprite.getY() + (_EmptyArrowSprite.getHeight() / 2) - 30;
        _ScoreString = "Score: ";
        _LevelString = "Level: ";
        _GrenadeCountString = " x ";
        // The level text sits at the top left, one text height below the top edge.
        BitmapFont.TextBounds tb = game.mBridge.font.getBounds("Level: XXX");
        levelTextPosition.x = 10;
        levelTextPosition.y = HEIGHT - tb.height;
        tb = game.mBridge.font.getBounds("Score: XXXXX");
        // The grenade counter starts 20 px past the width of "Score: XXXXX" measured from the
        // level text's x, and the score is right-aligned 20 px from the right edge.
        grenadeCountPosisiton.x = levelTextPosition.x + tb.width + 20;
        grenadeCountPosisiton.y = HEIGHT - tb.height;
        pointsTextPosition.y = HEIGHT - tb.height;
        pointsTextPosition.x = WIDTH - tb.width - 20;
    }

    /**
     * Positions are in the virtual WIDTH by HEIGHT space, the same space getScreenToWorld maps
     * touches into, so touchedSprite compares like units.
     */
    private void setButtonPositions() {
        _NextButtonSprite.setPosition(531, 137);
        _LevelButtonSprite.setPosition(535, 240);
        _RetryButtonSprite.setPosition(530, 340);
        _PauseButtonSprite.setPosition(10, 10);
    }

    /**
     * Toggles pause and shifts startTime so paused time is left out. For example, start 1000 and
     * pause at 5000 gives elapsed 5000; on resume elapsed becomes 4000 ms played, and resuming at
     * 9000 sets startTime to 5000, so 4000 ms still count as played.
     */
    @Override
    public void back() {
        game.mCallBack.Logd("bomber", "Back Button grom game level");
        switch (_CurrentState) {
            case PAUSED:
                _CurrentState = _PrevState;
                elapsed -= startTime;
                startTime = System.currentTimeMillis() - elapsed;
                break;
            case PLAYING:
                _PrevState = _CurrentState;
                _CurrentState = GameState.PAUSED;
                elapsed = System.currentTimeMillis();
                break;
            default:
                break;
        }
    }

    /**
     * Any contact involving the grenade plays the drop sound at its current volume, then lowers
     * that volume by 0.05 while it is above 0.05, so successive bounces sound quieter.
     */
    @Override
    public void beginContact(Contact contact) {
        if (contact.getFixtureA().getBody().equals(_BulletBody) || contact.getFixtureB().getBody().equals(_BulletBody)) {
            game.mBridge.playSound(game.mBridge.dropSound, _BombSprite.volume);
            if (_BombSprite.volume > 0.05f) _BombSprite.volume -= 0.05f;
        }
    }

    private void OnPause() {
    }

    private void OnDiscard() {
    }

    /**
     * Runs each PLAYING frame. It counts enemies that dropped fully below the screen as kills
     * worth 1000, and once no grenade or queued explosion is pending it decides the outcome: no
     * enemies left gives a score and CLEARED after 1 s; no grenades left gives FAILED after 1 s,
     * or up to 3 s after enemies were seen moving.
     */
    private void checkFall() {
        _tempVector.x = 0;
        _tempVector.y = 0;
        for (int i = 0; i < levelDetails.allObstacles.size(); i++) {
            BaseSprite enemy = levelDetails.allObstacles.get(i);
            // An enemy still moving after the last grenade may yet fall off, so waitTime records
            // the first time this was seen and wait delays failure.
            if (levelDetails.grenadeCount == 0 && _CurrentState == GameState.PLAYING && enemy.display && enemy.type == BaseSprite.BodyType.ENEMY) {
                if (enemy.body.getLinearVelocity().x != 0 || enemy.body.getLinearVelocity().y != 0) {
                    if (waitTime == 0) waitTime = System.currentTimeMillis();
                    wait = true;
                }
            }
            // The sprite's top is below y 0, so the whole enemy is off the bottom edge.
            if (enemy.display && enemy.type == BaseSprite.BodyType.ENEMY && (enemy.getY() + enemy.getHeight() < 0)) {
                ((EnemySprite) enemy).fell(null);
                levelDetails.enemyCount--;
                _Points += 1000;
                _ScoreString = "Score: ";
                _ScoreString = _ScoreString + String.valueOf(_Points);
            }
        }
        if (!isGrenadeDeployed) {
            // A pending queued explosion may still kill enemies, so the outcome is not judged yet.
            synchronized (isTimerDeployed) {
                if (isTimerDeployed > 0) {
                    return;
                }
            }
            // Checked before failure, so killing the last enemy with the last grenade counts as
            // cleared.
            if (levelDetails.enemyCount == 0 && _CurrentState == GameState.PLAYING && !spawenedThread) {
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
                        _CurrentState = GameState.CLEARED;
                        spawenedThread = false;
                    }
                }).start();
            } else if (levelDetails.grenadeCount == 0 && _CurrentState == GameState.PLAYING && (!wait || (System.currentTimeMillis() - waitTime > 3000)) && !spawenedThread) {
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
                        spawenedThread = false;
                    }
                }).start();
            }
        }
    }

    /**
     * Processes the thrown grenade's blast only after the fuse thread has set _isExploded.
     */
    private void checkHits() {
        synchronized (this) {
            if (!_isExploded) return;
        }
        checkHits(_BulletBody);
    }

    /**
     * Casts 36 rays of 3 meters, one every 10 degrees from 0 to 350, from the blast body. It keeps
     * the bodies on each ray up to its first wall, then calls explode on each kept body that has
     * sprite user data. Enemies among them lower enemyCount and add 1000 points.
     */
    private synchronized void checkHits(Body bomb) {
        Vector2 end = new Vector2();

        _RayCastedBodies.clear();

        float angle = 0;
        while (angle < 360) {
            end.x = bomb.getWorldCenter().x;
            end.y = bomb.getWorldCenter().y;
            end.x += (float) (Math.cos(Math.toRadians(angle)) * 3);
            end.y += (float) (Math.sin(Math.toRadians(angle)) * 3);
            // The callback fills the per-ray lists and minFraction during this call, so they must
            // be read before the next ray.
            world.rayCast(_rayCastCallBack, bomb.getPosition(), end);
            for (int i = 0; i < _TempBodiesContainer.size(); i++) {
                // Keeps hits at or before the nearest wall; the wall itself passes since its
                // fraction equals minFraction.
                if (_TempFractionHolder.get(i) <= minFraction) {
                    Body foundBody = _TempBodiesContainer.get(i);
                    if (!_RayCastedBodies.contains(foundBody)) {
                        _RayCastedBodies.add(foundBody);
                    }
                }
            }
            // Resets the per-ray state so the next angle starts with no hits and no blocker.
            _TempBodiesContainer.clear();
            _TempFractionHolder.clear();
            minFraction = 100;
            angle += 10;
        }
        for (Body lbody : _RayCastedBodies) {
            BaseSprite data = (BaseSprite) lbody.getUserData();
            if (data != null) {
                data.explode(world, null);
                if (data.type == BaseSprite.BodyType.ENEMY) {
                    levelDetails.enemyCount--;
                    _Points += 1000;
                    _ScoreString = "Score: ";
                    _ScoreString = _ScoreString + String.valueOf(_Points);
                }
            }
        }
        // Clearing the flag keeps the same blast from being processed again on the next frame.
        _isExploded = false;
    }

    /**
     * Clears the level's objects and hides ads before leaving via the Level or Next button.
     */
    public void cleanForLevel() {
        levelDetails.clear(null);
        game.showAds(false);
        _CurrentState = GameState.PLAYING;
    }

    /**
     * Centres the camera at (400, 240), registers this screen for input and builds the world with
     * gravity -10 and sleeping allowed.
     */
    private void create() {
        camera = new OrthographicCamera(WIDTH, HEIGHT);
        camera.position.set(400, 240, 0);
        Gdx.input.setInputProcessor(this);
        world = new World(new Vector2(0, -10), true);
        createWorld(world);
    }

    /**
     * Shares the world through game.mBridge so other code can create bodies in it.
     */
    protected void createWorld(World world) {
        world.setContactListener(this);
        game.mBridge.world = world;
    }

    @Override
    public void endContact(Contact contact) {

    }

    /**
     * Scales device pixels to the virtual WIDTH by HEIGHT space and flips y, since touch y grows
     * downward while world y grows upward.
     */
    public void getScreenToWorld(float x, float y, Vector2 vec) {
        vec.x = (WIDTH / Gdx.app.getGraphics().getWidth()) * x;
        vec.y = HEIGHT - (HEIGHT / Gdx.app.getGraphics().getHeight()) * y;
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
     * Moves the grenade to the arrow's tail, fires it toward the arrow tip and starts the fuse
     * thread. In libGDX sprite vertex arrays, indices 0 and 1 are the first corner's x and y and
     * 10 and 11 the third corner's. Offsetting each by half the height gives the middle of the
     * tail and of the tip.
     */
    private void launchBomb() {
        _BombSprite.reset(null);
        float[] vertices = _EmptyArrowSprite.getVertices();
        game.mBridge.playSound(game.mBridge.throwSound);
        mInitVec.x = vertices[0] / PIXEL_TO_METER_RATIO;
        mInitVec.y = vertices[1] / PIXEL_TO_METER_RATIO + _EmptyArrowSprite.getHeight() / 2 / PIXEL_TO_METER_RATIO;
        _BulletBody.setTransform(mInitVec, 0);
        _BulletBody.setActive(true);
        mCurrVec.x = vertices[10] / PIXEL_TO_METER_RATIO;
        mCurrVec.y = vertices[11] / PIXEL_TO_METER_RATIO - _EmptyArrowSprite.getHeight() / 2 / PIXEL_TO_METER_RATIO;
        _tempVector.x = accelPosition.x;
        _tempVector.y = accelPosition.y;
        _tempVector.mul(1 / PIXEL_TO_METER_RATIO);
        // Velocity is (tip minus anchor) in meters times 6.5 times power; at 50% power a 10 m
        // tip-to-anchor span gives 32.5 m/s.
        mCurrVec.sub(_tempVector);
        mCurrVec.mul(6.5f);
        mCurrVec.mul(_ColorPercentage / 100f);
        _BulletBody.setLinearVelocity(mCurrVec);
        _BulletBody.setAngularVelocity(-20);
        game.mBridge.heroSprite.throwGrenade();
        levelDetails.grenadeCount--;
        _GrenadeCountString = " x ";
        _GrenadeCountString = _GrenadeCountString + String.valueOf(levelDetails.grenadeCount);
        // Fuse thread: counts up to 3500 ms in 50 ms sleeps, and the counter does not advance
        // while paused. It stops early if the grenade is discarded or leaves the screen: left of
        // -40, right of WIDTH, or more than 10 px below the bottom. Leaving the screen skips the
        // explosion; the out-of-bounds message appears only when the grenade is still at or above
        // y 0, so a side exit shows it and a fall through the bottom does not.
        new Thread(new Runnable() {
            public void run() {
                int i = 0;
                boolean dontExplode = false;
                while (i < 3500) {
                    try {
                        if (_CurrentState == GameState.PAUSED) {
                            continue;
                        }
                        if (discardBomb) break;
                        Thread.sleep(50);
                        i += 50;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (discardBomb) break;
                    if (_BombSprite.getX() < -40 || _BombSprite.getX() > WIDTH || _BombSprite.getY() + _BombSprite.getHeight() + 10 <= 0) {
                        dontExplode = true;
                        synchronized (GameLevel.this) {
                            if (_BombSprite.getY() >= 0) {
                                _isOutOfBound = true;
                                _OutOfBoundSprite.setScale(0.75f);
                                _OutOfBoundSprite.reset();
                                _OutOfBoundSprite.startAnimation(400 - (_OutOfBoundSprite.getRegionWidth() / 2), 240 - (_OutOfBoundSprite.getRegionHeight() / 2), false);
                            }
                            game.mBridge.playSound(game.mBridge.dropSound);
                            _BombSprite.body.setActive(false);
                        }
                        break;
                    }
                }
                if (!dontExplode && !discardBomb) {
                    _BombSprite.explode(null);
                    game.mBridge.playSound(game.mBridge.explosionSound, 0.5f);
                }
                // Sets the blast flag for the render thread and frees the slot for the next throw
                // under the screen's lock, which checkHits also holds.
                synchronized (GameLevel.this) {
                    if (!discardBomb) _isExploded = true;
                    isGrenadeDeployed = false;
                }
                if (discardBomb) {
                    _BombSprite.discard(null);
                    discardBomb = false;
                }
            }
        }).start();
        // Marks the grenade in flight so touchDown won't aim and checkFall won't judge the level
        // while the fuse runs.
        synchronized (this) {
            isGrenadeDeployed = true;
            _isOutOfBound = false;
        }
    }

    /**
     * Stores level minus one because present() pre-increments before loading; load(2, 5) stores 4,
     * and the next frame calls loadLevel(2, 5).
     */
    public void load(int episode, int level) {
        _Episode = episode;
        _Level = level - 1;
        load = NEXT;
        _CurrentState = GameState.LOADING;
    }

    /**
     * Discards any grenade in flight, empties queued blasts and sets zero gravity so nothing moves
     * while loading. It then parses the level, stops every obstacle and resets the HUD strings. If
     * parsing throws, the error is logged and levelDetails keeps its previous value.
     */
    private void loadLevel(int episode, int level) {
        if (isGrenadeDeployed) discardBomb = true;
        _ExplodeBodyList.clear();
        isTimerDeployed = 0;
        _CurrentState = GameState.LOADING;
        _tempVector.x = 0;
        _tempVector.y = 0;
        world.clearForces();
        world.setGravity(_tempVector);
        try {
            _Episode = episode;
            _Level = level;
            game.mBridge.levelParser.parse(episode, level);
            levelDetails = game.mBridge.levelParser.levelDetails;
        } catch (IOException e) {
            game.mCallBack.Loge("TEST", e.getMessage());
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
            game.mCallBack.Loge("TEST", e.getMessage());
        }
        for (BaseSprite sprite : levelDetails.allObstacles) {
            sprite.body.setLinearVelocity(_tempVector);
            sprite.body.setAngularVelocity(0);
        }

        _Points = 0;
        _LevelString = "Level: ";
        _LevelString = _LevelString + level;
        _GrenadeCountString = " x ";
        _GrenadeCountString = _GrenadeCountString + String.valueOf(levelDetails.grenadeCount);
        _ScoreString = "Score: 0";
        // The grenade body and sprite are built once and survive level changes; later loads only
        // reposition them.
        if (_BulletBody == null) {
            BodyDef bd = new BodyDef();
            bd.bullet = true;
            bd.type = BodyDef.BodyType.DynamicBody;
            bd.position.x = mInitVec.x;
            bd.position.y = mInitVec.y;
            _BulletFixtureDef = new FixtureDef();
            _BulletFixtureDef.density = 30f;
            _BulletFixtureDef.friction = 5;
            _BulletFixtureDef.restitution = 0.1f;
            // The body radius is half the bomb image width minus 2.
            float radius = game.mBridge.bombRegion.getRegionWidth() / 2.0f;
            _BulletBody = CommonAssets.createCircleBody(world, mInitVec.x, mInitVec.y, _BulletFixtureDef, radius - 2);
            _BombSprite = new BombSprite(_BulletBody, game.mBridge.bombRegion, game);
            _BulletBody.setBullet(true);
        }

        load = -1;
        // Gravity stays zero until the first touch, when OnLevelStart applies the level gravity.
        resetGravity = true;
        startTime = System.currentTimeMillis();
        // Ads are shown for every level except level 0.
        if (levelDetails.level != 0) game.showAds(true);
        _CurrentState = GameState.PLAYING;
        System.gc();
    }

    @Override
    public void pause() {

    }

    /**
     * One frame. It handles a pending load, steps physics unless paused, and draws the background.
     * Outside LOADING it then draws the grenade, HUD and obstacles and, while playing, processes
     * queued blasts, the grenade blast and fall checks. Last comes the result or pause panel.
     */
    @Override
    public void present(float deltaTime) {
        if (_CurrentState == GameState.LOADING) {
            if (load == RETRY) {
                retry();
            } else {
                loadLevel(_Episode, ++_Level);
            }
        }
        // Steps by 90% of the frame time with 2 velocity and 2 position iterations; skipping the
        // step while paused freezes every body.
        if (_CurrentState != GameState.PAUSED) world.step(Gdx.app.getGraphics().getDeltaTime() * 0.9f, 2, 2);
        Gdx.app.getGraphics().getGL10().glClear(
                GL10.GL_COLOR_BUFFER_BIT);
        camera.update();
        _Batcher.setProjectionMatrix(camera.combined);
        _Batcher.begin();
        // A load requested by touchUp shows the loading screen this frame; the load itself runs at
        // the top of the next frame.
        if (load >= 0) {
            _CurrentState = GameState.LOADING;
        }
        if (_CurrentState == GameState.LOADING) {
            _Batcher.draw(game.mBridge.backgroundRegion, 0, 0, WIDTH, HEIGHT);
            _Batcher.draw(_LoadingSprite, 400 - _LoadingSprite.getWidth() / 2, 240 - _LoadingSprite.getHeight() / 2);
        } else {

            // Sky and clouds are drawn only when the level image is shorter than the screen and
            // would leave a gap.
            if (levelDetails.levelRegion.getRegionHeight() < HEIGHT) {
                _Batcher.draw(game.mBridge.backgroundRegion, 0, 0, WIDTH, HEIGHT);
                game.mBridge.drawClouds(_Batcher);
            }
            _Batcher.draw(levelDetails.levelRegion, 0, 0);
        }
        if (_CurrentState == GameState.PLAYING) {
            _PauseButtonSprite.draw(_Batcher);
        }
        _Batcher.end();
        if (_CurrentState != GameState.LOADING) {
            renderBullet();
            renderFixedSprites(_Batcher);
            renderLeveDetails();
            if (_CurrentState == GameState.PLAYING) {
                // Each queued body gets its own blast ray cast, and isTimerDeployed drops by one
                // per body processed.
                synchronized (_ExplodeBodyList) {
                    Iterator<Body> bodyit = _ExplodeBodyList.iterator();
                    Body body;
                    while (bodyit.hasNext()) {
                        body = bodyit.next();
                        checkHits(body);
                        synchronized (isTimerDeployed) {
                            isTimerDeployed--;
                        }
                    }
                    _ExplodeBodyList.clear();
                }
                checkHits();
                checkFall();
            }
        }
        if (_CurrentState == GameState.CLEARED) {
            _Batcher.begin();
            _Batcher.draw(game.mBridge.text[0], 50, 280);
            _NextButtonSprite.draw(_Batcher);
            _LevelButtonSprite.draw(_Batcher);
            _RetryButtonSprite.draw(_Batcher);
            game.mBridge.font.getScaleX();
            game.mBridge.font.draw(_Batcher, _ScoreString, 100, 280);
            // The stored score is read before addScore, so the badge shows when this run ties or
            // beats it; after the first frame stored and current are equal, so it keeps showing.
            if (game.mBridge.SettingsManager.GetLevelScore(_Level) <= _Points) _Batcher.draw(_HighScoreRegion, 100, 100);
            game.mBridge.SettingsManager.addScore(_Level, _Points);
            _Batcher.end();
        } else if (_CurrentState == GameState.FAILED) {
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
        }

    }

    /**
     * Adds 10000 per unused grenade plus a third of the milliseconds left out of 120 s. For
     * example, 2 grenades left after 30 s add 20000 + 90000 / 3 = 50000. Past 120 s the time bonus
     * is skipped because elapsed turns negative.
     */
    private float calculateScore() {
        _Points += levelDetails.grenadeCount * 10000;
        elapsed = System.currentTimeMillis() - startTime;
        game.mCallBack.Logd("bomber", "Elapsed time" + elapsed);
        elapsed = 120000 - elapsed;
        game.mCallBack.Logd("bomber", "remaining time" + elapsed);
        elapsed /= 3;
        game.mCallBack.Logd("bomber", "remaining time" + elapsed);
        if (elapsed > 0) _Points += (int) elapsed;
        _ScoreString = "Score: ";
        _ScoreString = _ScoreString + String.valueOf(_Points);
        return _Points;
    }

    private void renderBullet() {
///////////////////RENDERING THE GRENADE///////////////////////
        if (_BulletBody != null) {
            // Body position is in meters; multiplying by PIXEL_TO_METER_RATIO gives the pixel
            // position for the sprite.
            _tempVector = _BulletBody.getPosition();
            tempAngle = (float) Math.toDegrees(_BulletBody.getAngle());
            _tempVector.x *= PIXEL_TO_METER_RATIO;
            _tempVector.y *= PIXEL_TO_METER_RATIO;
            _Batcher.begin();
            // While paused the sprite keeps its last pose but is still drawn.
            if (_CurrentState != GameState.PAUSED) {
                _BombSprite.updateSprite(_tempVector, tempAngle);
            }

            _BombSprite.draw(_Batcher);
            _Batcher.end();
        }
///////////////////G_RENDERING THE GRENADE/////////////////////
    }

    /**
     * Draws the level text, grenade icon and count, and score, then the power arrow while a finger
     * is down during play, the thrower, and the out-of-bounds message.
     */
    private void renderFixedSprites(SpriteBatch batcher) {

        batcher.begin();

        game.mBridge.font.draw(batcher, _LevelString, levelTextPosition.x, levelTextPosition.y);
        batcher.draw(game.mBridge.bombRegion, grenadeCountPosisiton.x, grenadeCountPosisiton.y - 20);
        game.mBridge.font.draw(batcher, _GrenadeCountString, grenadeCountPosisiton.x + 25, grenadeCountPosisiton.y);
        game.mBridge.font.draw(batcher, _ScoreString, pointsTextPosition.x, pointsTextPosition.y);

///////////////////RENDERING THE INDICATORS////////////////////
        if (touchCount > 0 && _CurrentState == GameState.PLAYING) {
            _EmptyArrowSprite.draw(batcher);
            // The fill is cropped to power times 160 px; 50% gives an 80 px wide fill over the
            // empty arrow.
            _ColorArrowSprite.setRegion(240, 963, (int) ((_ColorPercentage * 160) / 100), 55);
            _ColorArrowSprite.setBounds(_EmptyArrowSprite.getX(), _EmptyArrowSprite.getY(), (int) ((_ColorPercentage * 160) / 100), 55);
            _ColorArrowSprite.draw(batcher);
        }
///////////////////G_RENDERING THE INDICATORS//////////////////
        game.mBridge.heroSprite.draw(batcher);
        if (_isOutOfBound) _OutOfBoundSprite.draw(batcher);
        batcher.end();
    }

    /**
     * Obstacles are always drawn, but their update runs only when not paused so their sprites stay
     * put during a pause.
     */
    public void renderLeveDetails() {
        _Batcher.begin();
        for (int i = 0; i < levelDetails.allObstacles.size(); i++) {
            if (_CurrentState != GameState.PAUSED) levelDetails.allObstacles.get(i).update();
            levelDetails.allObstacles.get(i).draw(_Batcher);
        }
        _Batcher.end();
    }

    /**
     * When the app comes back while a level is playing, it lands in the pause menu and pause time
     * is stamped as in back().
     */
    @Override
    public void resume() {
        if (_CurrentState == GameState.PLAYING) {
            _PrevState = _CurrentState;
            _CurrentState = GameState.PAUSED;
            elapsed = System.currentTimeMillis();
        }
    }

    /**
     * Restarts the current level without reparsing: it discards any grenade, resets the level
     * objects and counters, and restarts the timer. Gravity is set to -10 now and switches to -25
     * on the first touch through resetGravity.
     */
    public void retry() {

        if (isGrenadeDeployed) discardBomb = true;

        _ExplodeBodyList.clear();
        isTimerDeployed = 0;
        _CurrentState = GameState.LOADING;
        _tempVector.x = 0;
        _tempVector.y = 0;
        world.clearForces();
        world.setGravity(_tempVector);
        levelDetails.reset(null);
        load = -1;
        _tempVector.x = 0;
        _tempVector.y = -10;
        _GrenadeCountString = " x ";
        _GrenadeCountString = _GrenadeCountString + String.valueOf(levelDetails.grenadeCount);
        world.setGravity(_tempVector);
        resetGravity = true;
        _Points = 0;
        _ScoreString = "Score: 0";
        _CurrentState = GameState.PLAYING;
        startTime = System.currentTimeMillis();
        if (levelDetails.level != 0) game.showAds(true);
    }

    @Override
    public boolean scrolled(int amount) {
        return false;
    }

    @Override
    public void sendMessage(int data) {

    }

    /**
     * Applies the level gravity of -25 on the first touch after a load or retry and clears any
     * forces accumulated before that.
     */
    private void OnLevelStart() {
        _tempVector.x = 0;
        _tempVector.y = -25;
        world.setGravity(_tempVector);
        resetGravity = false;
        world.clearForces();
    }

    /**
     * Only the first finger acts. On a result or pause panel it arms whichever button it lands on.
     * In play it arms the pause button or starts aiming: the anchor snaps to a 200 by 240 grid
     * cell corner, raised by 20. For example, a touch at (330, 150) gives anchor (200, 20),
     * distance about 184 and power 91.9.
     */
    @Override
    public boolean touchDown(int x, int y, int pntr, int button) {
        if (resetGravity) OnLevelStart();
        if (touchCount++ <= 0) {
            getScreenToWorld(x, y, mCurrVec);
            if (_CurrentState == GameState.CLEARED || _CurrentState == GameState.FAILED || _CurrentState == GameState.PAUSED) {
                if (_RetryButtonSprite.touchedSprite((int) mCurrVec.x, (int) mCurrVec.y)) {
                    _RetryButtonSprite.setScale(1.5f);
                    _TouchedButtonSprite = _RetryButtonSprite;
                } else if (_LevelButtonSprite.touchedSprite((int) mCurrVec.x, (int) mCurrVec.y)) {
                    _LevelButtonSprite.setScale(1.5f);
                    _TouchedButtonSprite = _LevelButtonSprite;
                } else if (_NextButtonSprite.touchedSprite((int) mCurrVec.x, (int) mCurrVec.y)) {
                    _NextButtonSprite.setScale(1.5f);
                    _TouchedButtonSprite = _NextButtonSprite;
                }
            } else {
                if (_PauseButtonSprite.touchedSprite((int) mCurrVec.x, (int) mCurrVec.y)) {
                    _PauseButtonSprite.setScale(1.5f);
                    _TouchedButtonSprite = _PauseButtonSprite;
                } else if (!isGrenadeDeployed) {
                    synchronized (isTimerDeployed) {
                        // A queued explosion is still pending, so aiming is refused.
                        if (isTimerDeployed > 0) return false;
                    }
                    if (levelDetails.grenadeCount > 0) {
                        tempAccel.x = (int) (mCurrVec.x / 200) * 200;
                        tempAccel.y = (int) (mCurrVec.y / 240) * 240 + 20;
                        _lastCalculatedAngle = MathUtils.calculateAngle(tempAccel, mCurrVec);
                        _EmptyArrowSprite.setRotation((float) _lastCalculatedAngle);
                        _ColorArrowSprite.setRotation((float) _lastCalculatedAngle);
                        _ColorPercentage = tempAccel.dst(mCurrVec) / 2;
                        if (_ColorPercentage > 100) _ColorPercentage = 100;
                    }
                }

            }
        }
        return false;
    }

    /**
     * Refines the aim for a single finger during play. The anchor never sits right of the finger,
     * and the angle is clamped to -10..90 degrees. Once power hits 100, each drag event right of
     * where the cap was first hit, and left of x 770, moves the anchor right by that distance,
     * keeping the arrow at full length as the finger moves.
     */
    @Override
    public boolean touchDragged(int x, int y, int pointer) {
        getScreenToWorld(x, y, mCurrVec);
        if (_TouchedButtonSprite != null) {

        } else if (touchCount <= 1 && _CurrentState == GameState.PLAYING) {
            if (tempAccel.x > mCurrVec.x) tempAccel.x = mCurrVec.x;
            _ColorPercentage = tempAccel.dst(mCurrVec) / 2;
            if (_ColorPercentage > 100) {
                _ColorPercentage = 100;
                if (!toggleDrag) {
                    toggleDrag = true;
                    xAtLast100 = x;
                } else
                if (xAtLast100 < x && x < 770) tempAccel.x += (x - xAtLast100);
            } else toggleDrag = false;
            _lastCalculatedAngle = MathUtils.calculateAngle(tempAccel, mCurrVec);
            if (_lastCalculatedAngle > 90) _lastCalculatedAngle = 90;
            if (_lastCalculatedAngle < -10) _lastCalculatedAngle = -10;
            _EmptyArrowSprite.setRotation((float) _lastCalculatedAngle);
            _ColorArrowSprite.setRotation((float) _lastCalculatedAngle);
        }
        return false;
    }

    @Override
    public boolean touchMoved(int x, int y) {
        return false;
    }

    /**
     * Acts only when the last finger lifts. An aim without a pressed button launches a grenade if
     * one is left. A pressed button is shrunk back and acted on: Retry sets RETRY, Level opens the
     * levels screen, Next sets NEXT and Pause enters PAUSED.
     */
    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
        if (touchCount-- == 1) {
            if (_CurrentState == GameState.PLAYING && !isGrenadeDeployed && levelDetails.grenadeCount > 0 && _TouchedButtonSprite == null) {
                launchBomb();
            }
            if (_TouchedButtonSprite != null) {
                _TouchedButtonSprite.setScale(1.0f);
                if (_TouchedButtonSprite.equals(_RetryButtonSprite)) {
                    load = RETRY;
                } else if (_TouchedButtonSprite.equals(_LevelButtonSprite)) {
                    cleanForLevel();
                    Screen screen = new LevelsScreen(game);
                    game.backScreen(screen);
                    // Flags any grenade in flight so its fuse thread discards it instead of
                    // exploding after leaving the level.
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
            // Cleared on every final lift so the next touch starts as a fresh aim or press.
            _TouchedButtonSprite = null;
        }
        return false;
    }

    @Override
    public void update(float deltaTime) {
    }

    /**
     * When displayed is true on a level other than 0, moves the level text and grenade counter 60
     * px below the score line. When false, returns them to the score line. The equality checks
     * keep the shift from being applied twice.
     */
    @Override
    public void addDisplayed(boolean displayed) {
        if (displayed) {
            if (levelDetails != null) {
                if (levelDetails.level != 0 && levelTextPosition.y == pointsTextPosition.y) {
                    levelTextPosition.y = pointsTextPosition.y - 60;
                    grenadeCountPosisiton.y = pointsTextPosition.y - 60;
                }
            }
        } else {
            if (levelTextPosition.y != pointsTextPosition.y) {
                levelTextPosition.y = pointsTextPosition.y;
                grenadeCountPosisiton.y = pointsTextPosition.y;
            }
        }

    }

}
