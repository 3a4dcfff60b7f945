package com.belvirix.flexcilnote.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import app.util2.FilesFragment;

import com.belvirix.flexcilnote.dmc.R;

/**
 * Hosts a single FilesFragment in R.id.container; the fragment is added only on first creation.
 */
public final class FilesActivity extends AppCompatActivity {

    public FilesFragment filesFragment;

    public static final int FILES_DEFAULT_CODE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_files);

        // On recreation the fragment manager restores the fragment itself, so adding again would
        // stack a second copy and leave filesFragment null.
        if (savedInstanceState == null) {
            filesFragment = new FilesFragment();
            FragmentManager fragmentManager = e0();
            androidx.fragment.app.a_2 tr = new androidx.fragment.app.a_2(fragmentManager);
            FilesFragment fragment = this.filesFragment;
            tr.f(R.id.container, fragment, null);
            // commit right away; the transaction may not go on the back stack
            if (tr.g) {
                throw new IllegalStateException("This transaction is already being added to the back stack");
            }
            // Flag h is cleared before the transaction is queued on its manager, and the add is
            // never put on the back stack.
            tr.h = false;
            tr.q.y(tr, false);
        }

    }

}
