/*
 * A Robolectric test of the file name settings: it changes the prefix through the input dialog,
 * picks a format, toggles the timestamp switch and resets the sequence, then checks the names
 * SettingsWrapper.makeFileName builds for saved images.
 */
package com.obletix.imagecombinersource;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.widget.EditText;

import com.obletix.help.SettingsWrapper;
import com.obletix.imagecombinerfree.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SettingsFilenameActivityTest {

    private static void click(PreferenceFragment fragment, String key) {
        fragment.findPreference(key).performClick(fragment.getPreferenceScreen());
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void fileNameSettingsChangeTheNamesOfSavedImages() {
        SettingsFilenameActivity activity = Robolectric.buildActivity(SettingsFilenameActivity.class).setup().get();
        PreferenceFragment fragment = activity.fragment;
        // Before any change, the prefix summary shows the default obleTix string.
        assertEquals(activity.getString(R.string.obleTix), fragment.findPreference("perfCustomPrefix").getSummary());

        click(fragment, "perfCustomPrefix");
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editInput)).setText("Trip");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Trip", fragment.findPreference("perfCustomPrefix").getSummary());

        ((ListPreference) fragment.findPreference("filenameFormat")).setValue("1");
        click(fragment, "addTimestampToName");
        assertEquals("Trip_0000001.jpg", SettingsWrapper.makeFileName(activity, false, false));
        assertEquals("Trip_0000002.png", SettingsWrapper.makeFileName(activity, true, false));

        // Resetting the sequence brings the counter back to 1.
        click(fragment, "resetSeqKey");
        assertEquals("Trip_0000001.jpg", SettingsWrapper.makeFileName(activity, false, false));
    }
}
