package com.dalnotix.org.grenadier.advertisement;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.adnetwork.BannerView;
import com.dalnotix.org.grenadier.base.Game;

/**
 * Owns the ad banner. It is built on a worker thread, so the constructor touches no view: the
 * banner is made by getAdInterface on the main thread, and the manager is ready from then on.
 * When the network reports an ad shown, the game is told.
 */
public class AdManager implements BannerView.Listener {
	private final Activity activity;
	private final Game game;
	private BannerView banner;

	public AdManager(Activity activity, Game game) {
		this.activity = activity;
		this.game = game;
	}

	public BannerView getAdInterface() {
		if (banner == null) {
			banner = new BannerView(activity);
			banner.setListener(this);
		}
		return banner;
	}

	public boolean isReady() {
		return banner != null;
	}

	public void refresh() {
		banner.requestAd();
	}

	public void addLayout(RelativeLayout layout) {
		layout.addView(banner);
	}

	public void setVisibility(int visibility) {
		banner.setVisibility(visibility);
	}

	public int getVisilibity() {
		return banner.getVisibility();
	}

	public void setLayoutParams(RelativeLayout.LayoutParams params) {
		banner.setLayoutParams(params);
	}

	public void onPause() {
		banner.pause();
	}

	public void onRestart() {
		banner.resume();
	}

	@Override
	public void onAdShown(BannerView shown) {
		game.addDisplayed(true);
	}
}
