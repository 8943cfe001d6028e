/*
 * Shows a one-button dialog with a congratulations title line and two message lines built from
 * string resources by TextHelper.makePartlyBoldText. The Ok button only dismisses it, and nothing
 * is reported back to the caller.
 */
package com.obletix.dialogs;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.obletix.help.TextHelper;
import com.obletix.imagecombiner.R;

public class IcUnlockedDialog {

    private final Activity activity;
    private AlertDialog dialog;

    private IcUnlockedDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * Shows the dialog at once and returns the instance that holds it.
     */
    public static IcUnlockedDialog makeUnlockedDialog(Activity activity) {
        IcUnlockedDialog icUnlockedDialog = new IcUnlockedDialog(activity);
        icUnlockedDialog.show();
        return icUnlockedDialog;
    }

    private void show() {
        dialog = new AlertDialog.Builder(activity).create();

        LayoutInflater inflater = activity.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_ic_unlocked, null);
        dialog.setView(dialogView);

        TextView textCongrats = dialogView.findViewById(R.id.textCongrats);
        textCongrats.setText(activity.getString(R.string.congratulations) + "!");

        TextView textStickerLockRemoved = dialogView.findViewById(R.id.textStickerLockRemoved);
        TextView textRemoveForever = dialogView.findViewById(R.id.textRemoveForever);

        // Each line passes two resource strings to TextHelper.makePartlyBoldText and shows the
        // text it returns.
        textStickerLockRemoved.setText(TextHelper.makePartlyBoldText(activity.getString(R.string.unlockedCollagePart1), activity.getString(R.string.unlockedCollagePart2)));
        textRemoveForever.setText(TextHelper.makePartlyBoldText(activity.getString(R.string.unlockCollageForeverByUpgrading), activity.getString(R.string.icPro)));

        LinearLayout linearButtonOk = dialogView.findViewById(R.id.linearButtonOk);
        linearButtonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }
}
