/*
 * Hosts a FilesFragment in R.id.container of the activity_files layout. The fragment is built and
 * added only on a fresh start. On recreation the fragment manager restores the earlier fragment,
 * and filesFragment is then left null.
 */
package com.belvirix.flexcilnote.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import app.util2.FilesFragment;

import com.belvirix.flexcilnote.dmc.R;

public final class FilesActivity extends AppCompatActivity {

    public FilesFragment filesFragment;

    public static final int FILES_DEFAULT_CODE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_files);

        // Adding again on recreation would put a second fragment on top of the restored one.
        if (savedInstanceState == null) {
            filesFragment = new FilesFragment();
            FragmentManager fragmentManager = getSupportFragmentManager();
            FilesFragment fragment = this.filesFragment;
            // commit right away; the add is not put on the back stack
            fragmentManager.beginTransaction().add(R.id.container, fragment, null).commitNow();
        }

    }

}
