/*
 * Helpers for a licence check: a time gate read from remote config, a failure dialog that hands
 * the user's choice back to a listener, and a way to post an error code to a Handler. The dialog's
 * exit and retry buttons call the caller's LicenceHelperListener. Its store button and back-key
 * cancel both finish the activity here.
 */
package com.obletix.help;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import com.obletix.firebase.FireRemoteConfig;
import com.obletix.imagecombiner.R;

public class LicenceHelper {

	/**
	 * True while the current wall-clock time in milliseconds is before the skip time from
	 * FireRemoteConfig, so the check is bypassed until that moment passes.
	 */
	public static boolean skipLicenceCheck(Context context) {
		return System.currentTimeMillis() < FireRemoteConfig.getLicenceSkipTime(context);
	}

	public static void showFailedDialog(final Activity activity, final LicenceHelperListener listener, String errMsg) {
		AlertDialog ad = new AlertDialog.Builder(activity).create();
		ad.setTitle("" + activity.getResources().getString(R.string.licenceProblem01));
		int ic = R.mipmap.ic_launcher;
		ad.setIcon(ic);

		// errMsg is appended to the localized failure text with no separator.
		ad.setMessage(activity.getResources().getString(R.string.licenceFailed) + errMsg);
		ad.setButton("" + activity.getResources().getString(R.string.exit), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				listener.closeApp();
			}
		});
		ad.setButton2("" + activity.getResources().getString(R.string.retry),  new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				listener.tryAgain();
			}
		});
		// Opens the store listing for the current edition, then finishes the activity without
		// calling the listener.
		ad.setButton3("" + activity.getResources().getString(R.string.openGooglePlay),  new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				PromoHelper.openRateApp(activity);
				activity.finish();
			}
		});
		// Outside taps no longer dismiss, but the back key still cancels, and the cancel listener
		// finishes the activity.
		ad.setCanceledOnTouchOutside(false);
		ad.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface di) {
				activity.finish();
			}
		});
		ad.show();
	}

	/**
	 * Posts a Message whose arg1 carries errorCode, and the Handler's own thread processes it. Any
	 * exception, including the NullPointerException from a null handler, is caught and ignored.
	 */
	public static void failedCallBack(int errorCode, Handler mHandler) {
		try {
			Message msg = mHandler.obtainMessage();
			msg.arg1 = errorCode;
			mHandler.sendMessage(msg);
		} catch (Exception e2) {
		}
	}

	/**
	 * Lets the caller decide what retry and close mean for the exit and retry buttons.
	 */
	public interface LicenceHelperListener {
		public void tryAgain();
		public void closeApp();
	}
}
