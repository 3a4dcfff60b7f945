/*
 * One click listener shared by several toolbar buttons, with the mode passed at construction
 * selecting the action. Mode 0 opens a web page in the activity's left panel together with the
 * client's access token. Mode 2 moves the PDF view to its target page. Modes 1, 3 and 4, and any
 * other value, go to the fragment's button, option, setting and more handlers.
 */
package app.writing.callbacks;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.belvirix.flexcilnote.activities.MiveViaActivity;
import com.belvirix.flexcilnote.dmc.R;
import com.belvirix.flexcilnote.miveVia.WritingFragment;
import com.belvirix.flexcilnote.miveVia.leftpannel.LeftPannelContainerLayout;
import com.belvirix.flexcilnote.miveVia.writingContent.AnnotationPDFView;

import network.ServerSettings;
import norrilor.NorriLorClient;

public final class ToolbarClickListener implements View.OnClickListener {

    public final int mode;
    public final WritingFragment fragment;

    public ToolbarClickListener(WritingFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                // Only a MiveViaActivity host with a LeftPannelContainerLayout opens the web
                // page; otherwise the click does nothing.
                FragmentActivity hostActivity = this.fragment.getHostActivity();
                MiveViaActivity activity;
                if (hostActivity instanceof MiveViaActivity) {
                    activity = (MiveViaActivity) hostActivity;
                } else {
                    activity = null;
                }
                if (activity != null) {
                    View leftPanel = activity.findViewById(R.id.id_writing_leftpannel_container);
                    if (leftPanel instanceof LeftPannelContainerLayout) {
                        Context context = activity.getApplicationContext();
                        String baseUrl;
                        try {
                            // Reads the stored login type, which defaults to 1 when absent; any
                            // other value picks the alternate base address, and a failure while
                            // reading falls back to the same address as type 1.
                            SharedPreferences sharedPreferences = context.getSharedPreferences("dmc_pref", 0);
                            if (sharedPreferences.getInt("dmc_user_login_type", 1) != 1) {
                                baseUrl = "https://korean.courses.example/";
                            } else {
                                baseUrl = "https://courses.example/";
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            baseUrl = "https://courses.example/";
                        }
                        // The page path is appended to the chosen base and passed through
                        // ServerSettings.resolve before the panel receives it.
                        String url = ServerSettings.resolve(baseUrl.concat("my-course/?app=true"));
                        activity.toggleLeftPanel(true, url, NorriLorClient.INSTANCE.getAccessToken(activity), true, false, false);
                    }
                }
                return;
            }
            case 1:
                this.fragment.onToolbarButtonClick();
                return;
            case 2: {
                AnnotationPDFView pdfView = this.fragment.pdfView;
                if (pdfView != null) {
                    // The target page is computed with false, and the view is read again before
                    // the move, so a view cleared in between is skipped.
                    int pageIndex = pdfView.getTargetPageIndex(false);
                    AnnotationPDFView pdfView1 = this.fragment.pdfView;
                    if (pdfView1 != null) {
                        pdfView1.moveToPage(pageIndex);
                    }
                }
                return;
            }
            case 3:
                this.fragment.onToolbarOptionClick();
                return;
            case 4:
                this.fragment.onToolbarSettingClick();
                return;
            // Any mode outside 0 to 4, not only 5, ends up in the more handler.
            default:
                this.fragment.onToolbarMoreClick();
                return;
        }
    }
}
