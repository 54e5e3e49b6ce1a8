/* Stand-in for the libGDX engine (2011 API), written from this project's call sites: not the real library. */
package com.badlogic.gdx.graphics.g2d;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;

/**
 * A font read from an AngelCode BMFont text file (.fnt) and its page image. Text is measured from
 * the file's line height and advances; nothing is drawn.
 */
public class BitmapFont {
	public static class TextBounds {
		public float width;
		public float height;
	}

	private final Map<Integer, Integer> advances = new HashMap<Integer, Integer>();
	private int lineHeight;
	private final Texture page;
	private float scaleX = 1, scaleY = 1;

	/** Fails when either file is missing. */
	public BitmapFont(FileHandle fontFile, FileHandle imageFile, boolean flip) {
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(fontFile.read(), StandardCharsets.UTF_8))) {
			String line;
			while ((line = reader.readLine()) != null) {
				if (line.startsWith("common "))
					lineHeight = value(line, "lineHeight");
				else if (line.startsWith("char "))
					advances.put(value(line, "id"), value(line, "xadvance"));
			}
		} catch (IOException e) {
			throw new RuntimeException("Error loading font file: " + fontFile.path(), e);
		}
		page = new Texture(imageFile);
	}

	/** The integer after "key=" on a .fnt line, or 0 when the key is absent. */
	private static int value(String line, String key) {
		for (String token : line.trim().split("\\s+"))
			if (token.startsWith(key + "="))
				return Integer.parseInt(token.substring(key.length() + 1));
		return 0;
	}

	/** Width: the sum of the characters' advances; height: the line height. Both scaled. */
	public TextBounds getBounds(CharSequence str) {
		int advance = 0;
		for (int i = 0; i < str.length(); i++) {
			Integer a = advances.get((int) str.charAt(i));
			if (a != null)
				advance += a;
		}
		TextBounds bounds = new TextBounds();
		bounds.width = advance * scaleX;
		bounds.height = lineHeight * scaleY;
		return bounds;
	}

	/** Draws nothing; returns the text's bounds. */
	public TextBounds draw(SpriteBatch batch, CharSequence str, float x, float y) {
		return getBounds(str);
	}

	public void setColor(Color color) {
	}

	public void setScale(float scaleXY) {
		scaleX = scaleXY;
		scaleY = scaleXY;
	}

	public float getScaleX() {
		return scaleX;
	}

	public void dispose() {
		page.dispose();
	}
}
