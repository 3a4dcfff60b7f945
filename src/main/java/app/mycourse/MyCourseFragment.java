/*
 * Shows the course site in a web view that the host supplies and this fragment only borrows.
 * onViewCreated binds the toolbar, takes the host's web view through a weak reference, starts a
 * load via checkNetworkAndLoad and adds the view to its container. onDestroyView saves the current
 * URL in the static CacheUtils.pendingPath, detaches the view and drops the reference. Because
 * that saved path outlives the instance, the next view reloads the last page instead of the login
 * course URL. WebViewStateListener drives the loading view and updateNavButtons as pages start and
 * finish.
 */
package app.mycourse;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.fragment.app.IndexedRunnable;

import app.analytics.CacheUtils;
import app.fab.FabMenuFragment;

import network.ServerSettings;
import norrilor.NorriLorClient;
import norrilor.PopupClickListener;
import norrilor.login.ClickDispatcher;

import com.belvirix.flexcilnote.BelvirixNoteApplication;
import com.belvirix.flexcilnote.dmc.R;
import com.belvirix.flexcilnote.ui.webview.BelvirixWebView;

import kotlinx.coroutines.BuildersKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;

import java.lang.ref.WeakReference;

import kotlin.jvm.functions.Function0;

public final class MyCourseFragment extends FabMenuFragment {
   public static final int ZERO = 0;
   public ImageButton backButton;
   public ImageButton reloadButton;
   public RelativeLayout headerView;
   /**
    * Weak so this fragment does not keep the host's web view alive; each read must handle both a
    * null reference and a cleared one.
    */
   public WeakReference<BelvirixWebView> webViewRef;
   public FrameLayout webViewContainer;
   public ViewGroup loadingView;
   public ImageButton forwardButton;
   /**
    * Supplies the web view and receives reloadWebView on teardown. When it is null, onViewCreated
    * attaches no web view and starts no load.
    */
   public MyCourseHost listener;

   public static final String getLoginCourseUrl(MyCourseFragment fragment) {
      // Uses the application context rather than the fragment's, so the URL can be built even
      // while the fragment is detached.
      Context context = BelvirixNoteApplication.AppContextHolder.requireAppContext();
      String base;
      try {
         SharedPreferences preferences = context.getSharedPreferences("dmc_pref", 0);
         // The login type defaults to 1 when unset. A value of 1 selects the default base and any
         // other value selects the alternate one, so a stored 2 picks the alternate base.
         if (preferences.getInt("dmc_user_login_type", 1) != 1) {
            base = "https://korean.learning.example/";
         } else {
            base = "https://learning.example/";
         }
      } catch (Exception e) {
         // A failure while reading preferences falls back to the default base, so the method still
         // builds a URL.
         e.printStackTrace();
         base = "https://learning.example/";
      }
      // Both bases end with a slash, so appending the relative path forms a complete address
      // before ServerSettings.resolve is applied.
      return ServerSettings.resolve(base.concat("my-course/?app=true"));
   }

   public static final String getCachedCourseUrl(MyCourseFragment fragment) {
      // Holds the URL the web view showed when the previous view was destroyed, or null if there
      // was none.
      String fallbackPath = CacheUtils.pendingPath;
      if (fallbackPath == null) {
         fallbackPath = getLoginCourseUrl(fragment);
      }

      return fallbackPath;
   }

   public static final void loadUrlOnUiThread(MyCourseFragment fragment, String url, String accountToken) {
      // A null URL, or a fragment without an activity, makes this a silent no-op where nothing is
      // posted.
      if (url != null) {
         Activity activity = fragment.getActivity();
         if (activity != null) {
            activity.runOnUiThread(new IndexedRunnable(2, fragment, url, accountToken, false));
         }
      }
   }

   // Each set bit of defaultsMask resets the matching argument to its default.
   public static void checkNetworkAndLoad(MyCourseFragment fragment, Function0 onRefreshed, Function0 onCached, boolean forceRefresh, int defaultsMask) {
      // Example from onViewCreated: mask 10 has bit 8 set and bits 1 and 4 clear. So forceRefresh
      // becomes false while both callbacks are kept. Bit 2 is not checked here.
      if ((defaultsMask & 1) != 0) {
         onRefreshed = null;
      }

      if ((defaultsMask & 4) != 0) {
         onCached = null;
      }

      if ((defaultsMask & 8) != 0) {
         forceRefresh = false;
      }

      Context context = fragment.requireContext();
      boolean tokenExpired = NorriLorClient.INSTANCE.isTokenExpired(context);
      // A refresh happens only when the token is expired or forced, and only for a logged-in user.
      // An expired token with no login runs nothing, not even onCached.
      if (tokenExpired || forceRefresh) {
         context = fragment.requireContext();
         if (NorriLorClient.INSTANCE.isLoggedIn(context)) {
            // The work runs on the IO dispatcher in a new scope that is not tied to the fragment,
            // and this method returns without waiting for it.
            BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CourseLoadCoroutine(fragment, onRefreshed, null, null));
         }
      } else if (onCached != null) {
         // Any exception from the cached callback is caught and ignored, such as requireContext
         // failing inside it.
         try {
            onCached.invoke();
         } catch (Exception e) {
         }
      }

   }

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View root = inflater.inflate(R.layout.filem_fragment_mycourse, container, false);
      return root;
   }

   @Override
   public final void onDestroyView() {
      super.onDestroyView();
      WeakReference<BelvirixWebView> reference = this.webViewRef;
      BelvirixWebView webView;
      if (reference != null) {
         webView = reference.get();
      } else {
         webView = null;
      }

      // Saved before the view is detached, so getUrl still gives the last page. With no web view
      // the saved path becomes null and the next view falls back to the login course URL.
      CacheUtils.pendingPath = webView != null ? webView.getUrl() : null;

      MyCourseHost host = this.listener;
      if (host != null) {
         // Told before detaching the web view from the container.
         host.reloadWebView();
      }

      if (webView != null) {
         FrameLayout container = this.webViewContainer;
         if (container != null) {
            // The web view came from the host and may be added to a later container. A view that
            // still has a parent cannot be added elsewhere, so it is removed here.
            container.removeView(webView);
         }
      }

      // With the reference cleared, updateNavButtons and canGoBack treat the screen as having no
      // web view until the next onViewCreated.
      this.webViewRef = null;
   }

   @Override
   public final void onViewCreated(View view, Bundle savedInstanceState) {
      View containerView = view.findViewById(R.id.id_dmc_mycourse_webview_container);
      // Each lookup keeps the view only if it has the expected type. A missing or mismatched id
      // leaves the field null, and later uses check for null.
      this.webViewContainer = containerView instanceof FrameLayout ? (FrameLayout) containerView : null;
      View progress = view.findViewById(R.id.id_mycourse_webview_progress);
      this.loadingView = progress instanceof ViewGroup ? (ViewGroup) progress : null;
      View back = view.findViewById(R.id.id_mycourse_back_btn);
      this.backButton = back instanceof ImageButton ? (ImageButton) back : null;
      View forward = view.findViewById(R.id.id_mycourse_forward_btn);
      this.forwardButton = forward instanceof ImageButton ? (ImageButton) forward : null;
      View reload = view.findViewById(R.id.id_mycourse_reload_btn);
      this.reloadButton = reload instanceof ImageButton ? (ImageButton) reload : null;
      View toolbarView = view.findViewById(R.id.id_webview_toolbar);
      this.headerView = toolbarView instanceof RelativeLayout ? (RelativeLayout) toolbarView : null;

      ImageButton button = this.backButton;
      if (button != null) {
         button.setOnClickListener(new ClickDispatcher(2, this));
      }

      button = this.forwardButton;
      if (button != null) {
         button.setOnClickListener(new PopupClickListener(6, this));
      }

      button = this.reloadButton;
      if (button != null) {
         button.setOnClickListener(new app.audio.share.ClickDispatcher(4, this));
      }

      // Runs before the host's web view is taken, while webViewRef is still null, so both arrows
      // start hidden.
      this.updateNavButtons();
      ViewGroup progressGroup = this.loadingView;
      if (progressGroup != null) {
         // Only WebViewStateListener.onPageFinished hides this view, so it stays shown when the
         // host supplies no web view.
         progressGroup.setVisibility(View.VISIBLE);
      }

      MyCourseHost host = this.listener;
      if (host != null) {
         BelvirixWebView webView = host.currentWebView();
         if (webView != null) {
            this.webViewRef = new WeakReference<>(webView);
            BelvirixWebView referencedWebView = this.webViewRef.get();
            if (referencedWebView != null) {
               // Installed before the load starts, so the first page's start and finish events
               // reach the loading view and the arrows.
               referencedWebView.setBelvirixWebViewListener(new WebViewStateListener(this));
            }

            // Mask 10 forces forceRefresh to false, so a refresh runs only for an expired token.
            // Otherwise the saved or login URL loads through the cached callback.
            checkNetworkAndLoad(this, new CachedCourseUrlRunnable(this), new CachedCourseUrlFallback(this), false, 10);

            FrameLayout container = this.webViewContainer;
            if (container != null) {
               // -1 is MATCH_PARENT for both width and height, so the web view fills the
               // container.
               container.addView(webView, new ViewGroup.LayoutParams(-1, -1));
            }
         }
      }

   }

   @Override
   public final boolean canGoBack() {
      WeakReference<BelvirixWebView> reference = this.webViewRef;
      BelvirixWebView wv;
      if (reference != null) {
         wv = reference.get();
      } else {
         wv = null;
      }

      // Returns true only after stepping back in the web view's history. With no web view or no
      // history it returns false and changes nothing.
      if (wv != null && wv.canGoBack()) {
         wv.goBack();
         return true;
      }
      return false;
   }

   public final void updateNavButtons() {
      WeakReference<BelvirixWebView> reference = this.webViewRef;
      BelvirixWebView backWebView;
      // The assignment inside the condition reads the reference once. A cleared reference counts
      // as having no history, so the back button is hidden.
      if (reference != null && (backWebView = reference.get()) != null && backWebView.canGoBack()) {
         ImageButton back = this.backButton;
         if (back != null) {
            back.setVisibility(View.VISIBLE);
         }
      } else {
         ImageButton back = this.backButton;
         if (back != null) {
            // Hidden as INVISIBLE, so the toolbar layout keeps the button's space.
            back.setVisibility(View.INVISIBLE);
         }
      }

      WeakReference<BelvirixWebView> forwardReference = this.webViewRef;
      if (forwardReference != null) {
         BelvirixWebView forwardWebView = forwardReference.get();
         // The forward button mirrors the back logic: it is shown only when forward history
         // exists, and otherwise the code falls through to hide it below.
         if (forwardWebView != null && forwardWebView.canGoForward()) {
            ImageButton forward = this.forwardButton;
            if (forward == null) {
               return;
            }
            forward.setVisibility(View.VISIBLE);
            return;
         }
      }

      ImageButton forward = this.forwardButton;
      if (forward != null) {
         forward.setVisibility(View.INVISIBLE);
      }

   }
}
