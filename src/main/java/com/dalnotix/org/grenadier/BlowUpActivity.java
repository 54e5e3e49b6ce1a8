/*
 * Main activity that hosts the libGDX game and an ad overlay, and routes score traffic to
 * Scoreloop. onCreate builds the callback, the two Handlers, the Scoreloop client, the score
 * maintainer and the game, in that order, and then calls display(). display() puts the game view
 * in a full-screen RelativeLayout and creates AdManager on a background thread. Ad commands reach
 * the UI through adHandler via showAds(), and score messages from AndroidCallBack and GameSettings
 * reach ScoreMaintainer through highScoreHandler.
 */
package com.dalnotix.org.grenadier;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.dalnotix.org.grenadier.advertisement.AdManager;
import com.dalnotix.org.grenadier.base.Game;
import com.dalnotix.org.grenadier.base.IOnExitListener;

public class BlowUpActivity extends AndroidApplication implements
		IOnExitListener {

	public static final String GAME_ID = "YOUR_SCORELOOP_GAME_ID";
	public static final String GAME_SECRET = "YOUR_SCORELOOP_GAME_SECRET";
	Game game = null;
	private AndroidCallBack callBack = null;
	private ScoreMaintainer mScoremaintainer = null;
	public Handler slashHandler;
	public Handler highScoreHandler;
	private Handler adHandler;
	private AdManager adManager;
	private ScoreloopManager scoreLoopClient;
	/**
	 * Lets the background thread in display() pass the activity to AdManager. It is set in
	 * onCreate before display() runs.
	 */
	BlowUpActivity self = null;
	/**
	 * Top-left placement, used by INIT_ADS and TOP_ADS; adlevelParams gives the bottom-left
	 * placement used by BOTTOM_ADS.
	 */
	final RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	final RelativeLayout.LayoutParams adlevelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	/**
	 * The what codes adHandler understands, sent through showAds().
	 */
	public static final int SHOW_ADS = 0;
	public static final int HIDE_ADS = 1;
	public static final int TOP_ADS = 2;
	public static final int BOTTOM_ADS = 3;
	public static final int INIT_ADS = 4;

	public void display() {
		adParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		adParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		
		adlevelParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		adlevelParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		
		AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
		cfg.useAccelerometer = false;
		cfg.useWakelock = true;
		final RelativeLayout layout = new  RelativeLayout(this);
        // The window feature must be requested before setContentView is called further down, or
        // Android rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        // initializeForView returns the game view instead of making it the content view, so it can
        // share the layout with the ad view.
        View gameView = initializeForView(game, cfg);
		layout.addView(gameView);
		// Created on the thread that runs display() (the UI thread from onCreate), so every ad
		// view change runs there.
		adHandler = new Handler() {
			public void handleMessage(Message msg) {			
				switch(msg.what) {
				case HIDE_ADS:
					// Show, hide and placement commands act only once the manager is ready;
					// commands sent earlier are dropped.
					if(adManager != null && adManager.isReady()){
						adManager.setVisibility(View.GONE);
					}
					break;
					
				case SHOW_ADS:
					if(adManager != null && adManager.isReady()){
						adManager.setVisibility(View.VISIBLE);
					}
					break;
					
				case TOP_ADS:
					if(adManager!= null && adManager.isReady()) {
						adManager.setVisibility(View.VISIBLE);
						adManager.setLayoutParams(adParams);
					}
					break;
					
				case BOTTOM_ADS:
					if(adManager!= null && adManager.isReady()) {
						adManager.setVisibility(View.VISIBLE);
						adManager.setLayoutParams(adlevelParams);
					}
					break;
					
				case INIT_ADS:
					if(adManager != null) {
						adManager.getAdInterface();
						adManager.setLayoutParams(adParams);
						adManager.refresh();
						adManager.setVisibility(View.GONE);
						// Leaves the ad view attached but hidden at the top; a later SHOW_ADS,
						// TOP_ADS or BOTTOM_ADS message reveals it.
						adManager.addLayout(layout);
					}
					break;
				}
			}
		};
		
		setContentView(layout);
		
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// Built off the UI thread; its view setup is posted back through showAds(INIT_ADS)
				// instead of being done here.
				adManager = new AdManager(self, game);
				if(adManager != null) {
					showAds(INIT_ADS);
				}
			}
		}).start();
	}
	
    @Override
    protected void finalize() {
    	try{
    		super.finalize();
    		
    	}catch(Throwable e){
    		e.printStackTrace();
    	}
    }
    
    @Override
    public void finish(){
    	super.finish();
    	// Ends the whole process after finishing the activity.
    	System.exit(1);
    }
    
    @Override
    public void onBackPressed() {
    	game.screen.back();
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		callBack = new AndroidCallBack(this);
		
		// Any message posted here rebuilds the layout through display(). Failures are logged under
		// the "bomber" tag, not thrown.
		slashHandler = new Handler() {
			public void handleMessage(Message msg) {
				try{
					display();
				}catch(Exception ex){
					Log.e("bomber", "Error " + ex.getLocalizedMessage());
				}
			}
		};
		
		highScoreHandler = new Handler() {
			public void handleMessage(Message msg) {
				// Codes: 0 loads the user's score range, 1 submits a score with name and email, 2
				// submits the bundled total score, 3 loads the user. Other codes are ignored.
				switch (msg.what) {
				case 0:
					mScoremaintainer.loadRangeForUser();
					break;

				case 1:
					Bundle bundle = msg.getData();
					mScoremaintainer.submitScore(
							bundle.getString("name"), bundle.getString("email"),
							bundle.getLong("score"));
					break;

				case 2:
					Bundle bundle1 = msg.getData();
					mScoremaintainer.submitScore(
							bundle1.getLong("score"));
					break;
					
				case 3:
					mScoremaintainer.loadUser();
					break;
				}
			}
		};

		scoreLoopClient = new ScoreloopManager();
		scoreLoopClient.init(this, GAME_ID, GAME_SECRET);

		// Must exist before highScoreHandler processes anything. Messages the game sends during
		// startup are handled only after onCreate returns.
		mScoremaintainer = new ScoreMaintainer(callBack);

		game = new Grenadier(callBack);
		self = this;
		
		// AndroidCallBack returns true here, so display() is called. The other branch installs a
		// no-op adHandler so showAds() still has a handler, and uses plain initialize().
		if(callBack.isAdsEnabled() == true) {
			display();
		}else{
			adHandler = new Handler() {
				public void handleMessage(Message msg) {			
				}
			};
			AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
			cfg.useAccelerometer = false;
			cfg.useWakelock = true;
			initialize(game, cfg);
		}
	}

	public void onExit() {
		finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (adManager != null && adManager.isReady()) {
			adManager.onPause();
		}
		Log.v("", "activity onPause");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if(adManager != null && adManager.isReady())
		{
			adManager.onRestart();
		}
		Log.v("", "activity onRestart");
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			// Guards against no screen being active yet, which onBackPressed does not check.
			if(game.screen!= null)
				game.screen.back();
		}
		return false;
	}
	
	@Override
	protected void onStop()
	{
		super.onStop();
	}
	
	public void redirect() {
		// Opens this app's page in the store app through a market URI.
		Uri uri = Uri.parse("market://details?id=com.dalnotix.org.grenadier");
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(intent);
	}
	
	public void showAds(int show) {
		Log.d("bomber", "Called");
		// Posting to adHandler lets any thread, such as the game's render thread, change the ad
		// view safely on the handler's thread.
		adHandler.sendEmptyMessage(show);
	}
	
	public int getVisibility(){
		return (adManager != null && adManager.isReady())? adManager.getVisilibity(): View.VISIBLE;
	}
}
