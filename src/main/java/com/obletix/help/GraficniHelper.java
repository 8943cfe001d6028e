package com.obletix.help;

import android.app.Activity;

import com.obletix.dialogs.DialogHelper;
import com.obletix.dialogs.QualityDialog;

/**
 * The older name of GraphicsHelper (the bitmap and view helpers come from there), with the two
 * dialogs the older screens open through it.
 */
public class GraficniHelper extends GraphicsHelper {

    public interface CallBackQualitiyListener {
        void callBackQualitiy(int code);
    }

    public static void alertOk(String message, Activity activity) {
        DialogHelper.alertOk(message, activity);
    }

    /**
     * The quality choice for one image: one option per entry of qualityOptions (the sample sizes
     * it may load at). The dialog has its own title; the older callers pass null for title.
     */
    public static void qualityDialog(Activity activity, int[] qualityOptions, int currentQuality, String title,
                                     final CallBackQualitiyListener listener) {
        new QualityDialog(activity, qualityOptions.length, currentQuality, new QualityDialog.QualityDialogListener() {
            @Override
            public void qualityChanged(int qualityNew, boolean applyToAll) {
                listener.callBackQualitiy(qualityNew);
            }
        }).show();
    }
}
