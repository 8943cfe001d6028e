/*
 * Shows the background, blend and import bottom sheets over bare activities, taps their rows and
 * checks which option number reaches the callback. Tapping a row that reports a choice closes the
 * sheet. The blend sheet's boolean argument controls whether the colour row shows, and a stored
 * preference hides the camera rows. show and tap idle the main looper after each step, so fragment
 * transactions, clicks and dismissals have run before anything is asserted.
 */
package com.obletix.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.obletix.imagecombiner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BottomSheetTest {
    /**
     * -1 marks that no option has been reported yet.
     */
    private int option = -1;

    private View show(DialogFragment sheet) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        sheet.show(activity.getSupportFragmentManager(), "sheet");
        shadowOf(Looper.getMainLooper()).idle();
        // The decor view of the sheet's window is returned, so that findViewById reaches the
        // sheet's rows.
        return sheet.getDialog().getWindow().getDecorView();
    }

    private void tap(View root, int id) {
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theBackgroundSheetReportsColourAsOptionOneAndCloses() {
        BottomSheetBackground sheet = BottomSheetBackground.newInstance(null, 0, o -> option = o);
        tap(show(sheet), R.id.buttonSheetColor);
        // The colour row reports option 1, and the sheet is dismissed, so getDialog is null.
        assertEquals(1, option);
        assertNull(sheet.getDialog());
    }

    @Test
    public void theBlendSheetOffersColourOnlyForBackgrounds() {
        View root = show(BottomSheetBlend.newInstance(null, false, 10, o -> option = o));
        // With false the colour row is gone and the camera row reports 1; with true the colour row
        // shows and reports 3.
        assertEquals(View.GONE, root.findViewById(R.id.buttonSheetColor).getVisibility());
        tap(root, R.id.buttonSheetCamera);
        assertEquals(1, option);

        tap(show(BottomSheetBlend.newInstance(null, true, 0, o -> option = o)), R.id.buttonSheetColor);
        assertEquals(3, option);
    }

    @Test
    public void hideCameraImportHidesTheCameraRowOfTheImageSheets() {
        // commit writes synchronously, so the preference is in place before either sheet reads it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("disCameraImport", true).commit();
        assertEquals(View.GONE, show(BottomSheetImport.newInstance(3, 0, o -> option = o)).findViewById(R.id.buttonSheetCamera).getVisibility());
        assertEquals(View.GONE, show(BottomSheetBlend.newInstance(1, true, 0, o -> option = o)).findViewById(R.id.buttonSheetCamera).getVisibility());
    }

    @Test
    public void theImportSheetShowsAgainAfterItClosesAndKeepsItsMarginWhenRecreated() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        BottomSheetImport sheet = BottomSheetImport.newInstance(3, 40, o -> option = o);
        sheet.show(controller.get().getSupportFragmentManager(), "sheet");
        shadowOf(Looper.getMainLooper()).idle();
        // The same instance is shown again after a tap closed it, and it must still work: Pixabay
        // then reports 2.
        tap(sheet.getDialog().getWindow().getDecorView(), R.id.buttonSheetGallery);
        sheet.show(controller.get().getSupportFragmentManager(), "sheet");
        shadowOf(Looper.getMainLooper()).idle();
        tap(sheet.getDialog().getWindow().getDecorView(), R.id.buttonSheetPixabay);
        assertEquals(2, option);

        sheet.show(controller.get().getSupportFragmentManager(), "sheet");
        shadowOf(Looper.getMainLooper()).idle();
        // Recreating the activity rebuilds the showing sheet from saved state; the restored sheet,
        // found by its tag, must still place its window at the y offset of 40 given to
        // newInstance.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment restored = (DialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag("sheet");
        assertEquals(40, restored.getDialog().getWindow().getAttributes().y);
    }
}
