/*
 * Keeps http and https pages inside the WebView and hands every other URL, plus web URLs matching
 * a few host fragments, to other apps through an ACTION_VIEW intent. It also tracks a hasError
 * flag for the current page: cleared when a page starts, set by host-lookup failures, HTTP error
 * responses and SSL errors. Page start and finish go to an optional PageLoadListener after the
 * base class runs.
 */
package app.webview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import kotlin.text.StringsKt;

public final class CustomWebViewClient extends WebViewClient {

        /**
         * When null, start and finish events are not forwarded.
         */
        public PageLoadListener listener;
        /**
         * Stays true until the next onPageStarted, so it reflects the most recent page load.
         */
        public boolean hasError;

        /**
         * Any failure, such as no app able to handle the URI, is logged and swallowed; with a null
         * view or context nothing is started.
         */
        public static void openExternalUrl(WebView view, String url) {

            try {
                // intent 객체 생성
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

                // intent 실행
                if (view != null && view.getContext() != null) {
                    Context context = view.getContext();
                    context.startActivity(intent);
                }
            } catch (Exception e) {
                Log.i("NotesWV", "shouldOverrideUrlLoading Exception:" + e);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            if (listener != null) {
                listener.onPageFinished(view, url);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Reset before notifying the listener so errors from an earlier page do not carry
            // over.
            hasError = false;

            if (listener != null) {
                listener.onPageStarted(view, url, favicon);
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);

            // Only host-lookup failures count among general load errors; other error codes leave
            // the flag unchanged.
            if (error != null && error.getErrorCode() == WebViewClient.ERROR_HOST_LOOKUP) {
                hasError = true;
            }
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);

            // This callback fires for an error status on any resource, so a failing image or
            // script also marks the page.
            hasError = true;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // The base implementation cancels the load.
            super.onReceivedSslError(view, handler, error);

            hasError = true;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String url = null;

            if ((request != null ? request.getUrl() : null) != null) {
                url = request.getUrl().toString();
            }

            String processedUrl = url;

            // The scheme match is case-sensitive, so mailto: or an upper-case HTTPS: URL leaves
            // the WebView; returning true stops the WebView from loading it.
            if (url != null && !StringsKt.startsWith(url, "http://", false) && !StringsKt.startsWith(url, "https://", false)) {
                openExternalUrl(view, url);
                return true;
            } else if (processedUrl != null && StringsKt.contains(processedUrl, "notion.site", false) || processedUrl != null && StringsKt.contains(processedUrl, "forms.gle", false) || processedUrl != null && StringsKt.contains(processedUrl, "discord.com", false) || processedUrl != null && StringsKt.contains(processedUrl, "discord.gg", false)) {
                openExternalUrl(view, url);
                return true;
            }

            return false;
        }

}
