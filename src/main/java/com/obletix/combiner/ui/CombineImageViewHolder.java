/*
 * Holds the views of one image row, looked up once by id from the inflated layout so
 * CombineImageAdapter can fill them and wire their buttons on each bind.
 */
package com.obletix.combiner.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wonshinhyo.dragrecyclerview.DragHolder;
import com.obletix.imagecombiner.R;

public class CombineImageViewHolder extends DragHolder {
	TextView text;
	ImageView thumbnailView;
    ImageView buttonRemove;
    ImageView buttonSettings;
    ImageView buttonRotate;
    ImageView buttonCrop;
    TextView textImageQuality;
    
	/**
	 * findViewById returns null for an id missing from the inflated layout, which would then fail
	 * when the adapter binds the row.
	 */
	public CombineImageViewHolder(View itemView) {
		super(itemView);
		text = itemView.findViewById(R.id.TextView01);
		thumbnailView = itemView.findViewById(R.id.thumbnailView);
        buttonRemove = itemView.findViewById(R.id.buttonRemove);
        buttonSettings = itemView.findViewById(R.id.buttonSettings);
        buttonRotate = itemView.findViewById(R.id.buttonRotate);
        buttonCrop = itemView.findViewById(R.id.buttonCrop);
        textImageQuality = itemView.findViewById(R.id.textImageQuality);
    }

}
