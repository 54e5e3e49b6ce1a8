/* Stand-in for the libGDX engine (2011 API), written from this project's call sites: not the real library. */
package com.badlogic.gdx.graphics;

import java.io.IOException;
import java.io.InputStream;

import com.badlogic.gdx.files.FileHandle;

/** An image file; it is opened to check that it is there, but nothing is uploaded or drawn. */
public class Texture {
	public Texture(FileHandle file) {
		try (InputStream in = file.read()) {
			// Opened only to fail, as on a phone, when the file is missing.
		} catch (IOException e) {
			throw new RuntimeException("Couldn't load file: " + file.path(), e);
		}
	}

	public void dispose() {
	}
}
