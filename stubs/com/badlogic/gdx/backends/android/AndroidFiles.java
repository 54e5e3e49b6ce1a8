/* Stand-in for the libGDX engine's Android backend (2011 API), written from this project's call sites: not the real library. */
package com.badlogic.gdx.backends.android;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.files.FileHandle;

/** Internal files are the app's packaged assets. */
final class AndroidFiles implements Files {
	private final AssetManager assets;

	AndroidFiles(AssetManager assets) {
		this.assets = assets;
	}

	@Override
	public FileHandle internal(String path) {
		return new FileHandle(path) {
			@Override
			public InputStream read() throws IOException {
				return assets.open(path);
			}
		};
	}
}
