/*
 * Handles the action on the guide page in two steps. It first sets a boolean flag to true in a
 * private shared preferences file, then asks the adapter's step listener, if there is one, to move
 * to the LOGIN_CHOOSER step.
 */
package app.login;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.SharedPreferences;

import com.belvirix.flexcilnote.derivedproduct.norrilor.DMCLoginStep;

import loginflow.GuideActionListener;

public final class ChooserShownListener implements GuideActionListener {
    public final GuidePagerAdapter adapter;

    public ChooserShownListener(GuidePagerAdapter guidePagerAdapter) {
        this.adapter = guidePagerAdapter;
    }

    @Override // loginflow.GuideActionListener
    public final void onGuideAction() {
        Context context = this.adapter.context;
        Intrinsics.checkNotNullParameter(context, "context");
        // Any failure while writing is printed and swallowed, so the step change below still
        // happens. apply writes the flag asynchronously, and mode 0 keeps the file private to the
        // app.
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences("dmc_pref", 0);
            Intrinsics.checkNotNullExpressionValue(sharedPreferences, "getSharedPreferences(...)");
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("dmc_user_is_login_chooser_shown", true);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
        GuidePagerAdapter.GuidePagerListener guidePagerListener = this.adapter.listener;
        if (guidePagerListener != null) {
            guidePagerListener.onStepSelected(DMCLoginStep.LOGIN_CHOOSER);
        }
    }
}
