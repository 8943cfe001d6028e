/*
 * Shows a bottom-anchored dialog of image sources and reports the chosen one to a listener as an
 * option code, then dismisses itself. The codes are 0 for gallery, 1 for camera, 2 for Pixabay
 * and, only when built with isBackground, 3 for a plain color. The factory keeps the listener, the
 * isBackground flag and a bottom margin in plain fields that onCreateView and onResume read. The
 * camera button is hidden when the app setting disables camera import, and the color button is
 * hidden when isBackground is false. onResume sizes the window to full width, pins it to the
 * bottom and applies the margin.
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

import com.obletix.help.SettingsHelper;
import com.obletix.imagecombiner.R;

public class BottomSheetBlend extends DialogFragment {
    private static final String LOG_TAG = "BottomSheetImport";
    private BottomSheetImportListener bottomSheetImportListener;
    private View dialogView;
    private Activity activity;
    /**
     * Decides whether the color option is offered; it stays false for a fragment created without
     * newInstance.
     */
    private boolean isBackground;
    private int bottomMargin = 0;

    public static BottomSheetBlend newInstance(Integer numOfColumns, boolean isBackground, int bottomMargin, BottomSheetImportListener bottomSheetImportListener) {
        final BottomSheetBlend fragment = new BottomSheetBlend();
        fragment.bottomSheetImportListener = bottomSheetImportListener;
        fragment.isBackground = isBackground;
        fragment.bottomMargin = bottomMargin;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Log.i(LOG_TAG, "onCreateView");
        activity = getActivity();

        final DialogFragment sheet = this;

        // Reused across onCreateView calls on the same instance, so listeners and visibility are
        // applied again to the same view.
        if (dialogView == null) {
            dialogView = inflater.inflate(R.layout.bottom_sheet_blend, container, false);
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

        dialogView.findViewById(R.id.buttonSheetCamera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bottomSheetImportListener != null) {
                    bottomSheetImportListener.optionSelected(1);
                }
                sheet.dismiss();
            }
        });

        // Only the visibility changes here; the camera click listener set above stays attached,
        // and a gone view cannot be tapped.
        if (SettingsHelper.getDisableCameraImport(activity)) {
            dialogView.findViewById(R.id.buttonSheetCamera).setVisibility(View.GONE);
        }

        dialogView.findViewById(R.id.buttonSheetPixabay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bottomSheetImportListener != null) {
                    bottomSheetImportListener.optionSelected(2);
                }
                sheet.dismiss();
            }
        });

        // Without isBackground the color button gets no listener and is hidden, so option 3 is
        // never sent.
        if (isBackground) {
            dialogView.findViewById(R.id.buttonSheetColor).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (bottomSheetImportListener != null) {
                        bottomSheetImportListener.optionSelected(3);
                    }
                    sheet.dismiss();
                }
            });
        } else {
            dialogView.findViewById(R.id.buttonSheetColor).setVisibility(View.GONE);
        }

        return dialogView;
    }

    @Override
    public void onResume() {

        super.onResume();

        //full width
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        //bottom center
        getDialog().getWindow().setGravity(Gravity.BOTTOM);

        // The offset counts up from the bottom edge because of the gravity set above; a margin of
        // 0 skips this block and leaves the sheet on the edge.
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
