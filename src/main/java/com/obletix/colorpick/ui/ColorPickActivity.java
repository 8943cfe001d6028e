/*
 * Lets the user pick a colour from an image by touch and returns it to the caller. onCreate
 * decodes the image from the URI at no more than 1024 pixels a side, and finishes with
 * RESULT_CANCELED if there is no image. The touch listener passes every touch position to pickAt,
 * which stores the pixel's colour in pickedColor and paints the preview with it. OK reads
 * pickedColor, so pressing it before any touch has landed on the image also returns
 * RESULT_CANCELED.
 */
package com.obletix.colorpick.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.obletix.graphics.ImageHelper;
import com.obletix.imagecombinerfree.R;

/**
 * Shows the image from "EXTRA_URI"; the pixel under the finger becomes the picked colour, shown in
 * the preview. OK returns it as the int extra "RESULT_COLOR"; Cancel returns RESULT_CANCELED.
 */
public class ColorPickActivity extends AppCompatActivity {

	private Bitmap bitmap;
	private ImageView imageView;
	private View preview;
	/**
	 * An Integer, so that null means nothing has been picked yet; the OK handler checks for this.
	 */
	private Integer pickedColor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_color_pick);
		imageView = findViewById(R.id.colorPickImage);
		preview = findViewById(R.id.colorPickPreview);

		Uri uri = getIntent().getParcelableExtra("EXTRA_URI");
		// A missing URI extra and an unreadable image both end in a cancelled result, before any
		// listener is set.
		bitmap = uri == null ? null : ImageHelper.getSmallerBitmap(this, uri, 1024);
		if (bitmap == null) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		imageView.setImageBitmap(bitmap);
		imageView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				pickAt(event.getX(), event.getY());
				// Consuming the down event means the later move events also reach this listener,
				// so dragging keeps updating the colour.
				return true;
			}
		});
		findViewById(R.id.buttonColorPickOk).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (pickedColor != null) {
					setResult(RESULT_OK, new Intent().putExtra("RESULT_COLOR", pickedColor.intValue()));
				} else {
					setResult(RESULT_CANCELED);
				}
				finish();
			}
		});
		findViewById(R.id.buttonColorPickCancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
	}

	/** Maps a point of the image view to the bitmap's pixel and picks its colour. */
	void pickAt(float x, float y) {
		Matrix inverse = new Matrix();
		// The image matrix maps bitmap pixels to view content coordinates, and its inverse maps
		// the touch back. Padding is subtracted first because the matrix does not include it.
		imageView.getImageMatrix().invert(inverse);
		float[] point = {x - imageView.getPaddingLeft(), y - imageView.getPaddingTop()};
		inverse.mapPoints(point);
		// The cast truncates toward zero, so a mapped x of -0.4 becomes 0 and still picks the edge
		// pixel.
		int px = (int) point[0];
		int py = (int) point[1];
		// A touch outside the drawn image is ignored and keeps the previous pick.
		if (px >= 0 && py >= 0 && px < bitmap.getWidth() && py < bitmap.getHeight()) {
			pickedColor = bitmap.getPixel(px, py);
			preview.setBackgroundColor(pickedColor);
		}
	}
}
