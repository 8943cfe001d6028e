/*
 * Imitates a spinner with a text view and a single-choice dialog: the text shows
 * items[selectedIndex], openDropDown lets the user pick a new index, and a set listener is told of
 * each pick.
 */
package com.obletix.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.obletix.imagecombiner.R;

public class ZomboSpinnerHelper {
    private String[] items;
    private Activity activity;

    private ZomboSpinnerListener zomboSpinnerListener;
    private TextView textSpinner;
    private int selectedIndex = 0;

    /**
     * items must hold at least one entry, since the first one is shown at once.
     */
    public ZomboSpinnerHelper(String[] items, View view, Activity activity) {
        this.items = items;
        this.activity = activity;
        selectedIndex = 0;

        textSpinner = (TextView) view.findViewById(R.id.textSpinner);
        textSpinner.setText(items[selectedIndex]);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void openDropDown() {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // The current index is pre-checked; a tap updates the index and text, notifies the
        // listener, then closes the dialog.
        builder.setSingleChoiceItems(items, selectedIndex, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int index) {
                selectedIndex = index;
                textSpinner.setText(items[selectedIndex]);

                if (zomboSpinnerListener != null) {
                    zomboSpinnerListener.itemSelected(selectedIndex);
                }

                dialogInterface.dismiss();
            }
        });

        builder.create().show();
    }

    /**
     * Updates the text without notifying the listener; the index must lie inside items or the
     * array access throws.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        textSpinner.setText(items[selectedIndex]);
    }

    public void setZomboSpinnerListener(ZomboSpinnerListener zomboSpinnerListener) {
        this.zomboSpinnerListener = zomboSpinnerListener;
    }


    public interface ZomboSpinnerListener {
        void itemSelected(int dropIndex);
    }
}
