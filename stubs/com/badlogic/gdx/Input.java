/* Stand-in for the libGDX engine (2011 API), written from this project's call sites: not the real library. */
package com.badlogic.gdx;

public interface Input {
	interface TextInputListener {
		void input(String text);

		void cancled();
	}

	void getTextInput(TextInputListener listener, String title, String text);

	/** Touch and key events go to the processor set last. */
	void setInputProcessor(InputProcessor processor);
}
