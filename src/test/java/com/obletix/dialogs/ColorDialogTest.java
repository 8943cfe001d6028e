/*
 * Opens the plain colour dialog and the colour-and-ratio dialog with four recent colours and a
 * stub host for picking colours from an image. The tests check that typed hex is applied only when
 * complete, that swatches and picked colours replace the current colour, and that OK hands back
 * the colour, plus the aspect ratio for the ratio dialog. The latest shown dialog is taken from
 * ShadowDialog, and every tap idles the main looper before the next step.
 */
package com.obletix.dialogs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.obletix.colorpick.ColorPickHelper;
import com.obletix.imagecombiner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ColorDialogTest {
    /**
     * The recent colours shown as swatches, in this order.
     */
    private static final int[] RECENT = {Color.RED, Color.GREEN, Color.BLUE, Color.BLACK};
    /**
     * Last colour the dialog reported; it stays null until OK.
     */
    private Integer chosen;
    private float ratio;

    private AppCompatActivity activity() {
        return Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /** A host whose "pick from image" answers the given colour (null: nothing picked). */
    private static ColorPickHelper.ColorPickerCaller picker(Integer picked) {
        // Calls back at once with the given colour, so tapping the pick button acts as a finished
        // pick.
        return new ColorPickHelper.ColorPickerCaller() {
            public void runColorPicker(ColorPickHelper.ColorPickerCallBack listener) {
                listener.colorPickerResult(picked);
            }

            public void resetColors() {
            }
        };
    }

    private void tap(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void typedHexIsAppliedOnlyWhenCompleteAndHandedBackOnOk() {
        ColorDialogV2.makeColorDialog(activity(), 0xFF112233, RECENT, "Colour", c -> chosen = c, null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText edit = dialog.findViewById(R.id.editColorText);
        assertEquals("#112233", edit.getText().toString());
        // With no picker host passed, the pick-from-image button is hidden.
        assertEquals(View.INVISIBLE, dialog.findViewById(R.id.linearPickColor).getVisibility());

        edit.requestFocus();
        edit.setText("#00ff7f");
        // The second text is not a complete hex value, so the colour stays at the #00ff7f typed
        // before it.
        edit.setText("ff88");
        tap(dialog, R.id.linearOk);

        assertEquals(Integer.valueOf(0xFF00FF7F), chosen);
    }

    @Test
    public void aRecentSwatchOrAPickedColourReplacesTheColour() {
        ColorDialogV2.makeColorDialog(activity(), Color.WHITE, RECENT, null, c -> chosen = c, picker(null));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The second swatch, green; the picker then answers null, which leaves green in place.
        tap(dialog, R.id.color_panel_recent_02);
        tap(dialog, R.id.linearPickColor);
        tap(dialog, R.id.linearOk);

        assertEquals(Integer.valueOf(Color.GREEN), chosen);
        // The text field follows the swatch, in upper-case hex without alpha.
        assertEquals("#00FF00", ((EditText) dialog.findViewById(R.id.editColorText)).getText().toString());
    }

    @Test
    public void theRatioDialogHandsBackColourAndTheChosenAspect() {
        ColorDialogRatio.makeColorDialog(activity(), Color.WHITE, RECENT, null, (c, r) -> {
            chosen = c;
            ratio = r;
        }, picker(Color.YELLOW));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The 9:16 choice must report 9/16 as a float, and the picker's yellow replaces the white
        // it started with.
        tap(dialog, R.id.carRat916);
        tap(dialog, R.id.linearPickColor);
        tap(dialog, R.id.linearOk);

        assertEquals(Integer.valueOf(Color.YELLOW), chosen);
        assertEquals(9f / 16f, ratio, 0.0001f);
    }
}
