/* Stand-in for the libGDX engine (2011 API), written from this project's call sites: not the real library. */
package com.badlogic.gdx.files;

import java.io.IOException;
import java.io.InputStream;

/** A path and the means to read it; the host's Files gives the reading. */
public abstract class FileHandle {
	protected final String path;

	protected FileHandle(String path) {
		this.path = path;
	}

	public String path() {
		return path;
	}

	/** Opens the file, failing when it is missing. */
	public abstract InputStream read() throws IOException;
}
