/*
 * Shows a bottom-anchored import dialog whose gallery, camera and Pixabay buttons report option
 * codes 0, 1 and 2 to a listener and then dismiss the sheet. The bottom margin travels in the
 * fragment arguments and is read back in onCreateView, so onCreateView has to run before onResume
 * uses it. When no listener was passed, onCreateView falls back to the host activity if it
 * implements the listener interface. The camera button is hidden when the app setting disables
 * camera import. onResume sizes the window, anchors it to the bottom and lifts it by the margin.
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

public class BottomSheetImport extends DialogFragment {
    private static final String LOG_TAG = "BottomSheetImport";
    private BottomSheetImportListener bottomSheetImportListener;
    private View dialogView;
    private Activity activity;
    private int bottomMargin = 0;

    /**
     * The margin is kept in the arguments, so it outlives recreation; the listener is a plain field
     * set here, and a recreated sheet takes its activity as the listener when that is one.
     */
    public static BottomSheetImport newInstance(Integer numOfColumns, int bottomMargin, BottomSheetImportListener bottomSheetImportListener) {
        final BottomSheetImport fragment = new BottomSheetImport();
        fragment.bottomSheetImportListener = bottomSheetImportListener;
        Bundle args = new Bundle();
        args.putInt("bottomMargin", bottomMargin);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Log.i(LOG_TAG, "onCreateView");
        activity = getActivity();
        // getArguments() is non-null for sheets built by newInstance or restored from one, and the
        // key matches the one newInstance wrote.
        bottomMargin = getArguments().getInt("bottomMargin");
        // A listener passed in explicitly wins; the activity is used only while the field is still
        // null, as after the system recreates the fragment.
        if (bottomSheetImportListener == null && activity instanceof BottomSheetImportListener) {
            bottomSheetImportListener = (BottomSheetImportListener) activity;
        }

        final DialogFragment sheet = this;

        // The view is inflated once and reused if onCreateView runs again while it is in no
        // dialog (a sheet shown again gets a new one); click listeners are reattached each time.
        if (dialogView == null || dialogView.getParent() != null) {
            dialogView = inflater.inflate(R.layout.bottom_sheet_import_pixabay, container, false);
        }

        dialogView.findViewById(R.id.buttonSheetGallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener a tap only dismisses the sheet.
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

        // Only visibility changes here; the camera listener set above stays attached to the hidden
        // button.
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


        return dialogView;
    }

    @Override
    public void onResume() {

        super.onResume();

        //full width
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        //bottom center
        getDialog().getWindow().setGravity(Gravity.BOTTOM);

        // y is measured up from the bottom edge under the bottom gravity, so a margin of 64 lifts
        // the sheet 64 pixels; 0 keeps it on the edge.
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
