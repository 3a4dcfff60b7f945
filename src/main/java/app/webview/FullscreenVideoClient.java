/*
 * Shows web video fullscreen by placing the page-supplied FrameLayout into a parent ViewGroup held
 * weakly in videoState, and removes it again on hide or when playback completes. onShowCustomView
 * stores the layout and callback and sets videoState.fullscreen; onHideCustomView does nothing
 * unless that flag is set, then undoes the attachment and clears the stored references. videoState
 * must be assigned before a video goes fullscreen, or nothing is attached and hiding stays a
 * no-op.
 */
package app.webview;

import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;
import android.widget.VideoView;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.lang.ref.WeakReference;

public final class FullscreenVideoClient extends WebChromeClient implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    /**
     * The layout currently shown fullscreen; null outside fullscreen.
     */
    public FrameLayout videoContainer;
    public CustomViewCallback viewCallback;
    public VideoState videoState;

    @Override
    public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback customViewCallback) {
        // The requested orientation is ignored; handled like the two-argument form.
        onShowCustomView(view, customViewCallback);
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        try {
            WeakReference<?> container;
            ViewGroup videoParent = null;

            // Views that are not FrameLayouts are ignored and their callback is not stored.
            if (view instanceof FrameLayout) {
                VideoState state = this.videoState;
                if (state != null && (container = (WeakReference<?>) state.container) != null) {
                    videoParent = (ViewGroup) container.get();
                }
                VideoState currentState = this.videoState;
                if (currentState != null) {
                    currentState.fullscreen = true;
                }

                FrameLayout layout = (FrameLayout) view;
                videoContainer = layout;
                viewCallback = callback;

                // Added to fill the parent; without a parent the layout is still stored but not
                // shown.
                if (videoParent != null) {
                    videoParent.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
                if (videoParent != null) {
                    videoParent.setVisibility(View.VISIBLE);
                }
                // The focused child is read 400 ms later, after the view is attached and laid out.
                layout.postDelayed(() -> {
                    View focusedChild = layout.getFocusedChild();
                    if (focusedChild instanceof VideoView) {
                        VideoView videoView = (VideoView) focusedChild;
                        // Hooking the VideoView's player lets the end of playback leave fullscreen
                        // through onCompletion.
                        videoView.setOnPreparedListener(this);
                        videoView.setOnCompletionListener(this);
                        videoView.setOnErrorListener(this);
                    }
                }, 400L);
            }
        } catch (Throwable thrown) {
            // Rethrows anything unchanged, without wrapping.
            throw rethrow(thrown);
        }
    }

    @Override
    public View getVideoLoadingProgressView() {
        return super.getVideoLoadingProgressView();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        Intrinsics.checkNotNullParameter(mp, "mp");
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        Intrinsics.checkNotNullParameter(mp, "mp");
        // Playback end leaves fullscreen automatically.
        onHideCustomView();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Intrinsics.checkNotNullParameter(mp, "mp");
        // Returning false marks the error as unhandled, so the player's default error handling
        // runs.
        return false;
    }

    @Override
    public void onHideCustomView() {
        VideoState state = videoState;
        // Guards against a hide without a matching show, including a second hide call.
        if (state == null || !state.fullscreen) {
            return;
        }

        WeakReference<?> container = (WeakReference<?>) state.container;
        ViewGroup videoParent;
        if (container != null) {
            videoParent = (ViewGroup) container.get();
        } else {
            videoParent = null;
        }

        if (videoParent != null) {
            // Hidden as INVISIBLE: the parent stays laid out but is not drawn.
            videoParent.setVisibility(View.INVISIBLE);
        }

        if (videoParent != null) {
            videoParent.removeView(videoContainer);
        }

        // Chromium's own callback is not notified here
        CustomViewCallback currentCallback = viewCallback;
        if (currentCallback != null && !StringsKt.contains(currentCallback.getClass().getName(), ".chromium.", false)) {
            CustomViewCallback hiddenCallback = viewCallback;
            if (hiddenCallback != null) {
                hiddenCallback.onCustomViewHidden();
            }
        }

        VideoState currentState = videoState;
        if (currentState != null) {
            currentState.fullscreen = false;
        }

        // Cleared so a later show starts fresh and the removed layout is no longer referenced.
        videoContainer = null;
        viewCallback = null;
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so the compiler accepts any
        // Throwable; the return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }

}
