package com.obletix.data;

import android.app.Activity;

import com.obletix.addons.LocalizedStringsCropper;
import com.obletix.imagecombiner.R_2;

public class LibraryHelper {

	/**
	 * Copies localized strings into static fields read by the cropper, so this must run before the
	 * cropper is shown. Circle reuses the 1:1 label and ellipse the free ratio label.
	 */
	public static void prepareDataForCropper(Activity activity) {
        LocalizedStringsCropper.back = activity.getString(R_2.string.back);
        LocalizedStringsCropper.next = activity.getString(R_2.string.nextStep);
        LocalizedStringsCropper.rotateLower = activity.getString(R_2.string.rotateLower);
		LocalizedStringsCropper.ok = activity.getString(R_2.string.Ok);
		LocalizedStringsCropper.cropAsMuch = activity.getString(R_2.string.cropAsMuch);
		LocalizedStringsCropper.cropImage = activity.getString(R_2.string.cropImage);
		LocalizedStringsCropper.openRatio = activity.getString(R_2.string.openRatio);
		LocalizedStringsCropper.ratio169 = activity.getString(R_2.string.ratio169);
		LocalizedStringsCropper.ratio916 = activity.getString(R_2.string.ratio916);
		LocalizedStringsCropper.ratio11 = activity.getString(R_2.string.ratio11);
		LocalizedStringsCropper.ratio34 = activity.getString(R_2.string.ratio34);
		LocalizedStringsCropper.ratio43 = activity.getString(R_2.string.ratio43);
        LocalizedStringsCropper.ratio54 = activity.getString(R_2.string.ratio54);
        LocalizedStringsCropper.ratio45 = activity.getString(R_2.string.ratio45);
        LocalizedStringsCropper.ratio32 = activity.getString(R_2.string.ratio32);
        LocalizedStringsCropper.ratio23 = activity.getString(R_2.string.ratio23);
        LocalizedStringsCropper.ratioCircle = activity.getString(R_2.string.ratio11);
        LocalizedStringsCropper.ratioEllipse = activity.getString(R_2.string.openRatio);

        LocalizedStringsCropper.pleaseWait = activity.getString(R_2.string.pleaseWait);

	}
	

}
