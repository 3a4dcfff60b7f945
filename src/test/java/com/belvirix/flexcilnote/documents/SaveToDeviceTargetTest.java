package com.belvirix.flexcilnote.documents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import com.belvirix.flexcilnote.activities.SaveToDownloadFolderActivity;

import java.util.List;

/**
 * Job 26, the "save to device" share target: the manifest offers SaveToDownloadFolderActivity for
 * shared PDFs, and it answers the app's own share with result 2000, the check value 2021 and the
 * file's uri, name and type, which MainActivity.onActivityResult then saves.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SaveToDeviceTargetTest {

    @Test
    public void sharedPdfComesBackWithTheCheckValue() {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("application/pdf");
        share.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> targets = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(share, 0);
        boolean offered = false;
        for (ResolveInfo info : targets) {
            offered |= SaveToDownloadFolderActivity.class.getName().equals(info.activityInfo.name);
        }
        assertTrue("the share sheet offers the save target", offered);

        share.setClass(RuntimeEnvironment.getApplication(), SaveToDownloadFolderActivity.class);
        share.putExtra("flexciluri", "content://com.belvirix.flexcilnote.dmc.fileprovider/share/Week 1.pdf");
        share.putExtra("flexcilfilename", "Week 1.pdf");
        share.putExtra("flexcilmimetype", "application/pdf");
        ActivityController<SaveToDownloadFolderActivity> controller =
                Robolectric.buildActivity(SaveToDownloadFolderActivity.class, share).create();
        Activity activity = controller.get();

        assertTrue(activity.isFinishing());
        assertEquals(2000, org.robolectric.Shadows.shadowOf(activity).getResultCode());
        Intent result = org.robolectric.Shadows.shadowOf(activity).getResultIntent();
        assertEquals(2021, result.getIntExtra("flexcilcheck", 0));
        assertEquals("Week 1.pdf", result.getStringExtra("flexcilfilename"));
        assertEquals("application/pdf", result.getStringExtra("flexcilmimetype"));
        assertEquals("content://com.belvirix.flexcilnote.dmc.fileprovider/share/Week 1.pdf", result.getStringExtra("flexciluri"));
    }
}
