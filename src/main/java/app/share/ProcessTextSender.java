package app.share;

import kotlin.jvm.internal.Intrinsics;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.fragment.app.FragmentActivity;

import kotlin.text.StringsKt;

public final class ProcessTextSender implements TextSender {

    public final Context context;

    public ProcessTextSender(FragmentActivity context) {
        this.context = context;
    }

    @Override
    public final void sendText(String text) {

        Context context = this.context;

        Intrinsics.checkNotNullParameter(text, "text");

        String packageName = "com.huawei.hitouch";

        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }

        String fixedText = StringsKt.replace(text, "\u0000", "", false);
        Intent intent = new Intent().setAction("android.intent.action.PROCESS_TEXT").setType("text/plain").putExtra("android.intent.extra.PROCESS_TEXT", fixedText).putExtra("android.intent.extra.PROCESS_TEXT_READONLY", true);

        Intrinsics.checkNotNullExpressionValue(intent, "putExtra(...)");
        intent.setPackage(packageName);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }

    }

}
