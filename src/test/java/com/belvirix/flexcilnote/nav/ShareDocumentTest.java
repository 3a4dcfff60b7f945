package com.belvirix.flexcilnote.nav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;

import androidx.appcompat.app.AppCompatActivity;

import app.backup.ShareRunnable;

import com.belvirix.flexcilnote.dmc.R;
import com.belvirix.flexcilnote.pdfNavigation.PDFFilesNavigationContainerMain;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import app.files.FileUtilsKt;

import static org.robolectric.Shadows.shadowOf;

/**
 * Job 52, sharing the current document as PDF: the PDF written to the share folder is sent as
 * ACTION_SEND application/pdf through the chooser (request 4600), its content uri from the app's
 * FileProvider.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ShareDocumentTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void sharedPdfGoesThroughTheChooserWithAFileProviderUri() throws Exception {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        NavTestSupport.importPdf(activity, tmp.getRoot(), "Share", "one");
        File dir = new File(FileUtilsKt.getShareDirectory());
        dir.mkdirs();
        File pdf = NavTestSupport.writePdf(new File(dir, "Share.pdf"), "one", "two");

        PDFFilesNavigationContainerMain container = (PDFFilesNavigationContainerMain)
                LayoutInflater.from(activity).inflate(R.layout.nav_container_layout, null);
        new ShareRunnable(container, pdf, pdf.getPath(), "Share.pdf", 2).run();

        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(started);
        assertEquals(4600, started.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, started.intent.getAction());
        Intent send = started.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("application/pdf", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals(activity.getPackageName() + ".sharefileprovider", uri.getAuthority());
        assertEquals("Share.pdf", send.getStringExtra("flexcilfilename"));
        assertEquals(pdf.getPath(), send.getStringExtra("flexciluri"));
    }
}
