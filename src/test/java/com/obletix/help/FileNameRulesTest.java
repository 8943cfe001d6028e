/*
 * Checks TextHelper's file-name helpers and CustomPrefixHelper's prefix dialog. The dialog test
 * drives the real AlertDialog through enterPrefix, which opens the dialog, types the text, presses
 * OK, idles the looper and returns the newest dialog. For refused input that newest dialog is the
 * refusal message. The stored prefix in SettingsHelper and the listener's call count show what
 * each entry did, and the neutral button shows that clearing also notifies.
 */
package com.obletix.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.obletix.imagecombiner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class FileNameRulesTest {

    @Test
    public void textHelperBuildsAndCleansFileNames() {
        // Each of :, |, ? and the dot is stripped, so the extension's dot disappears too.
        assertEquals("myfilejpg", TextHelper.removeReservedFilenameChars("my:fi|le?.jpg"));
        assertEquals(4, TextHelper.findReservedFilenameChars("ab/c:d")); // the first listed character found: ":"
        assertEquals(-1, TextHelper.findReservedFilenameChars("plain name"));
        assertEquals("photo.png", TextHelper.checkAndFixFilename("photo", "png"));
        // A name that already contains a dot comes back unchanged and does not get .png added.
        assertEquals("v1.2", TextHelper.checkAndFixFilename("v1.2", "png"));
        // Only the last extension is cut off, and the directory part is kept.
        assertEquals("dir/img.small", TextHelper.removeExtension("dir/img.small.jpg"));
        assertEquals("z.jpg", TextHelper.parseNameFromPath("/x/y/z.jpg"));
        // Numbers are padded to seven digits: 42 becomes 0000042.
        assertEquals("0000042", TextHelper.getLeadingZeroStringNumber(42));
        // The boolean picks the extension, true for png and false for jpg, after Obletix_ and a
        // 14-digit stamp.
        assertTrue(TextHelper.makeTimeStampFileName(true).matches("Obletix_\\d{14}\\.png"));
        assertTrue(TextHelper.makeTimeStampFileName(false).matches("Obletix_\\d{14}\\.jpg"));
    }

    @Test
    public void customPrefixIsValidatedCleanedAndReset() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int[] changes = {0};
        // The count lives in a one-element array because a lambda may only capture effectively
        // final locals.
        CustomPrefixHelper.PrefixListener listener = () -> changes[0]++;

        // The outer spaces are trimmed and the inner run of three spaces becomes one.
        enterPrefix(activity, listener, "  My   picture ");
        assertEquals("My picture", SettingsHelper.getCustomPrefix(activity));

        // A reserved character or more than 30 characters: refused with a message.
        AlertDialog refused = enterPrefix(activity, listener, "a/b");
        assertTrue(shadowOf(refused).getMessage().toString()
                .startsWith(activity.getString(R.string.filenameCannotContainChars)));
        refused = enterPrefix(activity, listener, "x".repeat(31));
        assertTrue(shadowOf(refused).getMessage().toString()
                .startsWith(activity.getString(R.string.maxPrefixLengtPart01)));
        assertEquals("My picture", SettingsHelper.getCustomPrefix(activity));
        // Only the first entry reached the listener; the two refused entries left both the count
        // and the stored prefix unchanged.
        assertEquals(1, changes[0]);

        enterPrefix(activity, listener, "   ");             // blank is stored as no prefix
        assertNull(SettingsHelper.getCustomPrefix(activity));

        SettingsHelper.setCustomPrefix(activity, "Old");
        CustomPrefixHelper.makePrefixDialog(activity, null, listener);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The dialog opens filled with the prefix that is already stored.
        assertEquals("Old", ((EditText) dialog.findViewById(R.id.editInput)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(SettingsHelper.getCustomPrefix(activity));
        // The count goes 1, then 2 after the blank entry, then 3 after the neutral button, so both
        // the blank entry and the reset notify the listener.
        assertEquals(3, changes[0]);
    }

    /** Types the text, presses OK and returns the dialog showing then. */
    private static AlertDialog enterPrefix(Activity activity, CustomPrefixHelper.PrefixListener listener, String text) {
        CustomPrefixHelper.makePrefixDialog(activity, null, listener);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editInput)).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Read again after the click: for refused input this is the new message dialog, otherwise
        // it is still the prefix dialog.
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }
}
