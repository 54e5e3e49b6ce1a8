/* Stand-in for the libGDX engine's Android backend (2011 API), written from this project's call sites: not the real library. */
package com.badlogic.gdx.backends.android;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;

/**
 * Touches on the game view (first finger only, pixels, y down) are queued and delivered before the
 * next frame to the processor set last. Text is asked for in a dialog.
 */
final class AndroidInput implements Input {
	private record Touch(int action, int x, int y) {
	}

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<Touch> queue = new ArrayList<>();
	private volatile InputProcessor processor;

	AndroidInput(Context context) {
		this.context = context;
	}

	@Override
	public void setInputProcessor(InputProcessor processor) {
		this.processor = processor;
	}

	boolean onTouch(MotionEvent event) {
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_CANCEL)
			action = MotionEvent.ACTION_UP;
		if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE && action != MotionEvent.ACTION_UP)
			return true;
		synchronized (queue) {
			queue.add(new Touch(action, (int) event.getX(), (int) event.getY()));
		}
		return true;
	}

	/** Delivers the queued touches, each to the processor set last when it is delivered. */
	void processEvents() {
		List<Touch> touches;
		synchronized (queue) {
			if (queue.isEmpty())
				return;
			touches = new ArrayList<>(queue);
			queue.clear();
		}
		for (Touch touch : touches) {
			InputProcessor target = processor;
			if (target == null)
				continue;
			switch (touch.action()) {
			case MotionEvent.ACTION_DOWN:
				target.touchDown(touch.x(), touch.y(), 0, 0);
				break;
			case MotionEvent.ACTION_MOVE:
				target.touchDragged(touch.x(), touch.y(), 0);
				break;
			default:
				target.touchUp(touch.x(), touch.y(), 0, 0);
				break;
			}
		}
	}

	/** Shows a dialog with an edit field: OK gives its text to the listener, cancel tells it so. */
	@Override
	public void getTextInput(TextInputListener listener, String title, String text) {
		handler.post(() -> {
			EditText field = new EditText(context);
			field.setText(text);
			field.setSingleLine();
			new AlertDialog.Builder(context)
					.setTitle(title)
					.setView(field)
					.setPositiveButton(android.R.string.ok, (dialog, which) -> listener.input(field.getText().toString()))
					.setNegativeButton(android.R.string.cancel, (dialog, which) -> listener.cancled())
					.setOnCancelListener(dialog -> listener.cancled())
					.show();
		});
	}
}
