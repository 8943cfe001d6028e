/*
 * Holds one preview row's image and pro badge views, plus the id of the thread last started to
 * render its preview, which the adapter checks to drop stale results.
 */
package com.obletix.collage.ui;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obletix.imagecombiner.R;

public class CollagePreviewHolder extends RecyclerView.ViewHolder{
    ImageView collageImage;
    ImageView proLabel;
    /**
     * Stays 0 until the adapter starts a render thread for this holder.
     */
    long lastThreadId = 0;


    public CollagePreviewHolder(@NonNull View itemView) {
        super(itemView);
        collageImage = (ImageView) itemView.findViewById(R.id.collageImage);
        proLabel = (ImageView) itemView.findViewById(R.id.proLabel);
    }
}
