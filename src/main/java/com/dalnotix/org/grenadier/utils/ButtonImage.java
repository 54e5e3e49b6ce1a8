package com.dalnotix.org.grenadier.utils;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleTo;
import com.badlogic.gdx.scenes.scene2d.actors.Image;

public class ButtonImage extends Image {

	public ButtonImage(String name, TextureRegion region) {
		super(name, region);

		// Size comes from the region so the bounds match the image at scale 1.
		this.width = region.getRegionWidth();
		this.height = region.getRegionHeight();
	}

	/**
	 * Grows to 1.5x over 0.25 s, then a separate thread, once the grow is over, clears the actions
	 * and queues a 0.25 s shrink back to 1.
	 */
	public void onPressed() {
		this.action(ScaleTo.$(1.5f, 1.5f, 0.25f));
		new Thread(new Runnable() {
			public void run() {
				try {
					Thread.sleep(250);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				ButtonImage.this.actions.clear();
				ButtonImage.this.action(ScaleTo.$(1, 1, 0.25f));
			}
		}).start();
	}

}
