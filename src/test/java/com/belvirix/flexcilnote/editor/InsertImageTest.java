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
import android.graphics.RectF;
import android.net.Uri;
import android.view.View;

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

import app.cache.page.PageContentStore;
import app.cache.page.PageRenderer;
import app.cache.page.PageRegistry;
import app.files.FileUtilsKt;
import app.pagemodel.TypedKey;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Job 36, insert an image: a finger held on a page opens the note menu there; its image button
 * opens the add-image balloon (MiveViaActivity.showPopup, AddImagePopupMenuLayout) and the
 * gallery; the picked picture is placed on the page where it was pressed, as an image object
 * saved with the page.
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

        // A finger held on page 1 opens the note menu there; its image button opens the balloon.
        AnnotationPDFView pdfView = activity.writingFragment.pdfView;
        EditorTestSupport.longPress(activity, 150f, 200f);
        View noteMenu = activity.findViewById(R.id.id_writing_noneselection_menu);
        assertEquals(View.VISIBLE, noteMenu.getVisibility());
        noteMenu.findViewById(R.id.id_popupmenu_addimage).performClick();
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
        // The image's information is added on an IO coroutine before the page is saved.
        PageContentStore saved = EditorTestSupport.savedPage(activity, documentKey, pageKey, keys.get(0), true);
        assertNotNull(saved.getObject(keys.get(0).getType(), keys.get(0).getKey()));
        assertTrue(saved.getObject(keys.get(0).getType(), keys.get(0).getKey()) instanceof com.belvirix.flexciljsonmodel.jsonmodel.objects.page.ImagePage);
        // It is centred where the finger was held (page objects are in page-width units).
        RectF frame = ((com.belvirix.flexciljsonmodel.jsonmodel.objects.page.ImagePage) saved.getObject(keys.get(0).getType(), keys.get(0).getKey())).getFrame().toRectF();
        RectF pageRect = pdfView.getPageRect(0);
        assertEquals((150f - pageRect.left) / pageRect.width(), frame.centerX(), 0.01f);
        assertEquals((200f - pageRect.top) / pageRect.width(), frame.centerY(), 0.01f);
    }
}
