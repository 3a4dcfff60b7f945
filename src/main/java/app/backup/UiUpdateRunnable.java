/*
 * Runnable whose action code picks one of three UI updates; its target, callback and value fields
 * are read as different types in each case. Action 0 treats target as an optional title resource
 * id and callback as MainActivity, and sets the processing layout's title and message. Action 1
 * treats target as a DMCGuideLayout, callback as a TextView and value as a guide page index: it
 * resumes auto-sliding, starts the page's GIF or video and shows the page title. Any other code
 * shows a long error toast on a BelvirixStoreActivity.
 */
package app.backup;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import kotlin.collections.CollectionsKt;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import guide.GuideAdapter;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.belvirix.flexcilnote.MainActivity;
import com.belvirix.flexcilnote.derivedproduct.norrilor.ui.loginFlow.layout.DMCGuideLayout;
import com.belvirix.flexcilnote.dmc.R;
import com.belvirix.flexcilnote.store.BelvirixStoreActivity;
import com.belvirix.flexcilnote.ui.DefaultProcessingProgressLayout;

public final class UiUpdateRunnable implements Runnable {
    public final int action;
    /**
     * target and callback are typed loosely because each action casts them to a different class.
     * value is a message resource id, a page index or an error code, depending on the action.
     */
    public final Object target;
    public final KeyEvent.Callback callback;
    public final int value;

    /**
     * Shortcut for action 0 with a null target, so only the message changes and the title stays as
     * it is.
     */
    public UiUpdateRunnable(MainActivity mainActivity, int messageResId) {
        this.action = 0;
        this.target = null;
        this.callback = mainActivity;
        this.value = messageResId;
    }

    /**
     * The caller must pair the action with matching types for target and callback, as each run
     * branch casts them; a mismatch throws a ClassCastException when run.
     */
    public UiUpdateRunnable(Object target, int value, KeyEvent.Callback callback, int action) {
        this.action = action;
        this.target = target;
        this.value = value;
        this.callback = callback;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0: {
                Integer titleResId = (Integer) this.target;
                MainActivity mainActivity = (MainActivity) this.callback;
                // A null title keeps the current title. The message is set regardless, whenever
                // the progress layout exists.
                if (titleResId != null) {
                    DefaultProcessingProgressLayout progressLayout = mainActivity.processingProgressLayout;
                    if (progressLayout != null) {
                        progressLayout.setTitle(titleResId.intValue());
                    }
                }
                DefaultProcessingProgressLayout defaultProcessingProgressLayout = mainActivity.processingProgressLayout;
                if (defaultProcessingProgressLayout != null) {
                    defaultProcessingProgressLayout.setMessage(this.value);
                    return;
                }
                return;
            }
            case 1: {
                DMCGuideLayout guideLayout = (DMCGuideLayout) this.target;
                TextView textView = (TextView) this.callback;
                // If the user had scrolled by hand, the auto-slide runnable is scheduled again
                // after autoSlideDelay and the flag is cleared.
                if (guideLayout.userScrolling) {
                    guideLayout.handler.postDelayed(guideLayout.autoSlideRunnable, guideLayout.autoSlideDelay);
                    guideLayout.userScrolling = false;
                }
                // getOrNull turns an out-of-range index into null, which falls back to the add
                // string as the title and skips media loading. For example, value 5 with three
                // guide items shows the add string.
                GuideAdapter.GuideItem guideItem = (GuideAdapter.GuideItem) CollectionsKt.getOrNull(guideLayout.guideItems, this.value);
                int titleResId;
                if (guideItem != null) {
                    titleResId = guideItem.titleResId;
                } else {
                    titleResId = R.string.add;
                }
                if (guideItem != null) {
                    ViewGroup pager = guideLayout.viewPager;
                    View pagerChild;
                    if (pager != null) {
                        // ViewPager2's first child is its internal RecyclerView; the current
                        // page's view holder is found through that RecyclerView's layout manager.
                        pagerChild = pager.getChildAt(0);
                    } else {
                        pagerChild = null;
                    }
                    if (pagerChild instanceof RecyclerView) {
                        RecyclerView recyclerView = (RecyclerView) pagerChild;
                        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                        RecyclerView.ViewHolder viewHolder;
                        if (layoutManager != null) {
                            Integer currentItem = null;
                            ViewPager2 viewPager2 = guideLayout.viewPager;
                            if (viewPager2 != null) {
                                currentItem = Integer.valueOf(viewPager2.getCurrentItem());
                            }
                            // The page view is looked up at the pager's current item, not at
                            // value.
                            View pageView = layoutManager.findViewByPosition(currentItem.intValue());
                            if (pageView != null) {
                                viewHolder = recyclerView.getChildViewHolder(pageView);
                            } else {
                                viewHolder = null;
                            }
                        } else {
                            viewHolder = null;
                        }
                        View pageItemView;
                        if (viewHolder != null) {
                            pageItemView = viewHolder.itemView;
                        } else {
                            pageItemView = null;
                        }
                        if (pageItemView != null) {
                            GuideAdapter guideAdapter = guideLayout.guideAdapter;
                            if (guideAdapter != null) {
                                Context context = guideAdapter.context;
                                // Media errors are caught, so the title below is still set.
                                try {
                                    // VIDEO plays a video resource and GIF loads a GIF; other
                                    // types load no media.
                                    GuideAdapter.MediaType type = guideItem.type;
                                    int mediaResId = guideItem.mediaResId;
                                    if (type != GuideAdapter.MediaType.VIDEO) {
                                        if (type == GuideAdapter.MediaType.GIF) {
                                            ImageView gifView = pageItemView.findViewById(R.id.prod_bg_guide_gif_image_item);
                                            guideAdapter.guideImageView = gifView;
                                            if (gifView != null) {
                                                RequestManager requestManager = Glide.with(context);
                                                // Any earlier Glide load into this view is cleared
                                                // first. The GIF is center-cropped, cached with the
                                                // automatic disk strategy and cross-faded in over
                                                // 300 ms.
                                                requestManager.clear(gifView);
                                                RequestBuilder<GifDrawable> requestBuilder = Glide.with(context).asGif().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).centerCrop();
                                                DrawableTransitionOptions transitionOptions = new DrawableTransitionOptions();
                                                transitionOptions.transition(new DrawableCrossFadeFactory.Builder(300).build());
                                                requestBuilder.transition(transitionOptions).load(Integer.valueOf(mediaResId)).into(gifView);
                                            }
                                        }
                                    } else {
                                        VideoView playingVideo = guideAdapter.guideVideoView;
                                        // A video still playing in the previously stored view is
                                        // stopped before the adapter's stored view is replaced by
                                        // this page's view.
                                        if (playingVideo != null && playingVideo.isPlaying()) {
                                            VideoView videoToStop = guideAdapter.guideVideoView;
                                            if (videoToStop != null) {
                                                videoToStop.stopPlayback();
                                            }
                                        }
                                        View videoItem = pageItemView.findViewById(R.id.prod_bg_guide_video_item);
                                        VideoView newVideoView = videoItem instanceof VideoView ? (VideoView) videoItem : null;
                                        guideAdapter.guideVideoView = newVideoView;
                                        if (newVideoView != null) {
                                            // The video is addressed by an android.resource Uri
                                            // whose authority is the package name and whose path
                                            // is the resource id; the view then takes focus and
                                            // starts playing.
                                            newVideoView.setVideoURI(new Uri.Builder().scheme(ContentResolver.SCHEME_ANDROID_RESOURCE).authority(newVideoView.getContext().getPackageName()).path(String.valueOf(mediaResId)).build());
                                            newVideoView.requestFocus();
                                            newVideoView.start();
                                        }
                                    }
                                } catch (Exception e) {
                                    // media that cannot be shown is skipped
                                }
                            }
                        }
                    }
                }
                // The title is set last, after any media work, and only if a TextView was given.
                if (textView != null) {
                    textView.setText(titleResId);
                    return;
                }
                return;
            }
            default: {
                String message = (String) this.target;
                BelvirixStoreActivity belvirixStoreActivity = (BelvirixStoreActivity) this.callback;
                // Only value appears in the toast, after "SC_ERROR: "; e.g. value 3 shows
                // "SC_ERROR: 3".
                Toast.makeText(belvirixStoreActivity, "SC_ERROR: " + this.value, Toast.LENGTH_LONG).show();
                return;
            }
        }
    }
}
