/*
 * Picks localized artwork and display titles for store products, and checks or requests storage
 * access. The two permission methods choose their permission set by Android version: on API 33 and
 * later the image, audio and video read permissions, and below that external storage write and
 * read. Both methods use matching sets, so a request made after a failed check asks for exactly
 * what was checked.
 */
package app.util;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.belvirix.flexcilnote.dmc.R;
import androidx.core.content.ContextCompat;
import androidx.core.app.ActivityCompat;

public final class AppResourceUtils {
    // Chinese, Korean and Japanese have their own artwork; every other language uses the English one.
    public static int getEndedProductDrawable(Context context, boolean isPlanner) {
        // Only the first locale in the user's list counts; for example, a device set to Korean and
        // then English gets the Korean drawable.
        String language = context.getResources().getConfiguration().getLocales().get(0).getLanguage();
        if (language != null) {
            // The hash picks a candidate language and equals confirms it, so a hash that matches
            // none of the three, or a collision, falls through to the English default.
            int hashCode = language.hashCode();
            if (hashCode != 3383) {
                if (hashCode != 3428) {
                    // Chinese matches either the bare code or the zh_cn form, and the hash decides
                    // which of the two equals checks runs.
                    if (hashCode != 3886 ? hashCode == 115862300 && language.equals("zh_cn") : language.equals("zh")) {
                        return isPlanner ? R.drawable.ic_prod_flexcilplanner_ended_ch : R.drawable.ic_prod_flexcilpackage_ended_ch;
                    }
                } else if (language.equals("ko")) {
                    return isPlanner ? R.drawable.ic_prod_flexcilplanner_ended_ko : R.drawable.ic_prod_flexcilpackage_ended_ko;
                }
            } else if (language.equals("ja")) {
                return isPlanner ? R.drawable.ic_prod_flexcilplanner_ended_jp : R.drawable.ic_prod_flexcilpackage_ended_jp;
            }
        }
        // Reached for any other language and for a null language code.
        return isPlanner ? R.drawable.ic_prod_flexcilplanner_ended_en : R.drawable.ic_prod_flexcilpackage_ended_en;
    }

    public static String getProductTitle(Context context, String prodId) {
        int titleRes;
        // A null prodId throws here. The context is used only when the id matches a known product.
        Intrinsics.checkNotNullParameter(prodId, "prodId");
        // Any id not listed leaves titleRes at the sentinel -1.
        switch (prodId) {
            case "planner.sanrio.cinnamorollundated":
                titleRes = R.string.cinnamoroll_undated_diary_purchase_window_header_title;
                break;
            case "planner.sanrio.mymelody_kuromi2022":
                titleRes = R.string.mymelody_diary_purchase_window_header_title;
                break;
            case "planner.sanrio.cinnamoroll2022":
                titleRes = R.string.cinnamoroll_diary_purchase_window_header_title;
                break;
            case "com.belvirix.flexcilnote.planner2021":
                titleRes = R.string.purchase_window_tab_color_diary;
                break;
            case "package.belvirix.business2022":
                titleRes = R.string.business_diary_package_purchase_fullwindow_header_title;
                break;
            case "planner.sanrio.hellokittyundated":
                titleRes = R.string.kitty_undated_diary_purchase_window_header_title2;
                break;
            case "planner.belvirix.business2022":
                titleRes = R.string.business_diary_purchase_fullwindow_header_title;
                break;
            case "planner.sanrio.mymelody_kuromiundated":
                titleRes = R.string.mymelody_undated_diary_purchase_window_header_title2;
                break;
            case "com.belvirix.flexcilnote.standard":
                titleRes = R.string.purchase_window_tab_belvirix_standard;
                break;
            case "planner.sanrio.hellokitty2022":
                titleRes = R.string.kitty_diary_purchase_window_header_title2;
                break;
            case "com.belvirix.flexcilnote.plannerpack2021":
                titleRes = R.string.purchase_window_tab_standard_planner_pack;
                break;
            default:
                titleRes = -1;
                break;
        }
        if (titleRes == -1) {
            // Unrecognised ids come back unchanged as their own title; for example,
            // "some.other.id" is returned as "some.other.id".
            return prodId;
        }
        return context.getString(titleRes);
    }

    public static boolean hasStoragePermissions(Activity activity) {
        // A null activity counts as not granted.
        if (activity == null) {
            return false;
        }
        int sdkInt = Build.VERSION.SDK_INT;
        // Returns true only if every permission in the version's set is granted, since
        // checkSelfPermission returns 0 for PERMISSION_GRANTED. If one media permission is denied
        // on API 33, the result is false.
        return sdkInt >= 33 ? ContextCompat.checkSelfPermission(activity, "android.permission.READ_MEDIA_IMAGES") == 0 && ContextCompat.checkSelfPermission(activity, "android.permission.READ_MEDIA_AUDIO") == 0 && ContextCompat.checkSelfPermission(activity, "android.permission.READ_MEDIA_VIDEO") == 0 : ContextCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE") == 0 && ContextCompat.checkSelfPermission(activity, "android.permission.READ_EXTERNAL_STORAGE") == 0;
    }

    public static void requestStoragePermissions(Activity activity) {
        // A null activity means no request is made.
        if (activity != null) {
            int sdkInt = Build.VERSION.SDK_INT;
            if (sdkInt >= 33) {
                // The request is shown to the user asynchronously, so the grant state is not known
                // when this returns. Both branches use request code 2000, so the activity's result
                // callback sees the same code whichever set was asked for.
                ActivityCompat.requestPermissions(activity, new String[]{"android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_AUDIO", "android.permission.READ_MEDIA_VIDEO"}, 2000);
            } else {
                ActivityCompat.requestPermissions(activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, 2000);
            }
        }
    }
}
