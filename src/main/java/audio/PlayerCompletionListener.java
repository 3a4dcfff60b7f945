package audio;

import android.media.MediaPlayer;

import app.collections.k_2;

public final class PlayerCompletionListener implements MediaPlayer.OnCompletionListener {
    public final NoteSyncService owner;

    public PlayerCompletionListener(NoteSyncService owner) {
        this.owner = owner;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        NoteSyncService owner = this.owner;
        k_2.f(owner, "this$0");
        owner.stop();
    }
}
