/*
 * Opens a note as a logged-in user and taps the toolbar's course button. It checks the left
 * panel's web view loads the my-course page with the current access token in a Bearer header. The
 * panel renews the token when it is inflated, so the test waits for that renewal before reading
 * the token. It then idles long enough for the panel to slide open before reading the shadow web
 * view's last load.
 */
package com.belvirix.flexcilnote.editor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.belvirix.flexcilnote.activities.MiveViaActivity;
import com.belvirix.flexcilnote.dmc.R;
import com.belvirix.flexcilnote.login.PlatformTestSupportKt;
import com.belvirix.flexcilnote.miveVia.leftpannel.LeftPannelContainerLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

import norrilor.NorriLorClient;
import stub.platform.CoursePlatformServer;

/**
 * The course panel in the editor: logged in, the toolbar's course button opens the left
 * panel, and once it has slid open its web view loads the platform's my-course page with the
 * account's token as a Bearer header.
 */
@RunWith(RobolectricTestRunner.class)
public class CoursePanelTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * A new server per test: started in setUp and stopped in tearDown.
     */
    private CoursePlatformServer server;

    @Before
    public void setUp() {
        server = PlatformTestSupportKt.startPlatform();
    }

    @After
    public void tearDown() {
        PlatformTestSupportKt.stopPlatform(server);
    }

    @Test
    public void courseButtonOpensMyCoursePageInTheLeftPanel() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PlatformTestSupportKt.logIn(app, "minji", "study1234!");
        // The token from login, kept only so the renewal can be detected by a change in its value.
        String loginToken = NorriLorClient.INSTANCE.getAccessToken(app);
        MiveViaActivity activity = EditorTestSupport.open(app, EditorTestSupport.importPdf(app, tmp.getRoot(), "Course", 1));
        // The panel renews the token once when the editor inflates it, and again when it opens
        // (after the page's token is taken): the page carries the token held at the click.
        PlatformTestSupportKt.await(() -> !loginToken.equals(NorriLorClient.INSTANCE.getAccessToken(app)));
        String token = NorriLorClient.INSTANCE.getAccessToken(app);

        activity.findViewById(R.id.id_writing_toolbar_course).performClick();
        // 300 ms of looper time lets the panel's opening run through before the web view is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        EditorTestSupport.idle(activity);

        LeftPannelContainerLayout panel = activity.findViewById(R.id.id_writing_leftpannel_container);
        ShadowWebView web = shadowOf(panel.webView);
        // Adds a trailing slash only when the base URL lacks one, so the join never produces a
        // double slash or no slash.
        String base = server.getBaseUrl().endsWith("/") ? server.getBaseUrl() : server.getBaseUrl() + "/";
        assertEquals(base + "courses.example/my-course/?app=true", web.getLastLoadedUrl());
        // The header must carry the token read after the renewal on inflation, with the "Bearer "
        // prefix.
        assertEquals("Bearer " + token, web.getLastAdditionalHttpHeaders().get("Authorization"));
    }
}
