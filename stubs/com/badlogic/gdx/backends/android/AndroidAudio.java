/* Stand-in for the libGDX engine's Android backend (2011 API), written from this project's call sites: not the real library. */
package com.badlogic.gdx.backends.android;

import java.io.IOException;
import java.io.InputStream;

import com.badlogic.gdx.Audio;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;

/** There is no sound device: a sound's file must exist, as on a phone, but it plays nothing. */
final class AndroidAudio implements Audio {
	@Override
	public Sound newSound(FileHandle file) {
		try (InputStream in = file.read()) {
			// Opened only to fail, as on a phone, when the file is missing.
		} catch (IOException e) {
			throw new RuntimeException("Couldn't load sound: " + file.path(), e);
		}
		return new Sound() {
			@Override
			public void play(float volume) {
			}

			@Override
			public void dispose() {
			}
		};
	}
}
