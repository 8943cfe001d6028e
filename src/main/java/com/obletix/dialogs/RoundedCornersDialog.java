/*
 * A DialogFragment that lets the user choose a corner-rounding value on a sixteen-tick seek bar
 * and hands it to a RoundedCornersChangeListener when Ok is pressed. newInstance stores the
 * starting value and the listener in fields. onCreateView wires the buttons and seek bar only when
 * a starting value is present, onStart then moves the seek bar to it, and onResume sizes the
 * window. Without a starting value, the dialog closes itself half a second after its view is
 * created.
 */
package com.obletix.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;

import com.warkiz.widget.IndicatorSeekBar;
import com.obletix.dialogs.listeners.RoundedCornersChangeListener;
import com.obletix.help.DpiHelper;
import com.obletix.imagecombiner.R;

public class RoundedCornersDialog extends DialogFragment {

    private Activity activity;
    private Dialog dialog;
    /**
     * Null means no starting value; in onCreateView and onStart it decides whether the seek bar is
     * used at all.
     */
    private Integer cornerValue = null;
    private RoundedCornersChangeListener roundedCornersChangeListener;
    private IndicatorSeekBar seekBarRoundedCorners;
    private int DIALOG_HEIGHT_DP = 530;

    /*
    Methods
     */

    private void closeDialogWithDelay(View view) {
        // Runs dismiss on the UI thread 500 ms later, so the dialog appears briefly and then
        // closes.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        }, 500);
    }

    /**
     * Values go into fields, not into an arguments Bundle. An instance the system recreates with
     * the no-argument constructor therefore starts with both null and takes the self-closing path.
     */
    public static RoundedCornersDialog newInstance(RoundedCornersChangeListener roundedCornersChangeListener, Integer cornerValue) {
        RoundedCornersDialog roundedCornersDialog = new RoundedCornersDialog();
        roundedCornersDialog.cornerValue = cornerValue;
        roundedCornersDialog.roundedCornersChangeListener = roundedCornersChangeListener;
        return roundedCornersDialog;
    }

    private void returnChangedSettings() {
        // Sends the seek bar's progress; with a null listener the value is dropped.
        int cornerValueNew = seekBarRoundedCorners.getProgress();

        if (roundedCornersChangeListener != null) {
            roundedCornersChangeListener.onCornerChange(cornerValueNew);
        }
    }

    private void setUpSeekBar(View view) {
        seekBarRoundedCorners = view.findViewById(R.id.seekBarRoundedCorners);

        // Sixteen labels for values 0 to 15; the first shows 0 together with the localized 'off'
        // string.
        String[] ticksString = new String[] {
                "0/" + getActivity().getString(R.string.off),
                "1", "2", "3",
                "4", "5", "6",
                "7", "8", "9",
                "10", "11", "12",
                "13", "14", "15"
        };
        seekBarRoundedCorners.customTickTexts(ticksString);
        // The indicator shows the current tick's own label, so position 0 appears with the 'off'
        // text.
        seekBarRoundedCorners.setIndicatorTextFormat("${TICK_TEXT}");
    }

    private void setupOkAndCancelButtons(View view) {
        LinearLayout linearOk = view.findViewById(R.id.linearOk);
        linearOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnChangedSettings();
                dialog.dismiss();
            }
        });

        LinearLayout linearCancel = view.findViewById(R.id.linearCancel);
        linearCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /*
    DialogFragment overrides
     */

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.dialog_rounded_corners, container);

        activity = getActivity();
        // Stored for the delayed close and the button handlers.
        dialog = getDialog();

        if (cornerValue != null) {
            setupOkAndCancelButtons(view);
            setUpSeekBar(view);
        } else {
            // do nothing and close dialog
            closeDialogWithDelay(view);
        }

        // disable title of dialog
        try {
            // requestFeature must run before the dialog's content is set, which DialogFragment
            // does after onCreateView returns; any exception is printed and the title stays.
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        int paddingSideDp = 20;
        int paddingSidePx = DpiHelper.dpToPx(activity, paddingSideDp);
        int sizeY = DpiHelper.dpToPx(activity, DIALOG_HEIGHT_DP);
        // The width is the activity window's width less 20 dp in total. Example: with a 1080 px
        // window and 20 dp converting to 60 px, the dialog is 1020 px wide, and its height follows
        // the content.
        int screenWidth = activity.getWindow().getDecorView().getWidth() - paddingSidePx;

        Window window = getDialog().getWindow();
        window.setLayout(screenWidth, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);


    }

    @Override
    public void onStart() {
        super.onStart();

        // seekBarRoundedCorners is bound only when cornerValue is non-null, so this guard also
        // keeps an unbound seek bar from being touched.
        if (cornerValue != null) {
            seekBarRoundedCorners.setProgress(cornerValue);
        }
    }
}
