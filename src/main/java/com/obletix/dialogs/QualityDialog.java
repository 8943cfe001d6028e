/*
 * Lets the user pick a picture quality as an integer code (0 low, 1 high, 2 native) plus an
 * apply-to-all flag, and reports both through QualityDialogListener when Ok is pressed. The caller
 * constructs the dialog and then calls show. show binds the views, hides options beyond
 * numberOfOptions and checks the radio that matches qualityInit. getRadioSelected maps the checked
 * radio back to the same code.
 */
package com.obletix.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.obletix.imagecombiner.R;

public class QualityDialog {

    private final Activity activity;
    private AlertDialog dialog;
    private RadioGroup groupQuality;
    private RadioButton radioLow;
    private RadioButton radioHigh;
    private RadioButton radioNative;
    private final QualityDialogListener qualityDialogListener;
    private CheckBox checkApplyToAll;
    private final int numberOfOptions;
    private final int qualityInit;

    public QualityDialog(Activity activity, int numberOfOptions, int qualityInit, QualityDialogListener qualityDialogListener) {
        this.activity = activity;
        this.numberOfOptions = numberOfOptions;
        this.qualityInit = qualityInit;
        this.qualityDialogListener = qualityDialogListener;
    }

    /**
     * Native takes precedence over high; anything else, including no radio checked, reads as 0.
     */
    private int getRadioSelected() {
        int qualitySelected;
        if (radioNative.isChecked()) {
            qualitySelected = 2;
        } else if (radioHigh.isChecked()) {
            qualitySelected = 1;
        } else {
            qualitySelected = 0;
        }
        return qualitySelected;
    }

    /**
     * Any qualityInit other than 1 or 2, for example -1 or 5, checks the low option.
     */
    private void setRadioSelected() {
        if (qualityInit == 2) {
            groupQuality.check(R.id.radioNative);
        } else if (qualityInit == 1) {
            groupQuality.check(R.id.radioHigh);
        } else {
            groupQuality.check(R.id.radioLow);
        }
    }

    public void show() {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        dialog = builder.create();

        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_quality, null);

        dialog.setTitle(R.string.SelectPicQuality);

        groupQuality = view.findViewById(R.id.groupQuality);
        radioLow = view.findViewById(R.id.radioLow);
        radioHigh = view.findViewById(R.id.radioHigh);
        radioNative = view.findViewById(R.id.radioNative);
        checkApplyToAll = view.findViewById(R.id.checkApplyToAll);

        // With numberOfOptions 1 only low stays visible, with 2 low and high, and with 3 or more
        // all three.
        if (numberOfOptions<3) {
            radioNative.setVisibility(View.GONE);
        }
        if (numberOfOptions<2) {
            radioHigh.setVisibility(View.GONE);
        }
        setRadioSelected();

        dialog.setView(view);

        // The listener is called only on Ok; the button then dismisses the dialog on its own.
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, activity.getString(R.string.Ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                int qualitySelected = getRadioSelected();
                boolean applyToAll = checkApplyToAll.isChecked();
                qualityDialogListener.qualityChanged(qualitySelected, applyToAll);
            }
        });

        // Cancel needs no action, because the dialog closes without calling the listener.
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, activity.getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {}
        });

        dialog.show();
    }

    public interface QualityDialogListener {
        public void qualityChanged(int qualityNew, boolean applyToAll);
    }
}
