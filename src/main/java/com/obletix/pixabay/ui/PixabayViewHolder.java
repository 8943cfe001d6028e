/*
 * Holds the one ImageView of an item_pixabay cell, looked up once at construction so
 * PixabaySearchAdapter can reuse it on every rebind.
 */
package com.obletix.pixabay.ui;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obletix.imagecombiner.R;

public class PixabayViewHolder extends RecyclerView.ViewHolder {
    /**
     * Package-private so the adapter in the same package can use it directly.
     */
    ImageView imagePixabay;

    public PixabayViewHolder(@NonNull View itemView) {
        super(itemView);

        imagePixabay = itemView.findViewById(R.id.imagePixabay);
    }
}
