/*
 * Shows the locked-feature dialog four times over bare activities, each time ending it another
 * way: watch ad, upgrade, cancel button, and cancel from outside the buttons. The listener appends
 * one token per callback, so comparing the whole string proves both the order of the callbacks and
 * that no showing reports twice.
 */
package com.obletix.dialogs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.obletix.imagecombiner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class IcLockedDialogTest {
    /**
     * Shared by every showing in the test, so the tokens build up in the order the dialogs were
     * closed.
     */
    private final StringBuilder calls = new StringBuilder();

    private Dialog show() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        IcLockedDialog.makeLockedDialog(new IcLockedDialog.LockedDialogListener() {
            public void getProClicked() { calls.append("pro;"); }
            public void watchAdClicked() { calls.append("ad;"); }
            public void lockedDialogDismissed() { calls.append("dismissed;"); }
        }, activity, "Upgrade", "Watch an ad");
        return ShadowDialog.getLatestDialog();
    }

    private void tap(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void eachShowingReportsExactlyOneOutcome() {
        tap(show(), R.id.linearWatchAd);
        tap(show(), R.id.linearUpgradeToPro);
        tap(show(), R.id.linearButtonCancel);
        Dialog dialog = show();
        // Cancelling the dialog directly must report the same dismissed outcome as the cancel
        // button.
        dialog.cancel();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("ad;pro;dismissed;dismissed;", calls.toString());
    }
}
