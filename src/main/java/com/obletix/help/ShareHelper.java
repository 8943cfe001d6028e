/*
 * Starts the photo picker and the image share, taking one of two paths chosen by
 * SettingsHelper.isXiaomiIntegration. With the flag off, the system chooser or a FileSharer compat
 * share intent is started directly. With it on, shareForXiaomi lists the matching activities in a
 * ShareChooserDialog, and once the user picks one, runSpecificComponent aims the same intent at
 * that activity.
 */
package com.obletix.help;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.widget.Toast;

import com.obletix.data.ShareCombineData;
import com.obletix.dialogs.ShareChooserDialog;
import com.obletix.imagecombiner.R;
import com.obletix.imagecombinersource.FileSharer;

import java.io.File;
import java.util.List;

public class ShareHelper {
	private static final String TAG = "ShareHelperL";

	public static final String EXTRA_URI = "EXTRA_URI";
	public static final String EXTRA_URI_02 = "EXTRA_URI_02";
	public static final String EXTRA_IS_ATTACHEMENT = "isAttachement";
	public static final String ORIGINAL_URI = "ORIGINAL_URI";

	
	public enum ShareSaveSwitch{
		SHARE,
		SAVE,
	}
	
	

	public static void sendPhotoPickerIntent(Activity activityFrom, int pickerId, boolean enablePickFromCamera) {

		Intent photoPicker = IntentHelper.getPhotoPickerIntent(activityFrom, pickerId, false);

		// With the flag on, the picker intent starts as it is; otherwise it is wrapped in a
		// chooser with no title. Either way the result comes back to the activity's
		// onActivityResult with pickerId as the request code.
		if (SettingsHelper.isXiaomiIntegration(activityFrom)){
			activityFrom.startActivityForResult(photoPicker, pickerId);
		} else {
			Intent chooserPicker =  Intent.createChooser(photoPicker, null);
			activityFrom.startActivityForResult(chooserPicker, pickerId);
		}



	}

	
	public static void sharePictureViaProvider(Activity activityFrom, File lShareFile) {
		if (SettingsHelper.isXiaomiIntegration(activityFrom)){
			Intent shareIntent = FileSharer.getSharePictureViaProviderIntent(activityFrom, lShareFile);
			shareForXiaomi(activityFrom.getString(R.string.share), activityFrom, shareIntent);

		} else {
			Intent activityIntent = FileSharer.getShareCompatPictureIntent(activityFrom, lShareFile);
			activityFrom.startActivity(activityIntent);
		}


	}
	
	/**
	 * setComponent makes the caller's intent explicit, so only the chosen package and class
	 * receive it.
	 */
	public static void runSpecificComponent(Activity activityFrom, Intent shareIntent, ShareCombineData shcd) {
		shareIntent.setComponent(new ComponentName(shcd.getActivityPackageName(), shcd.getClassName()) );
		activityFrom.startActivity(shareIntent);
	}
	
	public static void shareForXiaomi(String title, final Activity activity, final Intent shareIntent){

    	PackageManager packageManager = activity.getPackageManager();
		
    	List<ResolveInfo> resloveShareIntentList = packageManager.queryIntentActivities(shareIntent, 0);
    	// An empty list means no installed activity accepts the intent, so a toast is shown
    	// instead of an empty dialog.
    	if (resloveShareIntentList.size()>0){

    		ShareChooserDialog shareChooser = new ShareChooserDialog(activity, resloveShareIntentList, title, new ShareChooserDialog.ShareChooserDialogListener() {

    			@Override
    			public void itemSelectedData(ShareCombineData itemHolder) {
    				runSpecificComponent(activity, shareIntent, itemHolder);
    			}});
    		shareChooser.show();
    		

    	}
    	else{
    		Toast.makeText(activity, activity.getString(R.string.noAppFound), Toast.LENGTH_SHORT).show();
    	}
	}

}
