/*
 * Two callbacks that bracket a list load: one before it starts, one after it ends.
 */
package app.fab;

/**
 * The activity hosting a list fragment, told while the fragment loads its list.
 */
public interface FabMenuHost {
    void onLoadingStarted();

    void onLoadingFinished();
}
