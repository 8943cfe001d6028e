/*
 * Shows the filename settings screen. The activity sets up its action bar, puts a preference
 * fragment into the content area and maps the home button to back navigation. The fragment loads
 * its preferences from XML, attaches click listeners to the sequence-reset and custom-prefix
 * entries, and shows the stored custom prefix as that entry's summary. Once its view exists, it
 * installs a window-insets listener on the root view and asks for insets to be applied again.
 */
package com.obletix.imagecombinersource;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;

import androidx.core.view.ViewCompat;

import com.obletix.firebase.FireAnalytics;
import com.obletix.help.TextHelper;
import com.obletix.imagecombinerfree.R;

import unnamed.CompatActivity;
import unnamed.CompatDelegate;
import unnamed.InsetsListener;
import unnamed.ScreenSetup;

public class SettingsFilenameActivity extends CompatActivity {
    public SettingsFilenameFragment fragment;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FireAnalytics.getInstanceZombo(this);
        ScreenSetup.apply(this);

        // ensureSubDecor() runs before its supportActionBar field is used.
        CompatDelegate delegate = getCompatDelegate();
        delegate.ensureSubDecor();
        delegate.supportActionBar.setDisplayHomeAsUp(true);
        // A new fragment replaces whatever is in android.R.id.content each time onCreate runs,
        // including after recreation, so the field always refers to the fragment added last.
        fragment = new SettingsFilenameFragment(0);
        getFragmentManager()
                .beginTransaction()
                .replace(android.R.id.content, fragment)
                .commit();

        this.setTitle(R.string.filenameSettings);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Only the home item is handled here; returning false for any other item leaves it to
        // other handlers.
        if (item.getItemId() == android.R.id.home) {
            this.onBackPressed();
            return true;
        }
        return false;
    }

    public static class SettingsFilenameFragment extends PreferenceFragment {
        public static final int DEFAULT_VALUE = 0;

        public SettingsFilenameFragment() {}

        /**
         * The int argument is ignored. The framework re-creates fragments through the no-argument
         * constructor, so nothing may depend on this one.
         */
        public SettingsFilenameFragment(int i) {}

        //Initialize fragment
        @Override
        public final void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // Load the settings from an XML resource
            addPreferencesFromResource(R.xml.settings_filename);

            Preference button = findPreference("resetSeqKey");
            if (button != null) {
                button.setOnPreferenceClickListener(new ResetSequenceClickListener(this));
            }

            // The listener is set first, and the same key is looked up again below to fill in the
            // summary.
            button = findPreference("perfCustomPrefix");
            if (button != null) {
                button.setOnPreferenceClickListener(new CustomPrefixClickListener(this));
            }

            button = findPreference("perfCustomPrefix");
            if (button != null) {
                String oldStringValue = PreferenceManager.getDefaultSharedPreferences(getActivity())
                        .getString("customPrefix", null);
                // When TextHelper.isEmptyString reports the stored prefix as empty, the summary shows a
                // fixed string resource instead of a blank line.
                if (!TextHelper.isEmptyString(oldStringValue)) {
                    button.setSummary(oldStringValue);
                } else {
                    button.setSummary(R.string.obleTix);
                }
            }
        }

        @Override
        public final void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            View rootView = getView();
            if (rootView != null) {
                // Requesting insets right after the listener is attached means it also receives
                // the current insets, not only later changes.
                InsetsListener insetsListener = new InsetsListener(7);
                ViewCompat.setOnApplyWindowInsetsListener(rootView, insetsListener);
                ViewCompat.requestApplyInsets(rootView);
            }
        }
    }
}
