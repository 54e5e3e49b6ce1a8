/* Stand-in for an ad network's banner, which can't be had here: asked for an ad, it reports one shown and shows a blank. Not a real ad library. */
package com.adnetwork;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/** A 320x50 dp banner. Ads are reported shown on the main thread; none while paused. */
public class BannerView extends View {
	public interface Listener {
		void onAdShown(BannerView banner);
	}

	private final Handler main = new Handler(Looper.getMainLooper());
	private Listener listener;
	private boolean paused;
	private boolean pending;

	public BannerView(Context context) {
		super(context);
		setBackgroundColor(Color.LTGRAY);
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	/** Asks the network for an ad; a request made while paused is served on resume. */
	public void requestAd() {
		pending = true;
		main.post(new Runnable() {
			public void run() {
				if (pending && !paused) {
					pending = false;
					if (listener != null)
						listener.onAdShown(BannerView.this);
				}
			}
		});
	}

	public void pause() {
		paused = true;
	}

	public void resume() {
		paused = false;
		if (pending)
			requestAd();
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension(resolveSize((int) (320 * density), widthSpec),
				resolveSize((int) (50 * density), heightSpec));
	}
}
