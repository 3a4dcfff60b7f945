/*
 * Repeats the same path three times on one page, once per picture source: long press, note menu,
 * add-image balloon. Each round presses at its own height. No picker actually runs: Robolectric's
 * shadow records the started-for-result intent, the test checks its action, supplies a small PNG
 * and delivers RESULT_OK itself. After each round the object list must grow by one; the new key is
 * found by removing earlier rounds' keys, then read back from the saved page file.
 */
package com.belvirix.flexcilnote.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.belvirix.flexcilnote.activities.MiveViaActivity;
import com.belvirix.flexcilnote.dmc.R;
import com.belvirix.flexcilnote.login.PlatformTestSupportKt;
import com.belvirix.flexciljsonmodel.jsonmodel.objects.page.ImagePage;
import com.belvirix.flexcilnote.miveVia.writingContent.AnnotationPDFView;
import com.belvirix.flexcilnote.ui.ballonpopup.BallonPopupContainer;
import com.belvirix.flexcilnote.ui.ballonpopup.addimage.AddImagePopupMenuLayout;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.cache.page.PageContentStore;
import app.pagemodel.TypedKey;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import stub.platform.CoursePlatformServer;

/**
 * Insert an image: a finger held on a page of a PDF opened from the main screen opens the
 * note menu there; its image button opens the add-image balloon (MiveViaActivity.showPopup,
 * AddImagePopupMenuLayout), whose gallery, file and camera rows, tapped through the window, each
 * hand a picture back that is placed on the page where it was pressed, as an image object saved
 * with the page. Reread from the saved page file, the image objects are there.
 */
@RunWith(RobolectricTestRunner.class)
public class InsertImageTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final CoursePlatformServer server = PlatformTestSupportKt.startPlatform();

    @After
    public void stopPlatform() {
        PlatformTestSupportKt.stopPlatform(server);
    }

    @Test
    public void galleryFileAndCameraPicturesArePlacedOnThePageAndSaved() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MiveViaActivity activity = EditorTestSupport.openFromMain(EditorTestSupport.blankPdf(tmp.getRoot(), "Images", 1));
        String documentKey = activity.writingFragment.pdfView.getCurDocumentKey();
        // The permissions are granted on the shadow application before any row is tapped, so the
        // rows' permission checks pass without a prompt.
        shadowOf(app).grantPermissions("android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO", "android.permission.CAMERA");
        File picture = tmp.newFile("picture.png");
        // A 40 by 30 solid red PNG is written once and handed back by all three sources.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AnnotationPDFView pdfView = activity.writingFragment.pdfView;
        String pageKey = activity.writingFragment.getDocumentModel().getPageKey(0);
        // The page rectangle is in the same coordinates as the press points, which lets the checks
        // below turn those points back into page units.
        RectF pageRect = pdfView.getPageRect(0);

        List<TypedKey> placed = new ArrayList<>();
        int[] rows = {R.id.id_image_gallery_container, R.id.id_image_file_container, R.id.id_takephoto_container};
        for (int i = 0; i < rows.length; i++) {
            // A finger held on page 1 opens the note menu there; its image button opens the balloon.
            float x = pageRect.centerX();
            // Steps down the page's centre line in quarters: for i = 0, 1 and 2 the press lands at
            // 1/4, 2/4 and 3/4 of the page height, three distinct points.
            float y = pageRect.top + pageRect.height() * (i + 1) / 4f;
            EditorTestSupport.longPress(activity, x, y);
            View noteMenu = activity.findViewById(R.id.id_writing_noneselection_menu);
            assertEquals(View.VISIBLE, noteMenu.getVisibility());
            PenModeTest.tap(activity, noteMenu.findViewById(R.id.id_popupmenu_addimage));
            BallonPopupContainer balloons = activity.findViewById(R.id.id_ballon_popup_container);
            AddImagePopupMenuLayout menu = (AddImagePopupMenuLayout) balloons.content;
            PenModeTest.tap(activity, menu.findViewById(rows[i]));

            // Robolectric records the intent the row started instead of launching it, and
            // receiveResult below answers that same intent.
            Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
            if (rows[i] == R.id.id_takephoto_container) {
                // The camera app writes the photo to the file behind the output uri it is handed.
                assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, pick.getAction());
                Uri output = pick.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
                // The file name under the cache's camera folder is the output uri's last segment,
                // so the copy lands on the file behind the uri the editor handed out.
                Files.copy(picture.toPath(), new File(app.getCacheDir(), "camera/" + output.getLastPathSegment()).toPath());
                // The camera result carries no data uri; the photo is reached only through the
                // file just written.
                shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent());
            } else {
                assertEquals(rows[i] == R.id.id_image_gallery_container ? Intent.ACTION_PICK : Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
                // The gallery and file results hand back the picture's file uri as the intent
                // data.
                shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
            }
            EditorTestSupport.idle(activity);

            ArrayList<TypedKey> keys = new ArrayList<>(pdfView.getPageRenderer(0).objects.list);
            assertEquals(i + 1, keys.size());
            // Removing the earlier rounds' keys leaves only this round's image, wherever it sits
            // in the list.
            keys.removeAll(placed);
            TypedKey key = keys.get(0);
            placed.add(key);
            // The image's information is added on an IO coroutine before the page is saved.
            PageContentStore saved = EditorTestSupport.savedPage(activity, documentKey, pageKey, key, true);
            assertTrue(saved.getObject(key.getType(), key.getKey()) instanceof ImagePage);
            // It is centred where the finger was held (page objects are in page-width units).
            RectF frame = ((ImagePage) saved.getObject(key.getType(), key.getKey())).getFrame().toRectF();
            // Both axes divide by the page width. For example, on a page 1000 wide and 1400 high
            // with top 0, the first press at y = 350 is expected at centre y 0.35, not 0.25.
            assertEquals((x - pageRect.left) / pageRect.width(), frame.centerX(), 0.01f);
            assertEquals((y - pageRect.top) / pageRect.width(), frame.centerY(), 0.01f);
        }
    }
}
