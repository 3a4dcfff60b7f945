/*
 * Drives the course pages' web client directly, without loading any page, through a hand-built
 * main-frame GET request that has a user gesture and no headers. The first test checks what
 * shouldOverrideUrlLoading returns together with the next activity Robolectric records as started.
 * A course site link must give false and no activity, and each outside link must give true and an
 * ACTION_VIEW intent that carries the exact link. The second test calls the error callback and
 * then the page-start callback, reading the client's hasError field after each.
 */
package com.belvirix.flexcilnote.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import app.webview.CustomWebViewClient;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * The course pages' web client: course site links stay in the web view, while links the
 * course site can't show (mail, app schemes, notion.site, Google forms, Discord) go to the apps
 * that handle them; a page that failed is marked until the next page starts.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseWebClientTest {

    /**
     * Only getUrl varies. The other answers describe a plain user tap in the main frame, so the
     * tests change nothing but the link.
     */
    private static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            @Override
            public Uri getUrl() {
                return Uri.parse(url);
            }

            @Override
            public boolean isForMainFrame() {
                return true;
            }

            @Override
            public boolean isRedirect() {
                return false;
            }

            @Override
            public boolean hasGesture() {
                return true;
            }

            @Override
            public String getMethod() {
                return "GET";
            }

            @Override
            public Map<String, String> getRequestHeaders() {
                return Map.of();
            }
        };
    }

    @Test
    public void outsideLinksOpenInOtherApps() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WebView webView = new WebView(activity);
        CustomWebViewClient client = new CustomWebViewClient();
        webView.setWebViewClient(client);

        // False keeps the load in the web view, and the null check below confirms that nothing was
        // handed to another app.
        assertFalse(client.shouldOverrideUrlLoading(webView, request("https://learning.example/my-course/?app=true")));
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());

        for (String url : new String[]{"mailto:info@learnbox.example", "https://team.notion.site/guide",
                "https://forms.gle/abc", "https://discord.gg/course"}) {
            // The url is the failure message, so the report names the link that failed.
            assertTrue(url, client.shouldOverrideUrlLoading(webView, request(url)));
            Intent intent = Shadows.shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            // The intent's data must be the link unchanged.
            assertEquals(url, intent.getDataString());
        }
    }

    @Test
    public void failedPageIsMarkedUntilNextPageStarts() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WebView webView = new WebView(activity);
        CustomWebViewClient client = new CustomWebViewClient();
        // A null response is enough, because the test only needs the callback to set the mark.
        client.onReceivedHttpError(webView, request("https://learning.example/my-course/"), null);
        assertTrue(client.hasError);
        // Starting any page clears the mark, so an error from the old page does not carry into the
        // next one.
        client.onPageStarted(webView, "https://learning.example/my-course/", null);
        assertFalse(client.hasError);
    }
}
