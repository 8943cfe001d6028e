/*
 * Shows a confirmation dialog that previews one image from a Uri and reports the user's choice
 * through a callback. makePreviewDialog builds the instance and displays it at once. show inflates
 * the dialog_preview_pixabay layout, loads the image into its preview view with Glide, and wires
 * the OK and Cancel areas. Only OK calls onConfirm, and it does so before the dialog is dismissed;
 * Cancel just dismisses.
 */
package com.obletix.pixabay.ui;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.obletix.imagecombiner.R;

public class PixabayPreviewDialog {

    public interface PixabayPreviewDialogListener {
        public void onConfirm();
    }

    private PixabayPreviewDialogListener pixabayPreviewDialogListener;
    private AlertDialog dialog;
    private final Uri imageUri;
    private Activity activity;

    public PixabayPreviewDialog(Activity activity,  Uri imageUri, PixabayPreviewDialogListener pixabayPreviewDialogListener) {
        this.pixabayPreviewDialogListener = pixabayPreviewDialogListener;
        this.imageUri = imageUri;
        this.activity = activity;
    }

    public static PixabayPreviewDialog makePreviewDialog(Activity activity, Uri imageUri, PixabayPreviewDialog.PixabayPreviewDialogListener pixabayPreviewDialogListener) {
        PixabayPreviewDialog pixabayPreviewDialog = new PixabayPreviewDialog(activity,  imageUri, pixabayPreviewDialogListener);
        pixabayPreviewDialog.show();

        return pixabayPreviewDialog;
    }

    /**
     * The dialog field is assigned here, and the click listeners read that field, so show must run
     * before either area can be tapped. Each call creates a new AlertDialog.
     */
    private void show() {
        dialog = new AlertDialog.Builder(activity).create();

        LayoutInflater inflater = activity.getLayoutInflater();
        View alertLayout = inflater.inflate(R.layout.dialog_preview_pixabay, null);
        dialog.setView(alertLayout);

        ImageView imagePreview = alertLayout.findViewById(R.id.imagePreview);
        // The pixabay_empty placeholder stays visible until the image loads, and the load is tied
        // to the activity's lifecycle.
        Glide
                .with(activity)
                .load(imageUri)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .placeholder(R.drawable.pixabay_empty)
                .into(imagePreview);

        alertLayout.findViewById(R.id.linearOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is called without a null check, so a non-null listener is a
                // precondition for tapping OK.
                pixabayPreviewDialogListener.onConfirm();
                dialog.dismiss();
            }
        });

        alertLayout.findViewById(R.id.linearCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
