/* Stand-in for the libGDX engine (2011 API), written from this project's call sites: not the real library. */
package com.badlogic.gdx.graphics.g2d;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import com.badlogic.gdx.files.FileHandle;

/**
 * A particle effect read from a particle editor file. Nothing is emitted or drawn: the effect only
 * keeps its duration and reports itself complete once that much wall-clock time has passed since
 * start().
 */
public class ParticleEffect {
	private final ArrayList<ParticleEmitter> emitters = new ArrayList<ParticleEmitter>();
	private long duration = 500;
	private volatile long startTime = -1;

	/**
	 * Fails when the effect file is missing. The duration is the largest "lowMin:" on the line after
	 * a "- Duration -" line, in milliseconds; 500 when there is none. The images are not read.
	 */
	public void load(FileHandle effectFile, FileHandle imagesDir) {
		float longest = -1;
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(effectFile.read(), StandardCharsets.UTF_8))) {
			String line;
			while ((line = reader.readLine()) != null) {
				if (!line.trim().equals("- Duration -"))
					continue;
				line = reader.readLine();
				if (line != null && line.trim().startsWith("lowMin:"))
					longest = Math.max(longest, Float.parseFloat(line.trim().substring("lowMin:".length()).trim()));
			}
		} catch (IOException e) {
			throw new RuntimeException("Error loading effect: " + effectFile.path(), e);
		}
		if (longest >= 0)
			duration = (long) longest;
	}

	public void start() {
		startTime = System.currentTimeMillis();
	}

	/** True once the duration has passed since the last start(); false before any start(). */
	public boolean isComplete() {
		long started = startTime;
		return started >= 0 && System.currentTimeMillis() - started >= duration;
	}

	public void allowCompletion() {
	}

	public void setPosition(float x, float y) {
	}

	/** Draws nothing: there is no renderer. */
	public void draw(SpriteBatch batch, float delta) {
	}

	public ArrayList<ParticleEmitter> getEmitters() {
		return emitters;
	}
}
