package com.obletix.help;

import android.content.Context;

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

}
