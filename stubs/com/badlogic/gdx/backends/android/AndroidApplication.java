/* Stand-in for the libGDX engine's Android backend (2011 API), written from this project's call sites: not the real library. */
package com.badlogic.gdx.backends.android;

import android.app.Activity;
import android.util.AndroidRuntimeException;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;

/**
 * The activity that hosts a game: it makes the game view, binds the {@link Gdx} globals, and
 * passes the activity's pause, resume and destroy on to the game.
 */
public class AndroidApplication extends Activity implements Application {
	private AndroidGraphics graphics;

	/** Makes the game view this activity's whole content, full screen. */
	public void initialize(ApplicationListener listener, AndroidApplicationConfiguration config) {
		try {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		} catch (AndroidRuntimeException e) {
			// Content was already set, so the title can no longer be taken away.
		}
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		setContentView(initializeForView(listener, config));
	}

	/** Makes the game view and returns it, for the caller to place in its own layout. */
	public View initializeForView(ApplicationListener listener, AndroidApplicationConfiguration config) {
		AndroidInput input = new AndroidInput(this);
		graphics = new AndroidGraphics(this, listener, input, config);
		Gdx.app = this;
		Gdx.graphics = graphics;
		Gdx.input = input;
		Gdx.files = new AndroidFiles(getAssets());
		Gdx.audio = new AndroidAudio();
		Gdx.gl = graphics.getGL10();
		return graphics.getView();
	}

	@Override
	public Graphics getGraphics() {
		return graphics;
	}

	@Override
	protected void onPause() {
		if (graphics != null)
			graphics.pause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (graphics != null)
			graphics.resume();
	}

	@Override
	protected void onDestroy() {
		if (graphics != null)
			graphics.destroy();
		super.onDestroy();
	}
}
