package com.obletix.help;

import android.content.Context;

import com.obletix.imagecombiner.R;

/**
 * This turns raw stored settings into decisions.
 */
public class SettingsWrapper {

	/**
	 * A format of 2 forces PNG. A format of 1, 0 (the default) or any other value returns false.
	 */
	public static boolean forceSaveAsPng(Context context) {
		boolean forceSaveAsPng = false;
		int exportFormat = SettingsHelper.getForceExportFormat(context);
		if (exportFormat == 1) {
			forceSaveAsPng = false;
		} else if (exportFormat==2) {
			forceSaveAsPng = true;
		}
		return forceSaveAsPng;
	}

	/**
	 * The name, with extension, that an image saved (or shared) now gets from the file-name
	 * settings: the custom prefix, or the default one; with filenameFormat 1 the next number of
	 * the save (or share) sequence; then the time stamp, which numbered names may leave out.
	 */
	public static String makeFileName(Context context, boolean isPng, boolean isShare) {
		String name = SettingsHelper.getCustomPrefix(context);
		if (TextHelper.isEmptyString(name)) {
			name = context.getString(R.string.obleTix);
		}
		boolean numbered = SettingsHelper.getFilenameFormat(context) == 1;
		if (numbered) {
			long number = isShare ? SettingsHelper.getNextSequentialShareNumber(context) : SettingsHelper.getNextSequentialSaveNumber(context);
			name += "_" + TextHelper.getLeadingZeroStringNumber(number);
		}
		if (!numbered || SettingsHelper.getAddTimestampToName(context)) {
			name += "_" + TextHelper.makeSortableTimeStamp();
		}
		return name + (isPng ? TextHelper.String_png : TextHelper.String_jpg);
	}

}
