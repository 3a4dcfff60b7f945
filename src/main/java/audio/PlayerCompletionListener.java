/*
 * Completion hook that ends playback through its owner: when the MediaPlayer reports the end of
 * the file, it calls the owner's stop, which resets the player and notifies listeners.
 */
package audio;

import android.media.MediaPlayer;

import kotlin.jvm.internal.Intrinsics;

public final class PlayerCompletionListener implements MediaPlayer.OnCompletionListener {
    public final NoteSyncService owner;

    public PlayerCompletionListener(NoteSyncService owner) {
        this.owner = owner;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        NoteSyncService owner = this.owner;
        Intrinsics.checkNotNullParameter(owner, "this$0");
        owner.stop();
    }
}
