/*
 * Shows a bottom-anchored dialog with gallery, color and Pixabay buttons. A tap reports option
 * code 0, 1 or 2 to a listener and then dismisses the sheet. The factory stores the listener and a
 * bottom margin in plain fields. onCreateView inflates the layout and wires the buttons. onResume
 * then stretches the window to full width, pins it to the bottom and lifts it by the margin.
 */
package com.obletix.dialogs;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;

import com.obletix.imagecombiner.R;

public class BottomSheetBackground extends DialogFragment {
    private static final String LOG_TAG = "BottomSheetImport";
    /**
     * Set only by newInstance; a fragment created without it keeps null here, so its buttons only
     * dismiss the sheet.
     */
    private BottomSheetImportListener bottomSheetImportListener;
    private View dialogView;
    private Activity activity;
    /**
     * Pixel offset of the window from the bottom edge; the default of zero leaves the sheet
     * resting on the edge.
     */
    private int bottomMargin = 0;

    public static BottomSheetBackground newInstance(Integer numOfColumns, int bottomMargin, BottomSheetImportListener bottomSheetImportListener) {
        final BottomSheetBackground fragment = new BottomSheetBackground();
        fragment.bottomSheetImportListener = bottomSheetImportListener;
        fragment.bottomMargin = bottomMargin;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Log.i(LOG_TAG, "onCreateView");
        activity = getActivity();

        final DialogFragment sheet = this;

        // Inflated once per fragment instance and reused on later onCreateView calls, while the
        // click listeners are attached again each time.
        if (dialogView == null) {
            dialogView = inflater.inflate(R.layout.bottom_sheet_background, container, false);
        }

        dialogView.findViewById(R.id.buttonSheetGallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bottomSheetImportListener != null) {
                    bottomSheetImportListener.optionSelected(0);
                }
                sheet.dismiss();
            }
        });

        dialogView.findViewById(R.id.buttonSheetColor).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bottomSheetImportListener != null) {
                    bottomSheetImportListener.optionSelected(1);
                }
                sheet.dismiss();
            }
        });

        dialogView.findViewById(R.id.buttonSheetPixabay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bottomSheetImportListener != null) {
                    bottomSheetImportListener.optionSelected(2);
                }
                sheet.dismiss();
            }
        });


        return dialogView;
    }
    @Override
    public void onResume() {

        super.onResume();

        //full width
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        //bottom center
        getDialog().getWindow().setGravity(Gravity.BOTTOM);

        // With bottom gravity the window's y moves it up from the bottom edge, so a margin of 48
        // lifts the sheet 48 pixels; zero or negative values keep the default placement.
        if (bottomMargin > 0) {
            WindowManager.LayoutParams wmlp = getDialog().getWindow().getAttributes();
            wmlp.y = bottomMargin;
            getDialog().getWindow().setAttributes(wmlp);
        }
    }


    public interface BottomSheetImportListener {
        void optionSelected(int option);
    }
}
