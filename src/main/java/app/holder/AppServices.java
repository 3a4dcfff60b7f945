/*
 * Fills `instance` from AudioLibrary.player on the first call, checking it again under a lock on
 * PlayerControls.class, then returns the cached value.
 */
package app.holder;

import audio.NoteSyncService;
import audio.PlayerControls;
import app.audio.AudioLibrary;

public final class AppServices {

    public NoteSyncService instance;

    public final NoteSyncService getInstance() {
        if (this.instance == null) {
            synchronized (PlayerControls.class) {
                if (this.instance == null) {
                    this.instance = AudioLibrary.player;
                }
            }
        }
        return this.instance;
    }
}
