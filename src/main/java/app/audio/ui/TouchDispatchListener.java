package app.audio.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * One listener class whose behavior is chosen by type; non-1 types expect target to be an h_2.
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
				com.google.android.material.textfield.h_2 delegate = (com.google.android.material.textfield.h_2) this.target;
				// Action 1 is ACTION_UP.
				if (event.getAction() == 1) {
					long currentTimeMillis = System.currentTimeMillis() - delegate.o;
					// An up more than 300 ms after the previous one, or with a clock going
					// backwards, clears m before u runs.
					if (currentTimeMillis < 0 || currentTimeMillis > 300) {
						delegate.m = false;
					}
					delegate.u();
					delegate.m = true;
					delegate.o = System.currentTimeMillis();
				}
				return false;
		}
	}
}
