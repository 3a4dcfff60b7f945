/*
 * Builds the pages of the login pager and wires each one to a listener object that keeps this
 * adapter for its context and step listener. Position 0 and any position past 2 get the guide
 * layout, position 1 gets the chooser layout and position 2 gets the login layout. The page object
 * handed to the pager is the view itself, and isViewFromObject and destroyItem rely on that. Weak
 * references keep the latest chooser and login layouts reachable without holding them after the
 * pager drops them.
 */
package app.login;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.support.v4.media.session.b_2;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.belvirix.flexcilnote.derivedproduct.norrilor.DMCLoginStep;
import com.belvirix.flexcilnote.derivedproduct.norrilor.ui.loginFlow.layout.DMCGuideLayout;
import com.belvirix.flexcilnote.derivedproduct.norrilor.ui.loginFlow.layout.DMCLoginChooserLayout;
import com.belvirix.flexcilnote.derivedproduct.norrilor.ui.loginFlow.layout.DMCLoginLayout;
import com.belvirix.flexcilnote.dmc.R;

import java.lang.ref.WeakReference;

public final class GuidePagerAdapter extends PagerAdapter {
    public WeakReference<DMCLoginChooserLayout> chooserRef;
    public final Context context;
    /**
     * May be null; every listener class in this package checks it before calling onStepSelected.
     */
    public final GuidePagerListener listener;
    public WeakReference<DMCLoginLayout> loginRef;

    public interface GuidePagerListener {
        void onClose();

        void onStepSelected(DMCLoginStep step);
    }

    public GuidePagerAdapter(Context context, GuidePagerListener listener) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
        this.listener = listener;
    }

    /**
     * Inflates the guide layout without attaching it, then gives it a ChooserShownListener.
     * Returns null when the inflated view is not a guide layout, and instantiateItem handles that
     * case.
     */
    public final DMCGuideLayout createGuideLayout(ViewGroup container) {
        View view = b_2.n(container, R.layout.product_norrilor_guide_layout, container, false);
        DMCGuideLayout guideLayout = view instanceof DMCGuideLayout ? (DMCGuideLayout) view : null;
        if (guideLayout != null) {
            guideLayout.setGuideActionListener(new ChooserShownListener(this));
        }
        new WeakReference(guideLayout);
        return guideLayout;
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public final void destroyItem(ViewGroup container, int position, Object obj) {
        Intrinsics.checkNotNullParameter(container, "container");
        Intrinsics.checkNotNullParameter(obj, "obj");
        container.removeView((View) obj);
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public final int getCount() {
        // The page count comes from the GUIDE step, so any position beyond 2 falls into the last
        // branch of instantiateItem.
        return DMCLoginStep.GUIDE.getPages();
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public final Object instantiateItem(ViewGroup container, int position) {
        FrameLayout layout;
        Intrinsics.checkNotNullParameter(container, "container");
        // Example: position 1 inflates the chooser layout, attaches a LoginActionListener and
        // stores the layout in chooserRef. Each call replaces the stored reference with the newest
        // instance.
        if (position == 0) {
            layout = createGuideLayout(container);
        } else if (position == 1) {
            View chooserView = b_2.n(container, R.layout.product_norrilor_login_chooser_layout, container, false);
            DMCLoginChooserLayout chooserLayout = chooserView instanceof DMCLoginChooserLayout ? (DMCLoginChooserLayout) chooserView : null;
            if (chooserLayout != null) {
                chooserLayout.setLoginChooserActionListener(new LoginActionListener(this));
            }
            this.chooserRef = new WeakReference<>(chooserLayout);
            layout = chooserLayout;
        } else if (position == 2) {
            View loginView = b_2.n(container, R.layout.product_norrilor_login_layout, container, false);
            DMCLoginLayout loginLayout = loginView instanceof DMCLoginLayout ? (DMCLoginLayout) loginView : null;
            if (loginLayout != null) {
                loginLayout.setLoginActionListener(new AccountLoginListener(this));
            }
            this.loginRef = new WeakReference<>(loginLayout);
            layout = loginLayout;
        } else {
            layout = createGuideLayout(container);
        }
        // A null layout means the inflated view had an unexpected type. In that case the base
        // PagerAdapter implementation is used and nothing is added to the container.
        if (layout == null) {
            return super.instantiateItem(container, position);
        }
        container.addView(layout);
        return layout;
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public final boolean isViewFromObject(View view, Object obj) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(obj, "obj");
        // Plain equality works only because instantiateItem returns the added view itself as the
        // page key.
        return Intrinsics.areEqual(view, obj);
    }
}
