/*
 * Same completion handling: at the end of playback it checks that its owner is non-null and calls
 * its stop, returning the player to a reset, stopped state.
 */
package audio;

import android.media.MediaPlayer;

import kotlin.jvm.internal.Intrinsics;

public final class PlayerEndListener implements MediaPlayer.OnCompletionListener {

    public final NoteSyncService owner;

    public PlayerEndListener(NoteSyncService owner) {
        this.owner = owner;
    }

    @Override public final void onCompletion(MediaPlayer mediaPlayer) {
        NoteSyncService owner = this.owner;
        Intrinsics.checkNotNullParameter(owner, "this$0");
        owner.stop();
    }
}
