/*
 * Shows a dialog with two caller-supplied text lines and three choices, and reports through
 * LockedDialogListener which one the user took. The optionSelected flag ties the click handlers to
 * the dismiss listener. The two option buttons set the flag before dismissing, so
 * lockedDialogDismissed fires only when the dialog closes another way, such as Cancel, the back
 * key or a touch outside.
 */
package com.obletix.dialogs;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.obletix.imagecombiner.R;

public class IcLockedDialog {

    private final Activity activity;
    private final LockedDialogListener lockedDialogListener;
    private final CharSequence topString;
    private final CharSequence bottomString;
    /**
     * Stays false until an option button is clicked; read by the dismiss listener.
     */
    private boolean optionSelected;
    private AlertDialog dialog;

    private IcLockedDialog(LockedDialogListener lockedDialogListener, Activity activity, CharSequence topString, CharSequence bottomString) {
        this.lockedDialogListener  = lockedDialogListener;
        this.activity = activity;
        this.topString = topString;
        this.bottomString = bottomString;
        optionSelected = false;
    }

    /**
     * Shows the dialog immediately and returns the instance that holds it.
     */
    public static IcLockedDialog makeLockedDialog(LockedDialogListener lockedDialogListener, Activity activity, CharSequence topString, CharSequence bottomString) {
        IcLockedDialog icLockedDialog = new IcLockedDialog(lockedDialogListener, activity, topString, bottomString);
        return icLockedDialog.show();
    }

    private IcLockedDialog show() {

        dialog = new AlertDialog.Builder(activity).create();

        LayoutInflater inflater = activity.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_ic_locked, null);
        dialog.setView(dialogView);

        TextView textUpgradePro01 = dialogView.findViewById(R.id.textUpgradePro01);
        TextView textRemoveTemp02 = dialogView.findViewById(R.id.textRemoveTemp02);

        textUpgradePro01.setText(topString);
        textRemoveTemp02.setText(bottomString);

        LinearLayout linearUpgradeToPro = dialogView.findViewById(R.id.linearUpgradeToPro);
        linearUpgradeToPro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before dismiss so the dismiss listener, which runs however the dialog
                // closes, skips lockedDialogDismissed.
                optionSelected = true;
                lockedDialogListener.getProClicked();
                dialog.dismiss();
            }
        });

        LinearLayout linearWatchAd = dialogView.findViewById(R.id.linearWatchAd);
        linearWatchAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                optionSelected = true;
                lockedDialogListener.watchAdClicked();
                dialog.dismiss();
            }
        });

        // Cancel leaves optionSelected false, so its dismiss reports lockedDialogDismissed.
        LinearLayout linearButtonCancel = dialogView.findViewById(R.id.linearButtonCancel);
        linearButtonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!optionSelected) {
                    lockedDialogListener.lockedDialogDismissed();
                }
            }
        });

        dialog.show();

        return this;

    }

    /**
     * getProClicked and watchAdClicked report a button choice, and lockedDialogDismissed reports
     * the dialog closing without one.
     */
    public interface LockedDialogListener {
        void getProClicked();
        void watchAdClicked();
        void lockedDialogDismissed();
    }
}
