package com.belvirix.flexcilnote.activities.legacy;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceFragmentCompat;

import com.belvirix.flexcilnote.dmc.R;

/**
 * Legacy settings screen that shows MiveViaSettingsFragment in R.id.settings, with the action
 * bar's up button turned on.
 */
public final class MiveViaSettingsActivity extends AppCompatActivity {
   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.settings_activity);
      getSupportFragmentManager().beginTransaction()
            .replace(R.id.settings, new MiveViaSettingsActivity.MiveViaSettingsFragment(), null)
            .commit();
      ActionBar actionBar = getSupportActionBar();
      if (actionBar != null) {
         actionBar.setDisplayHomeAsUpEnabled(true);
      }
   }

   public static final class MiveViaSettingsFragment extends PreferenceFragmentCompat {
      @Override
      public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
         // The viewer's preferences live in their own file, the one MiveViaActivity listens to.
         getPreferenceManager().setSharedPreferencesName(getString(R.string.writing_view_settings_prefname));
         // Inflates the preference XML and makes it (or the screen under rootKey) the shown screen;
         // a rootKey must name a nested PreferenceScreen.
         setPreferencesFromResource(R.xml.writing_view_preference, rootKey);
      }
   }
}
