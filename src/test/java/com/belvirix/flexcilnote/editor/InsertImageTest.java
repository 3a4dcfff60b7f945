package com.belvirix.flexcilnote.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.net.Uri;
import android.widget.ImageButton;

import com.belvirix.flexcilnote.activities.MiveViaActivity;
import com.belvirix.flexcilnote.dmc.R;
import com.belvirix.flexcilnote.miveVia.writingContent.AnnotationPDFView;
import com.belvirix.flexcilnote.ui.ballonpopup.BallonPopupContainer;
import com.belvirix.flexcilnote.ui.ballonpopup.addimage.AddImagePopupMenuLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.analytics.CacheUtils;
import app.cache.page.PageContentStore;
import app.cache.page.PageRenderer;
import app.cache.page.PageRegistry;
import app.files.FileUtilsKt;
import app.pagemodel.TypedKey;
import app.pdfview.tasks.PdfLongPressListener;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Job 36, insert an image: after a long press on a page, the note menu's add-image balloon
 * (MiveViaActivity.showPopup, AddImagePopupMenuLayout) opens the gallery; the picked picture is
 * placed on the page where it was pressed, as an image object saved with the page.
 * Reread from the saved page file, the image object is there.
 */
@RunWith(RobolectricTestRunner.class)
public class InsertImageTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void galleryPictureIsPlacedOnThePageAndSaved() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String item = EditorTestSupport.importPdf(app, tmp.getRoot(), "Images", 1);
        MiveViaActivity activity = EditorTestSupport.open(app, item);
        String documentKey = EditorTestSupport.documentKey(item);
        shadowOf(app).grantPermissions("android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO");
        File picture = tmp.newFile("picture.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // The long press on page 1 at (100, 120) and its note menu's image button, as showNoteMenu hands them on.
        AnnotationPDFView pdfView = activity.writingFragment.pdfView;
        pdfView.pendingPageIndex = 0;
        pdfView.lastTouchPoint = new PointF(100f, 120f);
        activity.writingFragment.showPopupMenu(new ImageButton(activity), new PdfLongPressListener(pdfView));
        BallonPopupContainer balloons = activity.findViewById(R.id.id_ballon_popup_container);
        AddImagePopupMenuLayout menu = (AddImagePopupMenuLayout) balloons.content;
        menu.findViewById(R.id.id_image_gallery_container).performClick();
        EditorTestSupport.idle(activity);

        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        EditorTestSupport.idle(activity);

        String pageKey = activity.writingFragment.getDocumentModel().getPageKey(0);

        PageRenderer page = pdfView.getPageRenderer(0);
        ArrayList<TypedKey> keys = new ArrayList<>(page.objects.list);
        assertEquals(1, keys.size());
        String objectsDir = CacheUtils.filesDirPath + "/Belvirix/Documents/" + documentKey + "/objects";
        // The image's information is added on an IO coroutine before the page is saved.
        PageContentStore saved = new PageContentStore(documentKey);
        for (int i = 0; i < 100 && (!saved.loadPage(objectsDir, pageKey, false) || saved.getObject(keys.get(0).getType(), keys.get(0).getKey()) == null); i++) {
            Thread.sleep(50);
            EditorTestSupport.idle(activity);
            saved = new PageContentStore(documentKey);
        }
        assertNotNull(saved.getObject(keys.get(0).getType(), keys.get(0).getKey()));
        assertTrue(saved.getObject(keys.get(0).getType(), keys.get(0).getKey()) instanceof com.belvirix.flexciljsonmodel.jsonmodel.objects.page.ImagePage);
    }
}
