/*
 * Adapts an activity to a Kotlin no-argument function: each invoke calls reportFullyDrawn on that
 * activity and returns null.
 */
package androidx.activity;

import kotlin.jvm.functions.Function0;

public final class FullyDrawnReporter implements Function0 {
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
