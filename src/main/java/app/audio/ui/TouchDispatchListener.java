package app.audio.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * One listener class whose behavior is chosen by type; only type 1 is the app's own.
 */
public final class TouchDispatchListener implements View.OnTouchListener {

	public final int type;

	public final Object target;

	public TouchDispatchListener(int type, Object target) {
		this.type = type;
		this.target = target;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		switch (this.type) {
			case 1:
				// Type 1 wraps a bookmark view holder and never consumes the event.
				return false;
			default:
				// The other kind merged here is Material's dropdown end-icon touch handling, which the
				// Material library runs itself.
				return false;
		}
	}
}
