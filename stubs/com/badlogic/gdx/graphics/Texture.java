/* Stand-in for the libGDX engine (2011 API), written from this project's call sites: not the real library. */
package com.badlogic.gdx.graphics;

import java.io.IOException;
import java.io.InputStream;

import com.badlogic.gdx.files.FileHandle;

/** An image file; it is read to check that it is there, but nothing is uploaded or drawn. */
public class Texture {
	public Texture(FileHandle file) {
		try {
			InputStream in = file.read();
			try {
				in.readAllBytes();
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw new RuntimeException("Couldn't load file: " + file.path(), e);
		}
	}

	public void dispose() {
	}
}
