/*
 * Loads and holds the shared game assets: textures cut into regions, fonts, sounds, sprite pools
 * and cloud sprites. It also provides static helpers that build Box2D bodies from pixel rectangles
 * by dividing by PIXEL_TO_METER_RATIO. The constructor only stores the game, the callback and the
 * settings manager. init() must run before any asset field is used, because it creates the
 * LevelParser, calls load() to read files and cut regions, then builds the menu regions,
 * factories, pools and hero sprite from the loaded background texture. Sounds go through
 * playSound, which checks the settings on each call, and clouds are moved by a thread started
 * during loading and drawn by drawClouds.
 */
package com.dalnotix.org.grenadier.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Disposable;
import com.dalnotix.org.grenadier.base.Game;
import com.dalnotix.org.grenadier.base.GameCallBack;
import com.dalnotix.org.grenadier.base.IGameSettings;
import com.dalnotix.org.grenadier.levelloader.LevelParser;
import com.dalnotix.org.grenadier.sprites.EnemySprite;
import com.dalnotix.org.grenadier.sprites.HeroSprite;
import com.dalnotix.org.grenadier.utils.BombExpolsionPool;
import com.dalnotix.org.grenadier.utils.Box2DConstants;
import com.dalnotix.org.grenadier.utils.CloudSprite;
import com.dalnotix.org.grenadier.utils.EnemySpritePool;
import com.dalnotix.org.grenadier.utils.MyTextureRegion;
import com.dalnotix.org.grenadier.utils.ObjectFactory;
import com.dalnotix.org.grenadier.utils.ParticleEffectPool;
import com.dalnotix.org.grenadier.utils.PlankPeicePool;
import com.dalnotix.org.grenadier.utils.TScorePool;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class CommonAssets implements Box2DConstants, Disposable {
    public static final int NUM_OF_EPISODES = 1;
    /**
     * Three regions cut from background in loadTextureRegions; only enemy[0] sizes and textures
     * the bodies built by createEnemy.
     */
    public TextureRegion[] enemy = new TextureRegion[3];
    /**
     * Filled in load() from the texts texture, which is loaded just before.
     */
    public TextureRegion[] text = new TextureRegion[3];
    public TextureRegion colouredArrow;
    public TextureRegion emptyArrow;
    public TextureRegion bombRegion;
    /**
     * Taken from the callback in the constructor; playSound queries it on every call.
     */
    public IGameSettings SettingsManager;
    public TextureRegion backgroundRegion;
    /**
     * ###################################Game Regions and
     * Textures##########################################################
     */
    // Textures
    public Texture background;
    public Texture backgroundTexture;
    public Texture texts;
    // Sprites
    public CloudSprite[] cloudSprites = new CloudSprite[4];
    public TScorePool tscorePool;
    // Sounds
    public Sound throwSound;
    public Sound explosionSound;
    public Sound dropSound;
    public ObjectFactory objectFactory;
    // sprite pools
    public EnemySpritePool enemyPool;
    public BitmapFont font;
    public BitmapFont districtFont;
    public World world;
    /**
     * Passed to the parser, pools, factory and sprites created in init() and createEnemy.
     */
    private Game game = null;
    private GameCallBack context;

    public CommonAssets(GameCallBack ctx, Game game) {
        this.game = game;
        this.context = ctx;
        SettingsManager = ctx.GetGameSettingsManager();
    }

    /**
     * Null until init() succeeds in constructing it.
     */
    public LevelParser levelParser = null;
    public HeroSprite heroSprite = null;

    /**
     * Builds an always-dynamic box from a pixel rectangle offset by half its size. The body sits
     * at the rectangle's center and the fixture's half extents are half the size, all divided by
     * PIXEL_TO_METER_RATIO. Example: x = 100 and width = 40 put the center at 120 pixels, stored
     * as 120 / PIXEL_TO_METER_RATIO, with a half width of 20 pixels converted the same way.
     */
    public static Body createBoxBody(final World pPhysicsWorld, final float x, final float y, final float width, final float height, final FixtureDef pFixtureDef)

    {
        final BodyDef boxBodyDef = new BodyDef();
        boxBodyDef.type = BodyDef.BodyType.DynamicBody;
        boxBodyDef.position.x = (width / 2 + x) / PIXEL_TO_METER_RATIO;
        boxBodyDef.position.y = (height / 2 + y) / PIXEL_TO_METER_RATIO;
        final Body boxBody = pPhysicsWorld.createBody(boxBodyDef);
        final PolygonShape boxPoly = new PolygonShape();

        final float halfWidth = width / PIXEL_TO_METER_RATIO * 0.5f;
        final float halfHeight = height / PIXEL_TO_METER_RATIO * 0.5f;

        boxPoly.setAsBox(halfWidth, halfHeight);
        // The caller's FixtureDef is modified: its shape field is replaced with this box.
        pFixtureDef.shape = boxPoly;
        boxBody.createFixture(pFixtureDef);
        // Keeps the body awake so it is simulated on every world step even when at rest.
        boxBody.setSleepingAllowed(false);
        // Box2D copies the shape into the fixture, so the native shape can be freed once
        // createFixture returns.
        boxPoly.dispose();
        return boxBody;
    }

    /**
     * Same box as the first overload, but the flag picks a dynamic body when true and a static one
     * when false.
     */
    public static Body createBoxBody(final World pPhysicsWorld, final float x, final float y, final float width, final float height, final FixtureDef pFixtureDef, final boolean dynamic)

    {
        final BodyDef boxBodyDef = new BodyDef();
        if (dynamic) {
            boxBodyDef.type = BodyDef.BodyType.DynamicBody;
        } else {
            boxBodyDef.type = BodyDef.BodyType.StaticBody;
        }
        boxBodyDef.position.x = (x + width / 2) / PIXEL_TO_METER_RATIO;
        boxBodyDef.position.y = (y + height / 2) / PIXEL_TO_METER_RATIO;
        final Body boxBody = pPhysicsWorld.createBody(boxBodyDef);
        final PolygonShape boxPoly = new PolygonShape();

        final float halfWidth = 0.5f * (width / PIXEL_TO_METER_RATIO);
        final float halfHeight = height / PIXEL_TO_METER_RATIO * 0.5f;

        boxPoly.setAsBox(halfWidth, halfHeight);
        pFixtureDef.shape = boxPoly;
        boxBody.createFixture(pFixtureDef);
        boxBody.setSleepingAllowed(false);
        boxPoly.dispose();
        return boxBody;
    }

    /**
     * Same box again, with the body type given directly, so kinematic bodies can be made as well.
     */
    public static Body createBoxBody(final World pPhysicsWorld, final float x, final float y, final float width, final float height, final FixtureDef pFixtureDef, final BodyDef.BodyType bodyType)

    {
        final BodyDef boxBodyDef = new BodyDef();

        boxBodyDef.type = bodyType;

        boxBodyDef.position.x = (x + width / 2) / PIXEL_TO_METER_RATIO;
        boxBodyDef.position.y = (y + height / 2) / PIXEL_TO_METER_RATIO;
        final Body boxBody = pPhysicsWorld.createBody(boxBodyDef);

        final PolygonShape boxPoly = new PolygonShape();

        final float halfWidth = 0.5f * (width / PIXEL_TO_METER_RATIO);
        final float halfHeight = height / PIXEL_TO_METER_RATIO * 0.5f;

        boxPoly.setAsBox(halfWidth, halfHeight);
        pFixtureDef.shape = boxPoly;
        boxBody.createFixture(pFixtureDef);
        boxBody.setSleepingAllowed(false);
        boxPoly.dispose();
        return boxBody;
    }

    /**
     * Builds a dynamic circle whose center, not corner, is at the pixel point (x, y); both
     * position and radius are divided by PIXEL_TO_METER_RATIO.
     */
    public static Body createCircleBody(final World pPhysicsWorld, final float x, final float y, final FixtureDef pFixtureDef, final float radius)

    {
        final BodyDef boxBodyDef = new BodyDef();
        boxBodyDef.type = BodyDef.BodyType.DynamicBody;
        boxBodyDef.position.x = x / PIXEL_TO_METER_RATIO;
        boxBodyDef.position.y = y / PIXEL_TO_METER_RATIO;
        final Body boxBody = pPhysicsWorld.createBody(boxBodyDef);
        final CircleShape boxPoly = new CircleShape();
        boxPoly.setRadius(radius / PIXEL_TO_METER_RATIO);
        pFixtureDef.shape = boxPoly;
        boxBody.createFixture(pFixtureDef);
        boxBody.setSleepingAllowed(false);
        boxPoly.dispose();
        return boxBody;
    }

    /**
     * Shared by every enemy body; its density, friction and restitution are set in load(), so
     * createEnemy must run after init().
     */
    private static FixtureDef enemyDef = new FixtureDef();

    /**
     * Builds an enemy as one dynamic body with two fixtures made from the same FixtureDef. The
     * first is a box whose height is the given height minus 20 pixels, moved off the body origin
     * by the offset vector, and the second is a circle above it. Box2D copies each fixture's data
     * at createFixture, so giving pFixtureDef a new shape does not alter the first fixture.
     */
    public static Body createEnemyBody(final World pPhysicsWorld, final float x, final float y, final float width, final float height, final FixtureDef pFixtureDef)

    {
        final BodyDef boxBodyDef = new BodyDef();
        boxBodyDef.type = BodyDef.BodyType.DynamicBody;
        boxBodyDef.position.x = (x + width / 2) / PIXEL_TO_METER_RATIO;
        boxBodyDef.position.y = (y + height / 2) / PIXEL_TO_METER_RATIO;
        final Body boxBody = pPhysicsWorld.createBody(boxBodyDef);
        final PolygonShape boxPoly = new PolygonShape();
        final float halfWidth = width / PIXEL_TO_METER_RATIO * 0.5f;
        final float halfHeight = (height - 20f) / PIXEL_TO_METER_RATIO * 0.5f;
        boxPoly.setAsBox(halfWidth, halfHeight, new Vector2(halfWidth / PIXEL_TO_METER_RATIO, (halfHeight - 10) / PIXEL_TO_METER_RATIO), 0);
        pFixtureDef.shape = boxPoly;
        boxBody.createFixture(pFixtureDef);

        // Head circle placed on top of the box
        final CircleShape circlePoly = new CircleShape();
        // Radius and vertical offset here are used as world units directly, without the
        // PIXEL_TO_METER_RATIO division applied to the box.
        circlePoly.setRadius(0.6666667F);
        Vector2 pos = circlePoly.getPosition().cpy();
        // Raises the circle from its default position by halfHeight, already in world units, minus
        // the fixed offset.
        pos.y = halfHeight - 0.33333334F + pos.y;
        circlePoly.setPosition(pos);
        pFixtureDef.shape = circlePoly;
        boxBody.createFixture(pFixtureDef);
        boxBody.setSleepingAllowed(false);
        boxPoly.dispose();
        circlePoly.dispose();
        return boxBody;
    }

    /**
     * Reads from the application's internal files; the returned Texture must be disposed by its
     * owner.
     */
    public static Texture loadTexture(final String file) {
        return new Texture(Gdx.files.internal(file));
    }

    public static void playMusic() {
    }

    public PlankPeicePool plankEffectPool = new PlankPeicePool();
    public BombExpolsionPool bombPool = new BombExpolsionPool();

    /**
     * Sizes the body from enemy[0], narrowed by 10 pixels, so loadTextureRegions must have run.
     * The sprite is stored as the body's user data, so code holding the Box2D body can reach the
     * sprite.
     */
    public EnemySprite createEnemy(final World world, final float x, final float y) {
        final Body body = createEnemyBody(world, x, y, enemy[0].getRegionWidth() - 10, enemy[0].getRegionHeight(), enemyDef);

        final EnemySprite enemySprite = new EnemySprite(body, enemy[0], game);
        body.setUserData(enemySprite);

        return enemySprite;

    }

    @Override
    public void dispose() {
        background.dispose();
        menuTextures.dispose();
        texts.dispose();
        throwSound.dispose();
        explosionSound.dispose();
        dropSound.dispose();
        districtFont.dispose();
        font.dispose();
    }

    public void drawClouds(final SpriteBatch batcher) {
        // Needs all four clouds set by loadClouds.
        for (final CloudSprite cloud : cloudSprites) {
            cloud.draw(batcher);
        }
    }

    /**
     * Order matters: load() fills background before the hero's key frames are cut from it. A
     * ParserConfigurationException or SAXException is only printed; if the LevelParser constructor
     * throws, load() is skipped and the fields it sets remain unset.
     */
    public void init() {
        try {
            levelParser = new LevelParser(context, game);
            load();
        } catch (final ParserConfigurationException e) {
            e.printStackTrace();
        } catch (final SAXException e) {
            e.printStackTrace();
        }
        menuTextures = new LevelScreenRegions(game);
        objectFactory = new ObjectFactory(game);
        tscorePool = new TScorePool(game);
        enemyPool = new EnemySpritePool(game);
        MyTextureRegion keyFrames = new MyTextureRegion(background, 800, 919, 313, 420);
        this.heroSprite = new HeroSprite(game, keyFrames);
    }

    /**
     * Loads both textures before cutting regions from them and sets the shared enemy fixture
     * properties. It then cuts the background regions, which also starts the clouds, and loads the
     * three sounds.
     */
    private void load() throws ParserConfigurationException, SAXException {
        background = loadTexture("data/Shoot.png");
        texts = loadTexture("data/text.png");
        text[0] = new MyTextureRegion(texts, 11, 463, 29, 172);
        text[1] = new MyTextureRegion(texts, 33, 402, 189, 331);
        text[2] = new MyTextureRegion(texts, 33, 463, 331, 473);
        enemyDef.density = 10.0f;
        enemyDef.friction = 8.0f;
        enemyDef.restitution = 0.0f;
        loadTextureRegions();
        throwSound = (Gdx.audio.newSound(Gdx.files.internal("data/throw.ogg")));
        explosionSound = (Gdx.audio.newSound(Gdx.files.internal("data/grenade.ogg")));
        dropSound = (Gdx.audio.newSound(Gdx.files.internal("data/drop.ogg")));
    }

    private void loadClouds() {
        // Each cloud is a region of background placed at a fixed screen position.
        cloudSprites[0] = new CloudSprite(new TextureRegion(background, 3, 919, 169, 46));
        cloudSprites[0].setPosition(-43, 325);
        cloudSprites[1] = new CloudSprite(new TextureRegion(background, 3, 978, 98, 46));
        cloudSprites[1].setPosition(373, 429);
        cloudSprites[2] = new CloudSprite(new TextureRegion(background, 3, 850, 156, 48));
        cloudSprites[2].setPosition(644, 348);
        cloudSprites[3] = new CloudSprite(new TextureRegion(background, 107, 990, 104, 34));
        cloudSprites[3].setPosition(234, 291);
        // Started only after all four entries are set, because the thread updates every element of
        // cloudSprites.
        StartCloudAnimation();

    }

    private void loadTextureRegions() {
        // Full 800 by 480 region at the texture's origin.
        backgroundRegion = new TextureRegion(background, 0, 0, 800, 480);
        loadClouds();
        font = new BitmapFont(Gdx.files.internal("data/font.fnt"), Gdx.files.internal("data/font.png"), false);
        districtFont = new BitmapFont(Gdx.files.internal("data/dsFont.fnt"), Gdx.files.internal("data/dsFont_0.png"), false);
        districtFont.setColor(Color.WHITE);
        // Text from this font is drawn at 80% of its native size.
        districtFont.setScale(0.8f);
        colouredArrow = new MyTextureRegion(background, 242, 426, 958, 1014);
        emptyArrow = new MyTextureRegion(background, 475, 659, 957, 1013);
        enemy[0] = new MyTextureRegion(background, 202, 257, 783, 877);
        enemy[1] = new MyTextureRegion(background, 333, 388, 783, 877);
        enemy[2] = new MyTextureRegion(background, 271, 328, 777, 877);
        // A 20 by 20 pixel region built with the plain TextureRegion constructor, unlike the
        // entries above it.
        bombRegion = new TextureRegion(background, 222, 742, 20, 20);

    }

    public LevelScreenRegions menuTextures;

    /**
     * Plays at volume 1.0; nothing happens when sound is disabled in the settings or the sound is
     * null.
     */
    public void playSound(final Sound sound) {
        if (SettingsManager.SoundEnabled()) {
            if (sound == null) {
                return;
            }
            playSound(sound, 1.0f);
        }
    }

    /**
     * The volume is passed to Sound.play, where libGDX expects a value from 0 to 1.
     */
    public void playSound(final Sound sound, final float volume) {
        if (SettingsManager.SoundEnabled()) {
            if (sound == null) {
                return;
            }
            sound.play(volume);
        }
    }

    public ParticleEffectPool particlePool = new ParticleEffectPool();

    /**
     * Each call starts a new thread. Every 5 ms it calls update on all four clouds, without end,
     * so cloud positions change on that thread while drawClouds reads them on the rendering
     * thread.
     */
    public void StartCloudAnimation() {
        final Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    try {
                        // An interruption is printed and the loop continues.
                        Thread.sleep(5l);
                    } catch (final InterruptedException e) {
                        e.printStackTrace();
                    }
                    for (final CloudSprite cloud : cloudSprites) {
                        cloud.update();
                    }

                }

            }
        });
        t.start();
    }

}
