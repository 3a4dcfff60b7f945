package app.mycourse;

import com.belvirix.flexcilnote.ui.webview.BelvirixWebView;

/**
 * Supplies and owns the web view shown by MyCourseFragment.
 */
public interface MyCourseHost {
   BelvirixWebView getWebView();

   void onReady();

   /**
    * Called when the fragment's view is destroyed.
    */
   void release();
}
