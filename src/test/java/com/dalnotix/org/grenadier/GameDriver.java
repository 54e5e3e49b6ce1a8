package com.dalnotix.org.grenadier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.dalnotix.org.grenadier.base.ScoreBase;
import com.dalnotix.org.grenadier.base.Screen;
import com.dalnotix.org.grenadier.levelloader.LevelDetails;
import com.dalnotix.org.grenadier.menu.GameState;
import com.dalnotix.org.grenadier.screens.EpisodeScreen;
import com.dalnotix.org.grenadier.screens.GameLevel;
import com.dalnotix.org.grenadier.screens.LevelsScreen;
import com.dalnotix.org.grenadier.screens.MainMenuScreen;
import com.dalnotix.org.grenadier.screens.MarketRateScreen;
import com.dalnotix.org.grenadier.sprites.BaseSprite;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Runs the real BlowUpActivity under Robolectric and plays it as a person would: frames pass in
 * step with the wall clock (the game times fuses and delays with both), and touches go to the
 * game view in the 800x480 world's coordinates.
 */
class GameDriver {
	final BlowUpActivity activity;
	final View view;
	/** When the last level's button was tapped by pickLevel, before the level loaded. */
	long levelTapped;

	GameDriver() {
		activity = Robolectric.buildActivity(BlowUpActivity.class).setup().get();
		view = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	Screen screen() {
		return activity.game.screen;
	}

	/** Lets the given milliseconds pass, the looper's clock kept in step with the wall clock. */
	void pass(long millis) {
		long last = System.currentTimeMillis();
		long end = last + millis;
		while (last < end) {
			try {
				Thread.sleep(16);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			long now = System.currentTimeMillis();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
			last = now;
		}
	}

	/** Lets frames pass until the condition holds, failing after the given seconds. */
	void until(BooleanSupplier condition, int seconds) {
		long end = System.currentTimeMillis() + seconds * 1000L;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			pass(16);
		}
	}

	void untilScreen(Class<? extends Screen> type) {
		until(() -> type.isInstance(screen()), 10);
	}

	void start() {
		untilScreen(com.dalnotix.org.grenadier.screens.MainMenuScreen.class);
	}

	void touch(int action, float x, float y) {
		float px = x * view.getWidth() / 800f;
		float py = (480 - y) * view.getHeight() / 480f;
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, px, py, 0));
	}

	/** A tap at a world point (y up), with a frame after each half. */
	void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		pass(32);
		touch(MotionEvent.ACTION_UP, x, y);
		pass(32);
	}

	/** A drag from one world point to another, in steps, then a release. */
	void drag(float x1, float y1, float x2, float y2) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		pass(32);
		for (int i = 1; i <= 8; i++) {
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 8, y1 + (y2 - y1) * i / 8);
			pass(16);
		}
		touch(MotionEvent.ACTION_UP, x2, y2);
		pass(32);
	}

	/** The game's preferences, as the game keeps them. */
	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("Blow_up_Settings_2408", Context.MODE_PRIVATE);
	}

	/** A new game, started up to the main menu. */
	static GameDriver started() {
		GameDriver game = new GameDriver();
		game.start();
		return game;
	}

	/** Sets the unlocked level, then goes from the main menu through the pickers into the level. */
	static GameDriver play(int unlocked, int episode, int number) {
		prefs().edit().putInt("LevelU", unlocked).putBoolean("ShowRate", false).commit();
		GameDriver game = started();
		game.pickEpisode(episode);
		game.pickLevel(number);
		return game;
	}

	/** From the main menu through the episode picker to the level picker of the episode. */
	void pickEpisode(int episode) {
		tapActor("Play");
		untilScreen(EpisodeScreen.class);
		tapActor(String.valueOf(episode));
		untilScreen(LevelsScreen.class);
	}

	/** From the level picker into the level of that number, waiting until it has loaded. */
	void pickLevel(int number) {
		levelTapped = System.currentTimeMillis();
		tapActor(String.valueOf(number));
		until(() -> screen() instanceof GameLevel && ((GameLevel) screen())._CurrentState == GameState.LOADED, 5);
	}

	/** The current screen's stage: the menu's and the rate prompt's _stage or the pickers' ui. */
	Stage stage() {
		Screen screen = screen();
		return (Stage) field(screen, screen instanceof MainMenuScreen || screen instanceof MarketRateScreen ? "_stage" : "ui");
	}

	/** Taps the middle of the named button on the current screen's stage. */
	void tapActor(String name) {
		Actor actor = stage().findActor(name);
		assertNotNull(name, actor);
		tap(actor.x + actor.width / 2, actor.y + actor.height / 2);
	}

	/** Taps the middle of one of the level's buttons, named by its field. */
	void tapSprite(GameLevel level, String name) {
		BaseSprite button = (BaseSprite) field(level, name);
		tap(button.getX() + button.getWidth() / 2, button.getY() + button.getHeight() / 2);
	}

	/**
	 * Touches down and drags so the aim ends at the angle (degrees) and power (0 to 1) given, and
	 * returns where the finger is: the first touch of a level sets the anchor at x 10, level with
	 * the arrow; later drags start where the last one ended, which leaves the anchor in place.
	 */
	Vector2 aim(GameLevel level, float angle, float power) {
		Vector2 anchor = (Vector2) field(level, "tempAccel");
		boolean first = anchor.x == -1;
		float ax = first ? 10 : anchor.x, ay = first ? level.game.mBridge.heroSprite.getY() + 32 : anchor.y;
		float tx = ax + 300 * power * (float) Math.cos(Math.toRadians(angle));
		float ty = ay + 300 * power * (float) Math.sin(Math.toRadians(angle));
		Vector2 last = (Vector2) field(level, "lastTouchPoint");
		float dx = first ? (ax + tx) / 2 : last.x, dy = first ? (ay + ty) / 2 : last.y;
		touch(MotionEvent.ACTION_DOWN, dx, dy);
		pass(32);
		for (int i = 1; i <= 8; i++) {
			touch(MotionEvent.ACTION_MOVE, dx + (tx - dx) * i / 8, dy + (ty - dy) * i / 8);
			pass(16);
		}
		return new Vector2(tx, ty);
	}

	/** Aims at the angle and power given and lets go where the finger is. */
	void throwAt(GameLevel level, float angle, float power) {
		Vector2 at = aim(level, angle, power);
		touch(MotionEvent.ACTION_UP, at.x, at.y);
		pass(32);
	}

	/** From now on, the texts the game's font draws, each as text@x,y. */
	List<String> recordTexts() {
		List<String> texts = Collections.synchronizedList(new ArrayList<>());
		activity.game.mBridge.font = new BitmapFont(Gdx.files.internal("data/font.fnt"), Gdx.files.internal("data/font.png"), false) {
			@Override
			public TextBounds draw(SpriteBatch batch, CharSequence str, float x, float y) {
				texts.add(str + "@" + (int) x + "," + (int) y);
				return super.draw(batch, str, x, y);
			}
		};
		return texts;
	}

	AndroidCallBack callBack() {
		return (AndroidCallBack) activity.game.mCallBack;
	}

	/** Sends code 0 and returns the only entry of the loaded list, the user's own. */
	ScoreBase board() {
		activity.highScoreHandler.sendEmptyMessage(0);
		pass(32);
		AndroidCallBack callBack = callBack();
		assertEquals("", callBack.scoreLoopError);
		assertEquals(1, callBack.scoreList.size());
		return callBack.scoreList.get(0);
	}

	static LevelDetails details(GameLevel level) {
		return (LevelDetails) field(level, "levelDetails");
	}

	static boolean deployed(GameLevel level) {
		return (Boolean) field(level, "isGrenadeDeployed");
	}

	static boolean exploded(GameLevel level) {
		return (Boolean) field(field(level, "_BombSprite"), "explode");
	}

	/** The value of the owner's field of that name, private or not, declared by its class or a superclass. */
	static Object field(Object owner, String name) {
		try {
			Class<?> type = owner.getClass();
			while (!hasField(type, name))
				type = type.getSuperclass();
			Field field = type.getDeclaredField(name);
			field.setAccessible(true);
			return field.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	private static boolean hasField(Class<?> type, String name) {
		for (Field f : type.getDeclaredFields())
			if (f.getName().equals(name))
				return true;
		return false;
	}
}
