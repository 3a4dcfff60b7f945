package com.belvirix.flexcilnote.activities.legacy;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceInflater;
import androidx.preference.PreferenceManager;

import com.belvirix.flexcilnote.dmc.R;

import android.support.v4.media.session.b_2;
import androidx.appcompat.app.ActionBar;

/**
 * Legacy settings screen that shows MiveViaSettingsFragment in R.id.settings, with the action
 * bar's up button turned on.
 */
public final class MiveViaSettingsActivity extends AppCompatActivity {
   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.settings_activity);
      FragmentManager fragmentManager = this.e0();
      androidx.fragment.app.a_2 transaction = new androidx.fragment.app.a_2(fragmentManager);
      transaction.f(R.id.settings, new MiveViaSettingsActivity.MiveViaSettingsFragment(), null);
      transaction.h(false);
      ActionBar actionBar = this.h0();
      if (actionBar != null) {
         actionBar.a(true);
      }
   }

   public static final class MiveViaSettingsFragment extends PreferenceFragmentCompat {
      @Override
      public final void h2(String rootKey) {
         PreferenceManager preferenceManager = this.o0;
         preferenceManager.f = this.w1().getString(com.belvirix.flexcilnote.dmc.R.string.writing_view_settings_prefname);
         preferenceManager.c = null;
         preferenceManager = this.o0;
         // Runs after the field has already been used above, so a null manager fails earlier with
         // NullPointerException before this message.
         if (preferenceManager == null) {
            throw new RuntimeException("This should be called after super.onCreate.");
         } else {
            // inflate the preference XML and make it (or the screen under rootKey) the shown screen
            Context context = this.a2();
            // Flag e stays set while inflating and binding, and the pending editor is applied once
            // at the end instead of per preference.
            preferenceManager.e = true;
            PreferenceInflater inflater = new PreferenceInflater(context, preferenceManager);
            XmlResourceParser parser = context.getResources()
                    .getXml(com.belvirix.flexcilnote.dmc.R.xml.writing_view_preference);

            PreferenceGroup group;
            try {
               // The parser is closed even when inflation throws.
               group = inflater.c(parser);
            } finally {
               parser.close();
            }

            PreferenceScreen screen = (PreferenceScreen) group;
            Preference preference = screen;
            preference.t(preferenceManager);
            SharedPreferences.Editor editor = preferenceManager.d;
            if (editor != null) {
               editor.apply();
            }

            preferenceManager.e = false;
            // A rootKey must name a nested PreferenceScreen, otherwise IllegalArgumentException; a
            // null rootKey shows the whole inflated screen.
            if (rootKey != null) {
               preference = screen.H(rootKey);
               if (!(preference instanceof PreferenceScreen)) {
                  throw new IllegalArgumentException(b_2.u("Preference object with key ", rootKey, " is not a PreferenceScreen"));
               }
            }

            PreferenceScreen rootScreen = (PreferenceScreen) preference;
            PreferenceManager manager = this.o0;
            PreferenceGroup current = manager.g;
            // Swapping screens detaches the old one; the list is rebound only when the new screen
            // is non-null.
            if (rootScreen != current) {
               if (current != null) {
                  current.w();
               }

               manager.g = rootScreen;
               if (rootScreen != null) {
                  this.q0 = true;
                  // When the fragment is ready, message 1 is posted once, and an already queued
                  // one is not doubled.
                  if (this.r0) {
                     Handler handler = this.t0;
                     if (!handler.hasMessages(1)) {
                        handler.obtainMessage(1).sendToTarget();
                     }
                  }
               }
            }

         }
      }
   }
}
