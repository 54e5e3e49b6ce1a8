package com.dalnotix.org.grenadier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.dalnotix.org.grenadier.base.Screen;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Runs the real BlowUpActivity under Robolectric and plays it as a person would: frames pass in
 * step with the wall clock (the game times fuses and delays with both), and touches go to the
 * game view in the 800x480 world's coordinates.
 */
class GameDriver {
	final BlowUpActivity activity;
	final View view;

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
}
