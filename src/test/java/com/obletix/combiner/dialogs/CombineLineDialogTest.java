/*
 * Shows the line dialog over a bare activity, changes the size and the colour text, and confirms
 * with OK. The test then checks that the dialog writes both values into the CombineLine it was
 * given and adds the new colour to the recent colours for lines.
 */
package com.obletix.combiner.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.obletix.data.CombineLine;
import com.obletix.imagecombiner.R;
import com.obletix.storage.RecentColorHelper;
import com.warkiz.widget.IndicatorSeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CombineLineDialogTest {
    /**
     * Holds the line handed to the change callback; it stays null until OK is tapped.
     */
    private CombineLine changed;

    @Test
    public void okWritesSizeAndColourIntoTheLineAndRemembersTheColour() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        CombineLine line = new CombineLine();
        line.lineSize = 3;
        line.lineColor = Color.WHITE;
        CombineLineDialog lineDialog = CombineLineDialog.newInstance(l -> changed = l, line, null);
        lineDialog.show(activity.getSupportFragmentManager(), "line");
        // The show is a fragment transaction, and getDialog is null until the looper runs it.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = lineDialog.getDialog();

        IndicatorSeekBar seekBar = dialog.findViewById(R.id.seekBarLineSize);
        assertEquals(3, seekBar.getProgress());
        seekBar.setProgress(6);
        EditText edit = dialog.findViewById(R.id.editColorText);
        // The starting colour white appears as upper-case hex without alpha.
        assertEquals("#FFFFFF", edit.getText().toString());
        edit.requestFocus();
        edit.setText("#336699");
        dialog.findViewById(R.id.linearOk).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The dialog edits the passed instance in place rather than handing back a new line.
        assertSame(line, changed);
        assertEquals(6, line.lineSize);
        assertEquals(0xFF336699, line.lineColor);
        // After OK the typed colour, with full alpha added, is at index 3 of the recent line
        // colours.
        assertEquals(0xFF336699, RecentColorHelper.getRecentColors(RecentColorHelper.DialogType.Line)[3]);
    }
}
