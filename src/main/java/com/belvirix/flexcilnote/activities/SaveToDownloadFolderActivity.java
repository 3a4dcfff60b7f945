/*
 * Finishes at once and shows nothing, because no layout is set. The result intent copies the
 * flexciluri, flexcilfilename and flexcilmimetype string extras of the launching intent. It adds
 * flexcilcheck as 2021 and uses result code 2000.
 */
package com.belvirix.flexcilnote.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public final class SaveToDownloadFolderActivity extends AppCompatActivity {

    public static final int SAVE_DEFAULT_CODE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent resultIntent = new Intent();
        String extra = this.getIntent().getStringExtra("flexciluri");
        // A missing extra is left out of the result rather than put as null.
        if (extra != null) {
            char[] chars = extra.toCharArray();
            resultIntent.putExtra("flexciluri",new String(chars));
        }

        extra = this.getIntent().getStringExtra("flexcilfilename");
        if (extra != null) {
            char[] chars = extra.toCharArray();
            resultIntent.putExtra("flexcilfilename", new String(chars));
        }

        extra = this.getIntent().getStringExtra("flexcilmimetype");
        if (extra != null) {
            char[] chars = extra.toCharArray();
            resultIntent.putExtra("flexcilmimetype", new String(chars));
        }

        resultIntent.putExtra("flexcilcheck", 2021);
        // Callers must test for 2000, not RESULT_OK.
        this.setResult(2000, resultIntent);
        finish();
    }

}
