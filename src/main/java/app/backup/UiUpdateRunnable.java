package app.backup;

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

/**
 * Shared UI runnable: action 0 updates the progress dialog, 1 moves the guide pager to a page, and
 * any other value shows a store error toast.
 */
public final class UiUpdateRunnable implements Runnable {
    public final int action;
    public final Object target;
    public final KeyEvent.Callback callback;
    public final int value;

    /**
     * Action 0 via this constructor leaves the title unchanged, because target is null.
     */
    public UiUpdateRunnable(MainActivity mainActivity, int i) {
        this.action = 0;
        this.target = null;
        this.callback = mainActivity;
        this.value = i;
    }

    public UiUpdateRunnable(Object obj, int i, KeyEvent.Callback callback, int i2) {
        this.action = i2;
        this.target = obj;
        this.value = i;
        this.callback = callback;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0: {
                // For action 0 target is an optional title resource id; null keeps the current
                // title.
                Integer num = (Integer) this.target;
                MainActivity mainActivity = (MainActivity) this.callback;
                int i3 = MainActivity.NONE;
                if (num != null) {
                    DefaultProcessingProgressLayout progressLayout = mainActivity.processingProgressLayout;
                    if (progressLayout != null) {
                        progressLayout.setTitle(num.intValue());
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
                DMCGuideLayout dMCGuideLayout = (DMCGuideLayout) this.target;
                TextView textView = (TextView) this.callback;
                // A manual swipe stops auto sliding, so it is scheduled again here and the flag is
                // cleared so it is not queued twice.
                if (dMCGuideLayout.userScrolling) {
                    dMCGuideLayout.handler.postDelayed(dMCGuideLayout.autoSlideRunnable, dMCGuideLayout.autoSlideDelay);
                    dMCGuideLayout.userScrolling = false;
                }
                // getOrNull guards against a page index outside the guide list; the title then
                // falls back to R.string.add and no media is loaded.
                GuideAdapter.GuideItem guideItem = (GuideAdapter.GuideItem) CollectionsKt.getOrNull(dMCGuideLayout.guideItems, this.value);
                int i2;
                if (guideItem != null) {
                    i2 = guideItem.titleResId;
                } else {
                    i2 = R.string.add;
                }
                if (guideItem != null) {
                    ViewGroup viewGroup = dMCGuideLayout.viewPager;
                    View view3;
                    if (viewGroup != null) {
                        // ViewPager2 keeps its pages in an inner RecyclerView, its first child, so
                        // the page view is found through that recycler's layout manager.
                        view3 = viewGroup.getChildAt(0);
                    } else {
                        view3 = null;
                    }
                    if (view3 instanceof RecyclerView) {
                        RecyclerView recyclerView = (RecyclerView) view3;
                        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                        RecyclerView.ViewHolder viewHolder;
                        if (layoutManager != null) {
                            Integer num2 = null;
                            ViewPager2 viewPager2 = dMCGuideLayout.viewPager;
                            if (viewPager2 != null) {
                                num2 = Integer.valueOf(viewPager2.getCurrentItem());
                            }
                            View t = layoutManager.findViewByPosition(num2.intValue());
                            if (t != null) {
                                viewHolder = recyclerView.getChildViewHolder(t);
                            } else {
                                viewHolder = null;
                            }
                        } else {
                            viewHolder = null;
                        }
                        View view;
                        if (viewHolder != null) {
                            view = viewHolder.itemView;
                        } else {
                            view = null;
                        }
                        if (view != null) {
                            GuideAdapter guideAdapter = dMCGuideLayout.guideAdapter;
                            if (guideAdapter != null) {
                                Context context = guideAdapter.context;
                                try {
                                    // Ordinal 1 plays a video resource and ordinal 2 loads a GIF;
                                    // other types load no media.
                                    int ordinal = guideItem.type.ordinal();
                                    int i5 = guideItem.mediaResId;
                                    if (ordinal != 1) {
                                        if (ordinal == 2) {
                                            ImageView imageView2 = (ImageView) view.findViewById(R.id.prod_bg_guide_gif_image_item);
                                            guideAdapter.guideImageView = imageView2;
                                            if (imageView2 != null) {
                                                RequestManager requestManager = Glide.with(context);
                                                // Clearing the previous request keeps an older GIF
                                                // from loading into a view that has since been
                                                // recycled.
                                                requestManager.clear(imageView2);
                                                RequestBuilder<GifDrawable> requestBuilder = Glide.with(context).asGif().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).centerCrop();
                                                DrawableTransitionOptions transitionOptions = new DrawableTransitionOptions();
                                                // Each new GIF fades in over 300 ms.
                                                transitionOptions.transition(new DrawableCrossFadeFactory.Builder(300).build());
                                                requestBuilder.transition(transitionOptions).load(Integer.valueOf(i5)).into(imageView2);
                                            }
                                        }
                                    } else {
                                        VideoView videoView = guideAdapter.guideVideoView;
                                        // Stops the video from the previous page before
                                        // guideVideoView is pointed at the new page's view.
                                        if (videoView != null && videoView.isPlaying()) {
                                            VideoView videoView2 = guideAdapter.guideVideoView;
                                            if (videoView2 != null) {
                                                videoView2.stopPlayback();
                                            }
                                        }
                                        View videoItem = view.findViewById(R.id.prod_bg_guide_video_item);
                                        VideoView videoView3 = videoItem instanceof VideoView ? (VideoView) videoItem : null;
                                        guideAdapter.guideVideoView = videoView3;
                                        if (videoView3 != null) {
                                            videoView3.setVideoURI(new Uri.Builder().scheme("android.resource").authority(videoView3.getContext().getPackageName()).path(String.valueOf(i5)).build());
                                            videoView3.requestFocus();
                                            videoView3.start();
                                        }
                                    }
                                } catch (Exception e) {
                                    // media that cannot be shown is skipped
                                }
                            }
                        }
                    }
                }
                if (textView != null) {
                    textView.setText(i2);
                    return;
                }
                return;
            }
            default: {
                String str = (String) this.target;
                BelvirixStoreActivity belvirixStoreActivity = (BelvirixStoreActivity) this.callback;
                // For this action value holds the error code; the target string is not shown.
                Toast.makeText(belvirixStoreActivity, "SC_ERROR: " + this.value, Toast.LENGTH_LONG).show();
                return;
            }
        }
    }
}
