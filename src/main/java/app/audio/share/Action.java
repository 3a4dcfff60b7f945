/*
 * A single callback with no arguments and no result, run through perform().
 */
package app.audio.share;

public interface Action {

	void perform ();
}
