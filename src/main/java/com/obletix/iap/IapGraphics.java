/*
 * Shows a one-button dialog saying Play billing is unavailable; pressing the button only closes
 * the dialog and does nothing else.
 */
package com.obletix.iap;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.obletix.imagecombiner.R;

public class IapGraphics {

	public static void showPlayBillingNotAvalibleDialog(Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(R.string.playBillingNotAvalible);
        builder.setPositiveButton(R.string.Ok, new DialogInterface.OnClickListener() {
               public void onClick(DialogInterface dialog, int id) {
            }
        });
        builder.show();
	}

}
