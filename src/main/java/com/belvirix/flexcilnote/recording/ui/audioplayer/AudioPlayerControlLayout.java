/*
 * A container that hosts the play controller and an item settings list, shows or hides the list,
 * and relays the list's edit events outward. onFinishInflate finds the children and installs a
 * play listener on the controller. That listener refreshes the list's text colours on pause,
 * completion and seek requests, and closes or toggles the list on expand and settings requests. It
 * then starts the list hidden and installs a list listener that applies speed changes to the
 * controller and forwards every event to editListener. Any touch on this layout closes an open
 * list.
 */
package com.belvirix.flexcilnote.recording.ui.audioplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import app.audio.data.RecordingSyncInfo;
import app.audio.ui.AudioPlayerListener2;
import app.audio.ui.EraserClickListener;
import app.audio.ui.EraserStepClickListener;
import app.audio.AudioLibrary;

import com.belvirix.flexcilnote.dmc.R;
import com.google.android.gms.cloudmessaging.RecordingError;

import java.util.Set;

public final class AudioPlayerControlLayout extends RelativeLayout {
  public static final int defaultValue = 0;
  public View topMarginView;
  public AudioPlayController playController;
  public AudioItemSettingListLayout settingListLayout;
  /**
   * The outside receiver of list edit events, set through setAudioItemEditListener. While it is
   * null, every forward below is skipped.
   */
  public AudioPlayerListener2 editListener;

  public AudioPlayerControlLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * True only when both this layout and the list are visible. A missing list
   * counts as hidden.
   */
  public final boolean isSettingListVisible() {
    boolean visible;
    if (this.getVisibility() == View.VISIBLE) {
      AudioItemSettingListLayout listLayout = this.settingListLayout;
      visible = listLayout != null && listLayout.getVisibility() == View.VISIBLE;
    } else {
      visible = false;
    }
    return visible;
  }

  /**
   * Showing the list first leaves edit mode and refreshes the toolset, then makes the list
   * visible, so it never appears in its previous edit state. Hiding only changes visibility. A
   * missing list makes both branches do nothing.
   */
  public final void setSettingListVisible(boolean visible) {
    if (visible) {
      AudioItemSettingListLayout listLayout = this.settingListLayout;
      if (listLayout != null) listLayout.setEditMode(false);
      AudioItemSettingListLayout listLayout2 = this.settingListLayout;
      if (listLayout2 != null) listLayout2.updateToolsetVisibility();
      AudioItemSettingListLayout listLayout3 = this.settingListLayout;
      if (listLayout3 != null) listLayout3.setVisibility(View.VISIBLE);
    } else {
      AudioItemSettingListLayout listLayout = this.settingListLayout;
      if (listLayout != null) listLayout.setVisibility(View.GONE);
    }
  }

  @Override
  public final void onFinishInflate() {
    super.onFinishInflate();
    View found = this.findViewById(R.id.id_top_margin_view);
    this.topMarginView = found instanceof View ? (View) found : null;
    found = this.findViewById(R.id.id_audioplay_controller);
    this.playController = found instanceof AudioPlayController ? (AudioPlayController) found : null;
    AudioPlayController controller = this.playController;
    if (controller != null) {
      controller.setOnClickListener(new EraserClickListener(0));
    }

    // The callbacks read settingListLayout when they run, so it does not matter that the list is
    // looked up further below.
    controller = this.playController;
    if (controller != null) {
      controller.setListener(
          new AudioPlayController.AudioPlayListener() {
            @Override
            public void onSyncInfoSelected(RecordingError syncInfo) {
              AudioPlayerControlLayout.this.getClass();
            }

            @Override
            public void onPlaybackStopped() {
              AudioPlayerControlLayout.this.getClass();
            }

            @Override
            public void onPlaybackPaused() {
              // After a pause, the list's text colours are refreshed so they match the new
              // playback state.
              AudioPlayerControlLayout layout = AudioPlayerControlLayout.this;
              layout.getClass();
              AudioItemSettingListLayout listLayout = layout.settingListLayout;
              if (listLayout != null) {
                listLayout.updateItemTextColors();
              }
            }

            @Override
            public void onPlaybackStarted() {
              AudioPlayerControlLayout.this.getClass();
            }

            @Override
            public void onPlaybackCompleted() {
              // On completion, the text colours are refreshed as well.
              AudioPlayerControlLayout layout = AudioPlayerControlLayout.this;
              layout.getClass();
              AudioItemSettingListLayout listLayout = layout.settingListLayout;
              if (listLayout != null) {
                listLayout.updateItemTextColors();
              }
            }

            @Override
            public void onAudioSeeked(String audioKey, double position) {
              AudioPlayerControlLayout.this.getClass();
            }

            @Override
            public void onPositionChanged(long position) {
              AudioPlayerControlLayout.this.getClass();
            }

            @Override
            public void onExpandRequested() {
              // An expand request closes an open list and does nothing when the list is already
              // closed.
              AudioPlayerControlLayout layout = AudioPlayerControlLayout.this;
              if (layout.isSettingListVisible()) {
                layout.setSettingListVisible(false);
              }
            }

            @Override
            public void onSettingsToggled() {
              // Settings requests toggle the list, using the same visibility test as touches.
              AudioPlayerControlLayout layout = AudioPlayerControlLayout.this;
              if (layout.isSettingListVisible()) {
                layout.setSettingListVisible(false);
              } else {
                layout.setSettingListVisible(true);
              }
            }

            @Override
            public void onSeekRequested(long position) {
              AudioPlayerControlLayout layout = AudioPlayerControlLayout.this;
              // Seek requests also refresh the list's text colours.
              layout.getClass();
              AudioItemSettingListLayout listLayout = layout.settingListLayout;
              if (listLayout != null) {
                listLayout.updateItemTextColors();
              }
            }
          });
    }

    found = this.findViewById(R.id.id_audioitem_list);
    this.settingListLayout = found instanceof AudioItemSettingListLayout ? (AudioItemSettingListLayout) found : null;
    AudioItemSettingListLayout listLayout = this.settingListLayout;
    if (listLayout != null) {
      // Hidden right after lookup, so the list always starts closed whatever the layout file sets.
      listLayout.setVisibility(View.GONE);
    }

    listLayout = this.settingListLayout;
    if (listLayout != null) {
      listLayout.setOnClickListener(new EraserStepClickListener(0));
    }

    listLayout = this.settingListLayout;
    if (listLayout != null) {
      listLayout.setAudioItemSettingListListener(new AudioPlayerListener2() {
            @Override
            public void setProgress(float progress) {
              // The speed goes to the controller first, where it only takes effect while audio is
              // playing, and is then forwarded.
              AudioPlayerControlLayout layout = AudioPlayerControlLayout.this;
              AudioPlayController playController = layout.playController;
              if (playController != null) {
                playController.setPlaybackSpeed(progress);
              }

              AudioPlayerListener2 listener = layout.editListener;
              if (listener != null) {
                listener.setProgress(progress);
              }
            }

            @Override
            public void reset() {
              // A reset stops any running playback, redraws the controller and puts the slider
              // back at 0 before forwarding the reset.
              if (AudioLibrary.player.isPlaying()) {
                AudioLibrary.stopPlayback();
              }

              AudioPlayerControlLayout layout = AudioPlayerControlLayout.this;
              AudioPlayController playController = layout.playController;
              if (playController != null) {
                playController.invalidate();
                AudioPlayingSllder slider = playController.playingSlider;
                if (slider != null) {
                  slider.setSliderPosition(0.0F);
                }
              }

              AudioPlayerListener2 listener = layout.editListener;
              if (listener != null) {
                listener.reset();
              }
            }

            @Override
            public void addSegment(RecordingSyncInfo audioSyncInfo) {
              // This and the remaining methods only forward to editListener and do nothing when it
              // is unset.
              AudioPlayerListener2 listener = AudioPlayerControlLayout.this.editListener;
              if (listener != null) {
                listener.addSegment(audioSyncInfo);
              }
            }

            @Override
            public void stop() {
              AudioPlayerListener2 listener = AudioPlayerControlLayout.this.editListener;
              if (listener != null) {
                listener.stop();
              }
            }

            @Override
            public void setFilePath(String filePath) {
              AudioPlayerListener2 listener = AudioPlayerControlLayout.this.editListener;
              if (listener != null) {
                listener.setFilePath(filePath);
              }
            }

            @Override
            public void bindPlayButton(ImageButton playButton) {
              AudioPlayerListener2 listener = AudioPlayerControlLayout.this.editListener;
              if (listener != null) {
                listener.bindPlayButton(playButton);
              }
            }

            @Override
            public void setSelectedPaths(Set<String> selectedPaths) {
              AudioPlayerListener2 listener = AudioPlayerControlLayout.this.editListener;
              if (listener != null) {
                listener.setSelectedPaths(selectedPaths);
              }
            }

            @Override
            public void setHiddenPaths(Set<String> hiddenPaths) {
              AudioPlayerListener2 listener = AudioPlayerControlLayout.this.editListener;
              if (listener != null) {
                listener.setHiddenPaths(hiddenPaths);
              }
            }
          });
    }
  }

  @Override
  public final boolean onTouchEvent(MotionEvent event) {
    // A touch anywhere on this layout closes an open list. The event still goes to the default
    // handling, and its result is returned.
    if (this.isSettingListVisible()) {
      this.setSettingListVisible(false);
    }

    return super.onTouchEvent(event);
  }

  public final void setAudioItemEditListener(AudioPlayerListener2 listener) {
    this.editListener = listener;
  }

  public final void setAudioPlayingControlListener(PlayingControlListener listener) {
  }

  /**
   * Only the height of the top margin view's existing layout params changes. If the view or its
   * params are missing, nothing happens.
   */
  public final void setTopMargin(int margin) {
    ViewGroup.LayoutParams layoutParams;
    if (this.topMarginView != null) {
      View view = this.topMarginView;
      if (view != null) {
        layoutParams = view.getLayoutParams();
      } else {
        layoutParams = null;
      }
    } else {
      layoutParams = null;
    }

    ViewGroup.LayoutParams params = layoutParams;
    if (params != null) {
      params.height = margin;
    }
  }

  public interface PlayingControlListener {
    void onSyncInfoSelected(RecordingError syncInfo);

    void onPlaybackStopped();

    void onPlaybackPaused();

    void onPlaybackStarted();

    void onPlaybackCompleted();

    void onAudioSeeked(String audioKey, double position);

    void onSettingsRequested();

    void onExpandRequested();
  }
}
