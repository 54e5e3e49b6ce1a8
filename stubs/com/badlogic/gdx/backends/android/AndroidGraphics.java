/* Stand-in for the libGDX engine's Android backend (2011 API), written from this project's call sites: not the real library. */
package com.badlogic.gdx.backends.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.graphics.GL10;

/**
 * The game view and the frame loop. There is no renderer: the view draws nothing and GL calls do
 * nothing. Once the view has its size the game is created and resized, then rendered about 60
 * times a second from the main looper, with the touches queued since the last frame delivered
 * first.
 */
final class AndroidGraphics implements Graphics, Runnable {
	private static final long FRAME_MILLIS = 16;

	private final ApplicationListener listener;
	private final AndroidInput input;
	private final View view;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final GL10 gl = new GL10() {
		@Override
		public void glClear(int mask) {
		}

		@Override
		public void glClearColor(float red, float green, float blue, float alpha) {
		}
	};

	private boolean created;
	private boolean resumed;
	private boolean looping;
	private long lastFrameTime;
	private float deltaTime;

	AndroidGraphics(Context context, ApplicationListener listener, AndroidInput input, AndroidApplicationConfiguration config) {
		this.listener = listener;
		this.input = input;
		view = new GameView(context);
		view.setKeepScreenOn(config.useWakelock);
	}

	View getView() {
		return view;
	}

	@Override
	public float getDeltaTime() {
		return deltaTime;
	}

	@Override
	public int getWidth() {
		return view.getWidth();
	}

	@Override
	public int getHeight() {
		return view.getHeight();
	}

	@Override
	public GL10 getGL10() {
		return gl;
	}

	/** One frame: the delta from the looper's clock, the queued touches, then render. */
	@Override
	public void run() {
		long now = SystemClock.uptimeMillis();
		deltaTime = (now - lastFrameTime) / 1000f;
		lastFrameTime = now;
		input.processEvents();
		listener.render();
		if (looping)
			handler.postDelayed(this, FRAME_MILLIS);
	}

	/** The view has (new) size: create the game the first time, then resize it. */
	private void sized(int width, int height) {
		if (!created) {
			created = true;
			lastFrameTime = SystemClock.uptimeMillis();
			listener.create();
		}
		listener.resize(width, height);
		startLoop();
	}

	void pause() {
		resumed = false;
		if (created) {
			stopLoop();
			listener.pause();
		}
	}

	void resume() {
		resumed = true;
		if (created) {
			listener.resume();
			lastFrameTime = SystemClock.uptimeMillis();
			startLoop();
		}
	}

	void destroy() {
		if (created) {
			stopLoop();
			created = false;
			listener.dispose();
		}
	}

	private void startLoop() {
		if (resumed && !looping) {
			looping = true;
			handler.postDelayed(this, FRAME_MILLIS);
		}
	}

	private void stopLoop() {
		looping = false;
		handler.removeCallbacks(this);
	}

	private final class GameView extends View {
		GameView(Context context) {
			super(context);
		}

		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			super.onSizeChanged(w, h, oldw, oldh);
			// The game is created and resized from the looper, not inside the layout pass.
			handler.post(() -> sized(w, h));
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			return input.onTouch(event);
		}
	}
}
