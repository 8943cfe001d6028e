/*
 * Static helpers that build and show three simple dialogs: a panel of images that each run their
 * own PromoHelper call, a no-internet notice that can open network settings, and a plain message
 * with an Ok button. Each call builds a fresh dialog and shows it at once, and no state is kept
 * between calls.
 */
package com.obletix.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.obletix.help.IntentHelper;
import com.obletix.help.PromoHelper;
import com.obletix.imagecombiner.R;

public class DialogHelper {



    /**
     * Clicking an image runs its PromoHelper call and leaves the dialog open; only the close
     * button dismisses it.
     */
    public static void alertMoreApps(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        final AlertDialog dialog = builder.create();
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_more_apps, null);

        view.findViewById(R.id.imageMg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PromoHelper.openPromoAppMg(activity);
            }
        });
        view.findViewById(R.id.imageZms).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PromoHelper.openPromoAppZms(activity);
            }
        });
        view.findViewById(R.id.imageBnm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PromoHelper.openPromoAppBnm(activity);
            }
        });
        view.findViewById(R.id.imageVgm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PromoHelper.openPromoAppVgm(activity);
            }
        });
        view.findViewById(R.id.imageDpm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PromoHelper.openPromoAppDpm(activity);
            }
        });
        view.findViewById(R.id.linearButtonClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setView(view);
        dialog.show();
    }

    public static void alertNoInternet(final Activity activity) {
        // Builds the androidx AlertDialog while taking the button constants from the framework
        // class. Both inherit these constants from DialogInterface, so the values match.
        androidx.appcompat.app.AlertDialog dialog = new androidx.appcompat.app.AlertDialog.Builder(activity).create();

        dialog.setMessage(activity.getString( R.string.noInternet));
        // The Ok listener is empty because an AlertDialog button already dismisses the dialog
        // after its listener runs.
        dialog.setButton(AlertDialog.BUTTON_POSITIVE,activity.getString( R.string.Ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, activity.getString(R.string.goToNetwork), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Opens the settings screen; pressing the button also dismisses the dialog.
                IntentHelper.launchNetworkSettings(activity);
            }
        });

        dialog.show();
    }

    /**
     * Message-only variant of the same pattern, built on the framework AlertDialog.
     */
    public static void alertOk(String message, final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        final AlertDialog dialog = builder.create();

        dialog.setMessage(message);
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, activity.getString(R.string.Ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        dialog.show();
    }
}
