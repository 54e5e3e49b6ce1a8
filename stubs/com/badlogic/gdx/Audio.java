/* Stand-in for the libGDX engine (2011 API), written from this project's call sites: not the real library. */
package com.badlogic.gdx;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;

public interface Audio {
	Sound newSound(FileHandle file);
}
