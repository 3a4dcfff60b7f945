package androidx.activity;

import functions.FunctionBase;

/**
 * Used as a function value; each call reports the activity as fully drawn and returns null.
 */
public final class FullyDrawnReporter implements FunctionBase {
	public final ComponentActivity activity;

	public FullyDrawnReporter(ComponentActivity componentActivity) {
		this.activity = componentActivity;
	}

	@Override
	public Object invoke() {
		this.activity.reportFullyDrawn();
		return null;
	}
}
