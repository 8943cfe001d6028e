/*
 * Copies localized strings from the app's resources into the static fields of
 * LocalizedStringsCropper, so the cropper shows this app's translated text. prepareDataForCropper
 * needs an activity for resource lookup and must run before the cropper reads those fields.
 */
package com.obletix.data;

import android.app.Activity;

import com.obletix.addons.LocalizedStringsCropper;
import com.obletix.imagecombiner.R;

public class LibraryHelper {

	public static void prepareDataForCropper(Activity activity) {
        LocalizedStringsCropper.back = activity.getString(R.string.back);
        LocalizedStringsCropper.next = activity.getString(R.string.nextStep);
        LocalizedStringsCropper.rotateLower = activity.getString(R.string.rotateLower);
		LocalizedStringsCropper.ok = activity.getString(R.string.Ok);
		LocalizedStringsCropper.cropAsMuch = activity.getString(R.string.cropAsMuch);
		LocalizedStringsCropper.cropImage = activity.getString(R.string.cropImage);
		LocalizedStringsCropper.openRatio = activity.getString(R.string.openRatio);
		LocalizedStringsCropper.ratio169 = activity.getString(R.string.ratio169);
		LocalizedStringsCropper.ratio916 = activity.getString(R.string.ratio916);
		LocalizedStringsCropper.ratio11 = activity.getString(R.string.ratio11);
		LocalizedStringsCropper.ratio34 = activity.getString(R.string.ratio34);
		LocalizedStringsCropper.ratio43 = activity.getString(R.string.ratio43);
        LocalizedStringsCropper.ratio54 = activity.getString(R.string.ratio54);
        LocalizedStringsCropper.ratio45 = activity.getString(R.string.ratio45);
        LocalizedStringsCropper.ratio32 = activity.getString(R.string.ratio32);
        LocalizedStringsCropper.ratio23 = activity.getString(R.string.ratio23);
        // The circle option reuses the 1:1 label and the ellipse option reuses the open-ratio
        // label, since neither has a string resource of its own here.
        LocalizedStringsCropper.ratioCircle = activity.getString(R.string.ratio11);
        LocalizedStringsCropper.ratioEllipse = activity.getString(R.string.openRatio);

        // The wait message is filled in the same pass, so every field is set by this single call.
        LocalizedStringsCropper.pleaseWait = activity.getString(R.string.pleaseWait);

	}
	

}
