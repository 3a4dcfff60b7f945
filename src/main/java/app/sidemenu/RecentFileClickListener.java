package app.sidemenu;

import app.copyright.CopyrightRegistry;
import app.document.DocumentManager;
import app.fileitem.FileItem;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.belvirix.flexciljsonmodel.jsonmodel.document.DocumentModel;
import com.belvirix.flexcilnote.activities.MiveViaActivity;
import com.belvirix.flexcilnote.dmc.R;
import com.belvirix.flexcilnote.filemanager.sidemenu.SidemenuRecentListLayout;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class RecentFileClickListener implements View.OnClickListener {
    public final String key;
    public final SidemenuRecentListLayout listLayout;
    public final FileItem fileItem;

    @Override
    public void onClick(View v) {
        String key = this.key;
        Intrinsics.checkNotNullParameter(key, "$key");
        SidemenuRecentListLayout listLayout = this.listLayout;
        Intrinsics.checkNotNullParameter(listLayout, "this$0");
        FileItem item = this.fileItem;
        Intrinsics.checkNotNullParameter(item, "$fileItem");

        if (!DocumentManager.isRestorableItemValid(key)) {
            Toast.makeText(listLayout.getContext(), R.string.error_cant_open_file_key, Toast.LENGTH_SHORT).show();
        } else {
            ArrayList arrayList = CopyrightRegistry.registeredCopyrights;
            DocumentModel documentObject = item.getDocumentObject();
            // An item without a document object passes null to isRegistered, so whether it opens
            // depends on how that method treats null.
            if (!CopyrightRegistry.isRegistered(documentObject != null ? documentObject.getCopyright() : null)) {
                Toast.makeText(listLayout.getContext(), R.string.nopermission_cannotopen_copyright_document, Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent(listLayout.getContext(), MiveViaActivity.class);
                intent.putExtra("openfilekey", key);
                listLayout.getContext().startActivity(intent);
            }
        }
    }

    public RecentFileClickListener(String key2, SidemenuRecentListLayout sidemenuRecentListLayout, FileItem fileItem) {
        this.key = key2;
        this.listLayout = sidemenuRecentListLayout;
        this.fileItem = fileItem;
    }
}
