/*
 * Opens the color picker screen for an image URI and defines two callback interfaces. One
 * interface receives the picked color as an Integer. The other lets a screen start the picker with
 * such a listener and reset its colors.
 */
package com.obletix.colorpick;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.obletix.colorpick.ui.ColorPickActivity;

public class ColorPickHelper {



	/**
	 * The caller matches on requestCode in onActivityResult.
	 */
	public static void goToColorPick(Activity activity, Uri uri, int requestCode) {
		Intent intent = new Intent(activity, ColorPickActivity.class);
		intent.putExtra("EXTRA_URI", uri);

		activity.startActivityForResult(intent, requestCode);
	}


	public interface ColorPickerCallBack {
		public void colorPickerResult(Integer returnColor);
	}

	public interface ColorPickerCaller {
		public void runColorPicker(ColorPickerCallBack listener);
		public void resetColors();
		
	}



}
