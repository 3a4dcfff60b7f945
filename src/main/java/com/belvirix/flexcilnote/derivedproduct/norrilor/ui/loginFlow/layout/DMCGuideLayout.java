/*
 * Builds an onboarding pager once the layout is inflated. Four image-and-caption items go into a
 * GuideAdapter on the ViewPager2, a TabLayout is bound to it as a page indicator, and a next
 * button gets a click listener. A main-thread Handler posts autoSlideRunnable 16 seconds out. The
 * page-change callback uses the userScrolling flag to cancel that post while the user drags and to
 * restart the wait when the scroll state changes. Each page selection defers a caption update by
 * 250 ms, and nothing is set up unless the indicator TabLayout is present.
 */
package com.belvirix.flexcilnote.derivedproduct.norrilor.ui.loginFlow.layout;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.activity.ViewActionRunnable;
import androidx.viewpager2.widget.ViewPager2;

import app.audio.share.ClickDispatcher;

import guide.GuideAdapter;

import app.backup.UiUpdateRunnable;

import com.belvirix.flexcilnote.dmc.R;
import com.google.android.material.tabs.TabLayout;

import loginflow.GuideActionListener;

import indicator.DiamondResult;

import java.util.ArrayList;

public final class DMCGuideLayout extends FrameLayout {
    public static final int DEFAULT_FIELD_VALUE = 0;
    public GuideAdapter guideAdapter;
    /**
     * Bound to the main looper, so autoSlideRunnable and every removal of it run on the UI thread.
     */
    public final Handler handler;
    /**
     * Filled with four items in onFinishInflate and then handed to the adapter, which receives
     * this same list.
     */
    public final ArrayList<GuideAdapter.GuideItem> guideItems;
    public ViewPager2 viewPager;
    public GuideActionListener guideActionListener;
    /**
     * Delay in milliseconds before the auto-slide runnable fires: 16000 ms is 16 seconds.
     */
    public final long autoSlideDelay = 16000;
    public boolean autoSlideEnabled;
    /**
     * Becomes true at the first drag (scroll state 1). While it is true, page scrolling cancels
     * the auto-slide post and each scroll-state change reschedules it.
     */
    public boolean userScrolling;
    public final ViewActionRunnable autoSlideRunnable;

    public DMCGuideLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkNotNullParameter(context, "context");
        this.handler = new Handler(Looper.getMainLooper());
        this.guideItems = new ArrayList<>();
        // Created once here so that every removeCallbacks call matches the same instance that was
        // posted.
        this.autoSlideRunnable = new ViewActionRunnable(6, this);
    }

    @Override
    public final void onFinishInflate() {
        TabLayout tabLayout;
        super.onFinishInflate();

        // The pager, indicator, caption and button are each looked up by id and cast only if the
        // type matches, so a missing or differently typed view yields null instead of a crash.
        View view = this.findViewById(R.id.id_guide_bg_pager);
        ViewPager2 viewPager;
        if (view instanceof ViewPager2) {
            viewPager = (ViewPager2) view;
        } else {
            viewPager = null;
        }

        this.viewPager = viewPager;
        view = this.findViewById(R.id.id_guide_item_indicator);

        if (view instanceof TabLayout) {
            tabLayout = (TabLayout) view;
        } else {
            tabLayout = null;
        }

        // Without the TabLayout indicator nothing below runs: no items, no adapter, no callbacks
        // and no button listener.
        if (tabLayout == null) {

        } else {
            view = this.findViewById(R.id.id_guide_item_textview);
            TextView textView1;
            if (view instanceof TextView) {
                textView1 = (TextView) view;
            } else {
                textView1 = null;
            }

            ArrayList<GuideAdapter.GuideItem> items = this.guideItems;
            GuideAdapter.MediaType mediaType = GuideAdapter.MediaType.IMAGE;
            boolean isFirstItem = true;

            // Only the first item passes true as its third argument; the other three pass false.
            GuideAdapter.GuideItem guideItem = new GuideAdapter.GuideItem(R.drawable.app_guide_1, R.string.dmc_guide_item_1_text, isFirstItem);
            items.add(guideItem);
            isFirstItem = false;
            guideItem = new GuideAdapter.GuideItem(R.drawable.app_guide_2, R.string.dmc_guide_item_2_text, isFirstItem);
            items.add(guideItem);
            isFirstItem = false;
            guideItem = new GuideAdapter.GuideItem(R.drawable.app_guide_3, R.string.dmc_guide_item_3_text, isFirstItem);
            items.add(guideItem);
            isFirstItem = false;
            guideItem = new GuideAdapter.GuideItem(R.drawable.app_guide_4, R.string.dmc_guide_item_4_text, isFirstItem);
            items.add(guideItem);
            // When the pager is missing, the items are still added and the button is still wired,
            // but the adapter, callbacks and auto-slide are skipped.
            if (this.viewPager != null) {
                Context ctx = this.getContext();
                Intrinsics.checkNotNullExpressionValue(ctx, "getContext(...)");
                GuideAdapter adapter = new GuideAdapter(items, ctx);

                this.guideAdapter = adapter;
                ViewPager2 pager = this.viewPager;
                if (pager != null) {
                    pager.setAdapter(adapter);
                }

                ViewPager2 pager2 = this.viewPager;
                if (pager2 != null) {
                    ViewPager2.OnPageChangeCallback listener = new ViewPager2.OnPageChangeCallback() {
                        // ViewPager2 reports 0 for idle, 1 for dragging and 2 for settling. Trace
                        // of a swipe: at state 1 userScrolling is still false, so nothing is
                        // rescheduled and the flag is set. At state 2 the post is reset to 16 s,
                        // onPageScrolled then cancels it during settling, and state 0 resets it
                        // again, so the timer restarts once the page comes to rest.
                        @Override
                        public void onPageScrollStateChanged(int state) {
                            DMCGuideLayout guide = DMCGuideLayout.this;
                            if (guide.userScrolling) {
                                Handler h = guide.handler;
                                ViewActionRunnable runnable = guide.autoSlideRunnable;
                                h.removeCallbacks(runnable);
                                guide.handler.postDelayed(runnable, guide.autoSlideDelay);
                            }

                            // The flag is only written while it is false and the state is not
                            // settling, so settling alone never sets it.
                            if (guide.userScrolling || state == 2) {

                            } else {
                                guide.userScrolling = (state == 1) ? true : false;
                            }
                        }

                        // Fires on every scroll frame, so clearing the post here keeps an
                        // auto-slide from firing while the user is scrolling.
                        @Override
                        public void onPageScrolled(int position, float offset, int offsetPixels) {
                            DMCGuideLayout guide = DMCGuideLayout.this;
                            if (guide.userScrolling) {
                                Handler h = guide.handler;
                                ViewActionRunnable runnable = guide.autoSlideRunnable;
                                h.removeCallbacks(runnable);
                            }
                        }

                        // Posts a UiUpdateRunnable on this view 250 ms later instead of updating
                        // at once. It carries the selected position and the caption view, which
                        // may be null.
                        @Override
                        public void onPageSelected(int position) {
                            View target = DMCGuideLayout.this;
                            TextView textView = textView1;
                            target.postDelayed(new UiUpdateRunnable(target, position, textView, 1), 250L);
                        }
                    };
                    pager2.registerOnPageChangeCallback(listener);
                }

                // Passed to TabLayoutMediator as its tab configuration strategy; attach() creates
                // one tab per adapter item, so the loop below sees four tabs.
                DiamondResult config = new DiamondResult(5);

                ViewPager2 vp = viewPager;
                Intrinsics.checkNotNull(vp);
                new com.google.android.material.tabs.TabLayoutMediator(tabLayout, vp, config).attach();

                // Tabs are made non-clickable, so the indicator only mirrors the pager and tapping
                // a dot does not change the page.
                int count = tabLayout.getTabCount();
                for (int l = 0; l < count; l += 1) {
                    TabLayout.Tab gTab = tabLayout.getTabAt(l);
                    if (gTab != null) {
                        View actionView = gTab.view;
                        if (actionView != null) {
                            actionView.setClickable(false);
                        }
                    }
                }

                // Both branches post the runnable autoSlideDelay later. When autoSlideEnabled is
                // true, any pending post is removed first so only one stays queued.
                boolean enabled = this.autoSlideEnabled;

                Handler h = this.handler;
                long long_value = this.autoSlideDelay;
                ViewActionRunnable runnable = this.autoSlideRunnable;
                if (enabled) {
                    h.removeCallbacks(runnable);
                    h.postDelayed(runnable, long_value);
                } else {
                    h.postDelayed(runnable, long_value);
                }

                DiamondResult tabFactory = new DiamondResult(4);

                ViewPager2 innerPager = this.viewPager;
                Intrinsics.checkNotNull(innerPager);
                new com.google.android.material.tabs.TabLayoutMediator(tabLayout, innerPager, tabFactory).attach();
            }

            Button button = null;

            view = this.findViewById(R.id.id_guide_item_next_btn);
            if (view instanceof Button) {
                button = (Button) view;
            }

            // The next button's listener is set whether or not the pager was found.
            if (button != null) {
                button.setOnClickListener(new ClickDispatcher(2, this));
            }
        }
    }

    /**
     * Stores the listener with no other effect; it must be non-null.
     */
    public final void setGuideActionListener(GuideActionListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.guideActionListener = listener;
    }
}
