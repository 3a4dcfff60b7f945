/*
 * A floating audio playback bar that drives the player held in the static AudioLibrary.player
 * field, so every controller acts on that same player. The play/stop button pauses, resumes a
 * paused player, or loads the first track. The slider maps a fraction of the combined length of
 * all tracks to one track key plus an offset inside it. onFinishInflate wires the buttons,
 * rebuilds the player's listener list, registers with AudioLibrary and sizes the bar; the width
 * rules depend on screen size, orientation and the shrink setting. The AudioLibrary.playing flag
 * is updated here whenever playback is started or paused.
 */
package com.belvirix.flexcilnote.recording.ui.audioplayer;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.activity.l_2;
import androidx.fragment.app.q0_2;

import app.audio.data.RecordingSyncInfo;
import app.audio.share.CheckClickListener;
import app.audio.ui.AnimationUpdateHandler;
import app.audio.ui.AudioClickListener;
import app.audio.ui.AudioControlClickListener;
import app.audio.ui.AudioPlayRunnable;
import kotlin.collections.CollectionsKt;
import app.constants.AppResources;
import app.constants.LayoutMetrics;
import norrilor.login.ClickDispatcher;
import app.audio.AudioLibrary;
import app.audio.RecordingDefaults;
import app.settings.AppSettings;
import app.util2.ViewAnimationRunnable;

import audio.NoteSyncService;
import audio.PlaybackListener;
import audio.PlaybackState;
import audio.PlayerCompletionListener;

import com.belvirix.flexcilnote.dmc.R;
import com.google.android.gms.cloudmessaging.RecordingError;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

public final class AudioPlayController extends LinearLayout {
  public ImageButton expandShrinkButton;
  public ImageButton playStopButton;
  public AudioPlayingSllder playingSlider;
  public AudioPlayListener listener;
  public ViewGroup forwardRewindContainer;
  public final long skipMillis = 10000L;
  public static final int NO_FLAGS = 0;

  /**
   * Appended to the player's listener list by loadAudio and onFinishInflate. Both clear the list
   * first, so this callback appears there once.
   */
  public final AudioPlayEventListener playbackCallback = new AudioPlayEventListener(this);

  /**
   * Kept in AudioLibrary.listeners while this view is attached. On each audio change it refreshes
   * the button selection and redraws the slider so it reflects the new state.
   */
  private final AudioLibrary.AudioLibraryListener libraryListener =
      new AudioLibrary.AudioLibraryListener() {
        @Override
        public void onAudioChanged() {
          AudioPlayController controller = AudioPlayController.this;
          controller.updateButtons();
          View slider = controller.playingSlider;
          if (slider != null) slider.invalidate();
        }
      };

  public AudioPlayController(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * Has three outcomes. If the play button is selected, playback pauses. Otherwise, if a recording
   * is running, a toast is shown and nothing plays. Otherwise, if the player is idle, a paused
   * player resumes or the first track is loaded. If the button is unselected but the player is
   * already playing, nothing happens.
   */
  public static void onPlayStopClicked(AudioPlayController controller) {
    View playStop = controller.playStopButton;
    if (playStop != null && playStop.isSelected()) {
      AudioLibrary.playing = false;
      // The selected state is only as fresh as the last updateButtons call, so pause is called
      // only when the player really is playing.
      if (controller.getAudioPlayer().isPlaying()) {
        controller.getAudioPlayer().pause();
      }
      controller.updateButtons();
    } else if (RecordingDefaults.isRecording()) {
      Toast.makeText(controller.getContext(), R.string.err_cant_playing_in_recording, Toast.LENGTH_SHORT).show();
    } else if (!controller.getAudioPlayer().isPlaying()) {
      AudioPlayListener listener = controller.listener;
      if (listener != null) {
        listener.onPlaybackStarted();
      }
      AudioLibrary.playing = true;
      // A paused player is resumed on its existing MediaPlayer instead of being reloaded, which
      // keeps its saved position.
      if (controller.getAudioPlayer().state == PlaybackState.PAUSED) {
        // resume the paused player at its saved position with the configured speed
        NoteSyncService audioPlayer = controller.getAudioPlayer();
        if (audioPlayer.state == PlaybackState.PAUSED) {
          MediaPlayer mediaPlayer = audioPlayer.player;
          // Reapplies the speed stored in the settings before starting, so the resumed playback
          // uses the stored value.
          mediaPlayer.setPlaybackParams(
              mediaPlayer.getPlaybackParams().setSpeed(AppSettings.globalConfig.getAudioPlaySpeed()));
          mediaPlayer.start();
          // Seeks to the saved pause position (MediaPlayer takes milliseconds) after starting. The
          // position is then cleared, so a later resume cannot reuse a stale value.
          mediaPlayer.seekTo((int) audioPlayer.pausePosition);
          audioPlayer.pausePosition = 0L;
          audioPlayer.state = PlaybackState.PLAYING;
          ArrayList<PlaybackListener> listeners = audioPlayer.listeners;
          int size = listeners.size();
          for (int i = 0; i < size; i++) {
            listeners.get(i).onStart(audioPlayer.currentFile);
          }
          // The completion listener is installed again each time playback resumes.
          mediaPlayer.setOnCompletionListener(new PlayerCompletionListener(audioPlayer));
          audioPlayer.handler.postDelayed(new l_2(7, audioPlayer), 42L);
        }
      } else {
        // When nothing is paused, playback starts from the first entry of
        // AudioLibrary.audioTracks. A null or empty list gives a null key, so nothing loads, but
        // the buttons are still refreshed.
        ArrayList<RecordingSyncInfo> syncInfos = AudioLibrary.audioTracks;
        RecordingSyncInfo firstInfo;
        String firstKey;
        if (syncInfos != null && (firstInfo = (RecordingSyncInfo) CollectionsKt.firstOrNull(syncInfos)) != null) {
          firstKey = firstInfo.key;
        } else {
          firstKey = null;
        }
        if (firstKey != null) {
          controller.loadAudio(firstKey);
        }
        controller.updateButtons();
      }
    }
  }

  /**
   * A static accessor, so the anonymous slider listener can reach the private getter.
   */
  public static final NoteSyncService audioPlayerOf(AudioPlayController controller) {
    return controller.getAudioPlayer();
  }

  private final NoteSyncService getAudioPlayer() {
    return AudioLibrary.player;
  }

  /**
   * Gives the expanded width. On screens that are not large it is the screen width minus the
   * margin on both sides: a width of 1080 and a margin of 24 give 1032. On large screens it is a
   * fixed width. The margin is truncated to int before it is doubled.
   */
  private final int getExpandedControlWidth() {
    return (!LayoutMetrics.isLargeScreen
        ? LayoutMetrics.screenSize.getWidth() - (int) AppResources.floatingAudioControlMargin * 2
        : AppResources.floatingAudioPlayerWidth);
  }

  /**
   * Starts the file, then rebuilds the player's listener list: it clears the list, re-adds the
   * player's own listener if it has one, and appends this controller's callback. Clearing first
   * stops the callback from piling up across repeated loads.
   */
  public final void loadAudio(String path) {
    this.getAudioPlayer().play(path);
    NoteSyncService audioPlayer = this.getAudioPlayer();
    ArrayList<PlaybackListener> listeners = audioPlayer.listeners;
    listeners.clear();
    PlaybackListener listener = audioPlayer.listener;
    if (listener != null) {
      listeners.add(listener);
    }
    NoteSyncService audioPlayer2 = this.getAudioPlayer();
    AudioPlayEventListener callback = this.playbackCallback;
    audioPlayer2.listeners.add(callback);
    AudioLibrary.playing = true;
  }

  /**
   * Acts only while the player is playing. When it is not playing, the call does nothing and the
   * new speed is not saved to the settings.
   */
  public final void setPlaybackSpeed(float speed) {
    if (this.getAudioPlayer().isPlaying()) {
      NoteSyncService audioPlayer = this.getAudioPlayer();
      AppSettings.globalConfig.setAudioPlaySpeed(speed);
      MediaPlayer mediaPlayer = audioPlayer.player;
      mediaPlayer.setPlaybackParams(
          mediaPlayer.getPlaybackParams().setSpeed(AppSettings.globalConfig.getAudioPlaySpeed()));
    }
  }

  /**
   * When isExpand is true, the target is one of the shrunk widths; when it is false, the target is
   * the expanded width. Large screens in a compact layout or in portrait use the shrunk portrait
   * width.
   */
  public final void animateExpand(boolean isExpand) {
    int targetWidth =
        isExpand
            ? (LayoutMetrics.isLargeScreen
                    && (LayoutMetrics.isCompactLayout()
                        || LayoutMetrics.orientation == Configuration.ORIENTATION_PORTRAIT)
                ? AppResources.floatingAudioPlayerShrinkedPortWidth
                : AppResources.floatingAudioPlayerShrinkedWidth)
            : this.getExpandedControlWidth();
    // "Portrait" here also covers compact layouts and every screen that is not large. In that case
    // the forward/rewind container is hidden, and on large screens its width is subtracted: a
    // shrunk width of 300 with an 80-wide container gives 220.
    boolean isPortrait =
        LayoutMetrics.orientation == Configuration.ORIENTATION_PORTRAIT
            || LayoutMetrics.isCompactLayout()
            || !LayoutMetrics.isLargeScreen;

    if (isPortrait) {
      View container = this.forwardRewindContainer;
      if (container != null) container.setVisibility(View.GONE);
      targetWidth -=
          (LayoutMetrics.isLargeScreen ? (int) AppResources.floatingAudioForwRevContainerWidth : 0);
    } else {
      View container = this.forwardRewindContainer;
      if (container != null) container.setVisibility(View.VISIBLE);
    }

    // Animates over 250 ms from the current measured width to the target. The listener receives
    // both widths for its post-animation tasks.
    int startWidth = this.getMeasuredWidth();
    ValueAnimator animator = ValueAnimator.ofInt(new int[] {startWidth, targetWidth});
    animator.addListener(new AnimatorListener(startWidth, targetWidth));
    animator.addUpdateListener(new AnimationUpdateHandler(0, this));
    animator.setDuration(250L);
    animator.start();
  }

  /**
   * The play button is selected while the player plays, and onPlayStopClicked reads that state to
   * decide whether to pause. The expand button is selected while the shrunk-UI setting is on.
   */
  public final void updateButtons() {
    View playStop = this.playStopButton;
    if (playStop != null) {
      playStop.setSelected(this.getAudioPlayer().isPlaying());
    }
    View expandShrink = this.expandShrinkButton;
    if (expandShrink != null) {
      expandShrink.setSelected(AppSettings.globalConfig.isShrinkedPlayerUi());
    }
  }

  /**
   * Uses the same width rules as animateExpand, but the shrink setting chooses between the two
   * widths. The result is handed to a posted ViewAnimationRunnable instead of the 250 ms animator.
   */
  public final void updateLayoutWidth() {
    int targetWidth =
        AppSettings.globalConfig.isShrinkedPlayerUi()
            ? (LayoutMetrics.isLargeScreen
                    && (LayoutMetrics.isCompactLayout()
                        || LayoutMetrics.orientation == Configuration.ORIENTATION_PORTRAIT)
                ? AppResources.floatingAudioPlayerShrinkedPortWidth
                : AppResources.floatingAudioPlayerShrinkedWidth)
            : this.getExpandedControlWidth();
    boolean isPortrait =
        LayoutMetrics.orientation == Configuration.ORIENTATION_PORTRAIT
            || LayoutMetrics.isCompactLayout()
            || !LayoutMetrics.isLargeScreen;

    if (isPortrait) {
      View container = this.forwardRewindContainer;
      if (container != null) container.setVisibility(View.GONE);
      targetWidth -= (LayoutMetrics.isLargeScreen ? (int) AppResources.floatingAudioForwRevContainerWidth : 0);
    } else {
      View container = this.forwardRewindContainer;
      if (container != null) container.setVisibility(View.VISIBLE);
    }
    this.post(new ViewAnimationRunnable(targetWidth, 3, this));
  }

  @Override
  public final void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // Posting defers the work until after the configuration change has been handled.
    this.post(new AudioPlayRunnable(this, 0));
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // onFinishInflate also registers this listener, so the contains check prevents a duplicate
    // entry.
    if (!AudioLibrary.listeners.contains(this.libraryListener)) {
      AudioLibrary.listeners.add(this.libraryListener);
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    // Removing the listener on detach keeps the static list from holding on to this view.
    AudioLibrary.listeners.remove(this.libraryListener);
    super.onDetachedFromWindow();
  }

  @Override
  public final void onFinishInflate() {
    super.onFinishInflate();
    // Every child lookup stores null when the view is absent or of another type, and all later
    // uses check for null.
    View found = this.findViewById(R.id.id_expand_shrink_btn);
    this.expandShrinkButton = found instanceof ImageButton ? (ImageButton) found : null;
    if (this.expandShrinkButton != null) {
      this.expandShrinkButton.setOnClickListener(new AudioClickListener(this, 0));
    }

    found = this.findViewById(R.id.id_playstop_action_btn);
    this.playStopButton = found instanceof ImageButton ? (ImageButton) found : null;
    if (this.playStopButton != null) {
      this.playStopButton.setOnClickListener(new AudioControlClickListener(this, 0));
    }

    found = this.findViewById(R.id.id_forward_rewind_container);
    this.forwardRewindContainer = found instanceof ViewGroup ? (ViewGroup) found : null;
    this.findViewById(R.id.id_audioplay_controller_details_container);
    found = this.findViewById(R.id.id_rewind);
    ImageButton button = found instanceof ImageButton ? (ImageButton) found : null;
    if (button != null) {
      button.setOnClickListener(new CheckClickListener(6, this));
    }

    found = this.findViewById(R.id.id_forward);
    button = found instanceof ImageButton ? (ImageButton) found : null;
    if (button != null) {
      button.setOnClickListener(new ClickDispatcher(6, this));
    }

    found = this.findViewById(R.id.id_audioitem_synclink_btn);
    button = found instanceof ImageButton ? (ImageButton) found : null;
    if (button != null) {
      button.setOnClickListener(new AudioClickListener(this, 1));
    }

    found = this.findViewById(R.id.id_audioitemlistsettings_btn);
    button = found instanceof ImageButton ? (ImageButton) found : null;
    if (button != null) {
      button.setOnClickListener(new AudioControlClickListener(this, 1));
    }

    found = this.findViewById(R.id.id_playing_slider);
    this.playingSlider = found instanceof AudioPlayingSllder ? (AudioPlayingSllder) found : null;
    if (this.playingSlider != null) {
      this.playingSlider.setSliderListener(
          new AudioPlayingSllder.SliderListener() {
            @Override
            public void onSliderChanged(float sliderValue) {
              // With no track list, slider moves are ignored.
              ArrayList<RecordingSyncInfo> syncInfos = AudioLibrary.audioTracks;
              if (syncInfos == null) {
                return;
              }
              double totalDuration = AudioLibrary.getTotalDuration();
              // sliderValue is a fraction of the total duration. Example: tracks of 4000 and 6000
              // give a total of 10000; a slider value of 0.5 gives a target of 5000. The first
              // end, 4000, is not past the target, so accumulated becomes 4000. The second end,
              // 10000, is past it, so that key is chosen with an offset of 1000.
              double targetMillis = sliderValue * totalDuration;
              Iterator<RecordingSyncInfo> iterator = syncInfos.iterator();
              double targetSeekMillis = 0.0;
              double accumulated = 0.0;
              String targetKey;
              // find the recording that covers the slider position and the offset inside it
              while (true) {
                if (!iterator.hasNext()) {
                  targetKey = null;
                  break;
                }
                RecordingSyncInfo item = iterator.next();
                double end = item.duration + accumulated;
                // The comparison is strict, so a target exactly on a boundary goes to the next
                // track.
                if (end > targetMillis) {
                  targetKey = item.key;
                  targetSeekMillis = targetMillis - accumulated;
                  break;
                }
                accumulated = end;
              }
              AudioPlayController controller = AudioPlayController.this;
              // When no track covers the target, accumulated ends as the sum of all durations. A
              // value of 1.0 reaches that end, so the player is stopped.
              if (totalDuration <= accumulated) {
                AudioPlayController.audioPlayerOf(controller).stop();
                return;
              }
              if (targetKey == null) {
                return;
              }
              // Switching tracks stops the current one if it is playing and clears the flag;
              // loadAudio then sets the flag again.
              if (!Objects.equals(targetKey, AudioLibrary.currentAudioKey)) {
                if (AudioPlayController.audioPlayerOf(controller).isPlaying()) {
                  AudioLibrary.playing = false;
                  AudioLibrary.player.stop();
                }
                controller.loadAudio(targetKey);
              }
              // The seek applies to whichever track is now current: the one already loaded, or the
              // one just loaded.
              AudioPlayController.audioPlayerOf(controller).seekTo((long) (targetSeekMillis * 1000.0));
            }
          });
    }

    // Performs the same listener rebuild as loadAudio, so this controller's callback receives
    // player events even before any track is loaded from here.
    NoteSyncService audioPlayer = this.getAudioPlayer();
    ArrayList<PlaybackListener> listeners = audioPlayer.listeners;
    listeners.clear();
    PlaybackListener playerListener = audioPlayer.listener;
    if (playerListener != null) {
      listeners.add(playerListener);
    }
    NoteSyncService audioPlayer2 = this.getAudioPlayer();
    AudioPlayEventListener callback = this.playbackCallback;
    audioPlayer2.listeners.add(callback);
    // Registered on inflate and on attach, and removed again when the view is detached.
    if (!AudioLibrary.listeners.contains(this.libraryListener)) {
      AudioLibrary.listeners.add(this.libraryListener);
    }

    // The screen metrics are refreshed first because updateLayoutWidth reads LayoutMetrics.
    LayoutMetrics.updateScreenMetrics(this.getContext());
    this.updateLayoutWidth();
    this.updateButtons();
  }

  public final void setListener(AudioPlayListener listener) {
    this.listener = listener;
  }

  public interface AudioPlayListener {
    void onSyncInfoSelected(RecordingError syncInfo);

    void onPlaybackStopped();

    void onPlaybackPaused();

    void onPlaybackStarted();

    void onPlaybackCompleted();

    void onAudioSeeked(String audioKey, double position);

    void onPositionChanged(long position);

    void onExpandRequested();

    void onSettingsToggled();

    void onSeekRequested(long position);
  }

  /**
   * Receives the start width (animatedWidth) and the target width (finalWidth) from animateExpand.
   * Cancel and end each post a task to this view, so the follow-up runs on the view's message
   * queue.
   */
  public final class AnimatorListener implements Animator.AnimatorListener {
    public final int animatedWidth;
    public final int finalWidth;

    public AnimatorListener(int animatedWidth, int finalWidth) {
      this.animatedWidth = animatedWidth;
      this.finalWidth = finalWidth;
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
      View view = AudioPlayController.this;
      view.post(new androidx.appcompat.app.l_2(view, 8, this));
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
      View view = AudioPlayController.this;
      view.post(new q0_2(view, 9, this));
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }

    @Override
    public final void onAnimationStart(Animator animation) {
    }
  }
}
