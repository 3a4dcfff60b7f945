package app.mycourse;

import com.belvirix.flexcilnote.ui.webview.BelvirixWebView;

/**
 * Supplies and owns the web view shown by MyCourseFragment.
 */
public interface MyCourseHost {
   BelvirixWebView currentWebView();

   /**
    * Called when the access token could not be renewed.
    */
   void onDeviceUnbound();

   /**
    * Called when the fragment's view is destroyed.
    */
   void reloadWebView();
}
