/*
 * Screen that shows the images queued in DataTransferHelper side by side or stacked, through a
 * CombinePanel chosen by orientation. Users switch between stretch and margin modes, save under a
 * typed name, or share; in picker mode both actions return the image as an attachment. Before each
 * redraw, shareOrSend is set so that call(int) knows whether to share or attach the result, or
 * just confirm a save. A banner slot is filled from a provider code given by AdDataV2.getAdData.
 * Each bannerAdFailed raises the backfill level and may swap in another provider.
 */
package com.obletix.imagecombinersource;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.amazon.device.ads.AdLayout;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.obletix.help.AmazonAdHelper;
import com.obletix.help.AmazonAdListener;
import com.obletix.help.DpiHelper;
import com.obletix.help.ErrorHelper;
import com.obletix.help.FlurryHelper;
import com.obletix.help.GraficniHelper;
import com.obletix.help.IntentHelper;
import com.obletix.imagecombiner.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

@SuppressLint("NewApi")
@SuppressWarnings("deprecation")
public class CombineActivity extends SherlockActivity implements View.OnClickListener, AdDataV2.ZomboBannerAdListener {

	private final static String LOG_TAG = "CombineActivity";
	private CombinePanel combinePanel;
	/**
	 * Read only in call(); when true, a failed save also emails the text in ErrorHelper.lastError.
	 */
	private boolean sendErrorMode = false;
	/**
	 * 1 is set by sendIntent and 2 by saveToStorage just before the panel redraws; call() reads it
	 * to pick between sharing or attaching and a saved toast.
	 */
	private int shareOrSend;
	/**
	 * Same object as this, kept so the anonymous dialog listeners and the helpers can reach the
	 * activity.
	 */
	private CombineActivity activity;
	/**
	 * Read once at creation; call() compares it with Android 6.0 (M) to choose between FileSharer
	 * and IntentHelper.
	 */
	private int currentapiVersion = android.os.Build.VERSION.SDK_INT;
	private boolean firstOnStartEvent = true;

	private Button buttonSave;
	private Button buttonShare;
	private Button buttonBack;
	private Button buttonMargin;
	private Button buttonStretch;
	private Typeface normalFont;
	private TextView imageResizeTextView;
	private int currentLayout;
	private Typeface heavyFont;
	private FrameLayout reklamaLayout;

	// // new ads data
	private AdView admobAdView;
	private AdLayout amazonAdView;
	/**
	 * Provider code from AdDataV2.getAdData: initBannerAd sets up a view for 0, 6 and 4, and
	 * collapses the slot for -2.
	 */
	private int adData = 0;
	private int doAdSwitch = 0;
	private boolean isFreeVersion = true;
	private boolean isAmazonVersion = false;
	/**
	 * True only when the launching intent carries the extra isPicker set to true.
	 */
	private boolean isPicker = false;
	/**
	 * Position in AdDataV2's provider fallback order: reset to 0 in initView, raised by one on
	 * each bannerAdFailed.
	 */
	private int adBackfillLevel = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The ad flags are read first, and the layout must be set before initView looks up views
		// by id.
		super.onCreate(savedInstanceState);
		activity = this;

		isAmazonVersion = AdDataV2.isAmazonversion(activity);
		isFreeVersion = AdDataV2.isFreeVersion(activity);

		currentLayout = getContetnView();
		setContentView(currentLayout);
		Log.i(LOG_TAG, "adData " + adData);

		// finish() only schedules closing, so the rest of onCreate still runs after it.
		checkForNullImages();
		checkPickerMode();
		initView();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Swallows the hardware menu key so no options menu opens; every other key gets the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_MENU)
			return true;
		else
			return super.onKeyDown(keyCode, event);
	}

	private void checkForNullImages() {
		ArrayList<StringAndDoubleInt> imagesToCombine = DataTransferHelper.getImagesToCombine();
		if (imagesToCombine == null) {
			finish();
		}
	}

	private void checkPickerMode() {
		isPicker = this.getIntent().getBooleanExtra("isPicker", false);
		if (isPicker) {
			Log.i(LOG_TAG, "onCreate isPicker TRUE");
		} else {
			Log.i(LOG_TAG, "onCreate isPicker FALSE");
		}
	}

	private void initView() {
		normalFont = Typeface.createFromAsset(this.getAssets(), "fonts/OpenSans-Semibold.ttf");
		heavyFont = Typeface.createFromAsset(this.getAssets(), "fonts/OpenSans-Bold.ttf");

		// Same orientation test as getContetnView, so the panel id matches the layout set in
		// onCreate.
		if (DataTransferHelper.combineOrientation == DataTransferHelper.COMBINE_VERTICAL) {
			combinePanel = (CombinePanel) findViewById(R.id.combineView);
		} else {
			combinePanel = (CombinePanel) findViewById(R.id.combineView2);
		}

		combinePanel.setCallBackActivity(activity);

		buttonSave = (Button) findViewById(R.id.buttonSave);
		buttonSave.setOnClickListener(this);

		buttonShare = (Button) findViewById(R.id.buttonShare);
		buttonShare.setOnClickListener(this);

		// Both buttons read Attach, and onClick then routes Save through sendIntent just like
		// Share.
		if (isPicker) {
			buttonSave.setText("Attach");
			buttonShare.setText("Attach");
		}

		buttonBack = (Button) findViewById(R.id.buttonBack);
		buttonBack.setOnClickListener(this);

		buttonMargin = (Button) findViewById(R.id.buttonMargin);
		buttonMargin.setOnClickListener(this);
		buttonStretch = (Button) findViewById(R.id.buttonStretch);
		buttonStretch.setOnClickListener(this);

		imageResizeTextView = (TextView) findViewById(R.id.imageResizeTextView);
		imageResizeTextView.setTypeface(normalFont);
		buttonSave.setTypeface(normalFont);
		buttonShare.setTypeface(normalFont);
		buttonStretch.setTypeface(normalFont);
		buttonMargin.setTypeface(normalFont);

		// Restores the mode kept in DataTransferHelper. It must follow the button lookups because
		// it restyles those buttons.
		switchStrechImage(DataTransferHelper.stretchOn);

		reklamaLayout = (FrameLayout) findViewById(R.id.reklamaLayoutCombiner);
		// Screen size constants rise from small to xlarge, so large and xlarge screens keep at
		// least 90dp of banner height, converted to pixels.
		if (DpiHelper.getScreenSize(activity) >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
			int newMinheight90dp = DpiHelper.dpToPx(activity, 90);
			reklamaLayout.setMinimumHeight(newMinheight90dp);
		}

		adBackfillLevel = 0;
		adData = AdDataV2.getAdData(this, adBackfillLevel);
		initBannerAd();
	}

	private void initBannerAd() {
		// Looked up again on every call, including rebuilds from bannerAdFailed after
		// cleanUpBannerAd emptied it.
		reklamaLayout = (FrameLayout) findViewById(R.id.reklamaLayoutCombiner);
		// Codes 7 and 5, and any code not listed, add no view. -2 drops the minimum height to 0 so
		// the empty slot takes no space.
		if (adData == 0) {
			initAdmobAds();
		} else if (adData == 7) {
		} else if (adData == 6) {
			initAmazonAds();
		} else if (adData == 4) {
			initInnerActiveAds();
		} else if (adData == 5) {
		} else if (adData == -2) {
			reklamaLayout.setMinimumHeight(0);
		}
	}

	private void initAdmobAds() {
		AdDataV2.admobInit(activity);
		// The view is added to the container at BANNER size before any ad has been requested.
		admobAdView = new AdView(this);
		admobAdView.setAdSize(AdSize.BANNER);
		admobAdView.setAdUnitId("ca-app-pud");

		// Add the AdView to the view hierarchy. The view will have no size
		// // until the ad is loaded.
		reklamaLayout.addView(admobAdView);
		// Create an ad request. Check logcat output for the hashed device ID to
		// // get test ads on a physical device.
		AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
	}

	private void initAmazonAds() {
		AdDataV2.amazonInit();
		amazonAdView = new AdLayout(this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		reklamaLayout.addView(amazonAdView, lp);
		// Kept in a field so cleanUpBannerAd can detach it before destroying the view.
		amazonAdListener = new AmazonAdListener(this);
		amazonAdView.setListener(amazonAdListener);
	}

	private void initInnerActiveAds() {
	}

	private AmazonAdHelper amazonAdHelper;
	private AmazonAdListener amazonAdListener;

	private int getContetnView() {
		// Any orientation other than COMBINE_VERTICAL gets the horizontal layout.
		return DataTransferHelper.combineOrientation == DataTransferHelper.COMBINE_VERTICAL ? R.layout.combiner_vert_empty : R.layout.combiner_hori_empty;
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		// The action bar home button behaves like back. Other ids go to onOptionsItemSelected.
		switch (item.getItemId()) {
		case android.R.id.home:
			this.onBackPressed();
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onClick(View v) {
		// Margin and Stretch set the mode first and then invalidate, so the panel redraws with the
		// new setting.
		if (v.equals(buttonSave)) {
			if (isPicker) {
				sendIntent();
			} else {
				saveToStorageDialog(null);
			}
			FlurryHelper.logEvent("buttonSave");
		} else if (v.equals(buttonShare)) {
			sendIntent();
			FlurryHelper.logEvent("buttonShare");
		} else if (v.equals(buttonBack)) {
			onBackPressed();
		} else if (v.equals(buttonMargin)) {
			switchStrechImage(DataTransferHelper.STRECH_OFF);
			combinePanel.invalidate();
			FlurryHelper.logEvent("buttonMargin");
		} else if (v.equals(buttonStretch)) {
			switchStrechImage(DataTransferHelper.STRECH_ON);
			combinePanel.invalidate();
			FlurryHelper.logEvent("buttonStretch");
		}
	}

	/**
	 * Stores the mode in DataTransferHelper, gives the chosen button the on background and light
	 * text, and dims the other. Any value other than STRECH_OFF highlights Stretch, but only
	 * STRECH_ON turns stretching on in the panel.
	 */
	private void switchStrechImage(int stretchOn) {
		int onBackground = R.drawable.orient_on;
		int offBackground = R.drawable.orient_off;
		int colorDark = getResources().getColor(R.color.newBackground);
		int colorLight = getResources().getColor(R.color.lightTextOnBlue);

		DataTransferHelper.stretchOn = stretchOn;
		if (stretchOn == DataTransferHelper.STRECH_OFF) {
			buttonMargin.setBackgroundResource(onBackground);
			buttonMargin.setTextColor(colorLight);
			buttonStretch.setBackgroundResource(offBackground);
			buttonStretch.setTextColor(colorDark);
		} else {
			buttonStretch.setBackgroundResource(onBackground);
			buttonStretch.setTextColor(colorLight);
			buttonMargin.setBackgroundResource(offBackground);
			buttonMargin.setTextColor(colorDark);
		}

		if (stretchOn == DataTransferHelper.STRECH_ON) {
			combinePanel.setStrechImage(true);
		} else {
			combinePanel.setStrechImage(false);
		}
	}

	protected void sendIntent() {
		shareOrSend = 1;

		// Flags the panel with no file name and mode 1, then forces the panel to redraw.
		combinePanel.setSaveFile(true, null, shareOrSend);
		combinePanel.invalidate();
	}

	@Override
	protected void onResume() {
		// The admob view exists only while that provider is active; cleanUpBannerAd nulls it, so
		// both calls are skipped afterwards.
		if (admobAdView != null) {
			admobAdView.resume();
		}
		super.onResume();
	}

	@Override
	protected void onPause() {
		if (admobAdView != null) {
			admobAdView.pause();
		}
		super.onPause();
	}

	/** Called before the activity is destroyed. */
	@Override
	protected void onDestroy() {
		boolean destroyAll = false;
		// Panel teardown errors are printed and ignored so that ad cleanup and super.onDestroy
		// still run.
		try {
			combinePanel.destroy(destroyAll);
		} catch (Exception e) {
			e.printStackTrace();
		}
		cleanUpBannerAd();

		// A request only; the VM may ignore it.
		System.gc();
		super.onDestroy();
	}

	/**
	 * A null name gives a timestamped default. The No button of the overwrite dialog passes the
	 * rejected name back in so the user can edit it.
	 */
	protected void saveToStorageDialog(String lastFileName) {
		final AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setTitle(getString(R.string.pictureName));
		alert.setMessage(getString(R.string.enterNameToSave));

		// Set an EditText view to get user input
		final EditText input = new EditText(this);
		if (lastFileName == null) {
			// A default name like Comb + ddMMyyyyHHmmss uses the 24-hour clock, so 01:05 and
			// 13:05 give different names.
			SimpleDateFormat s = new SimpleDateFormat("ddMMyyyyHHmmss");
			String timeFormat = s.format(new Date());
			input.setText("Comb" + timeFormat);
		} else {
			input.setText(lastFileName);
		}

		alert.setView(input);

		alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				Editable value = input.getText();
				String fileName = value.toString();
				// doesFileExist adds .jpg to the typed name. An existing file opens the overwrite
				// dialog instead of saving, and the keyboard closes either way.
				boolean fileExist = doesFileExist(fileName);
				if (fileExist) {
					fileNameConfliktDialog(fileName);
				} else {
					saveToStorage(fileName);
				}
				GraficniHelper.closeSoftInput(activity, input);
			}
		});

		alert.setNegativeButton("Отмена", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				GraficniHelper.closeSoftInput(activity, input);
			}
		});

		alert.show();
	}

	protected void saveToStorage(String fileName) {
		// 2 marks a save to storage, so call() shows a toast instead of sharing.
		shareOrSend = 2;
		combinePanel.setSaveFile(true, fileName, shareOrSend);
		combinePanel.invalidate();
	}

	/**
	 * Returns true if <name>.jpg exists in "Image Combiner" under external storage, or else in the
	 * same subfolder under the public Pictures directory. For example, "trip" checks .../Image
	 * Combiner/trip.jpg in both places.
	 */
	protected boolean doesFileExist(String fileName) {
		// retvalue = true - file exist

		String storeDir = "/Image Combiner/";
		String sdCard = Environment.getExternalStorageDirectory().getAbsolutePath();
		String totalDir = sdCard + "" + storeDir;

		File dir = new File(totalDir);
		// Creates the first folder if it is absent. mkdirs also returns false when the folder
		// already exists.
		boolean dirSuccess = dir.mkdirs();

		File file = new File(totalDir, fileName + ".jpg");
		boolean fileExist = file.exists();
		if (!fileExist) {
			sdCard = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath();
			totalDir = sdCard + "" + storeDir;
			File file1 = new File(totalDir, fileName + ".jpg");
			fileExist = file1.exists();
		}
		return fileExist;
	}

	/**
	 * Yes overwrites by saving under the same name, Cancel does nothing, and No reopens the name
	 * dialog filled with this name.
	 */
	protected void fileNameConfliktDialog(final String fileNameCopy) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Overwrite?");
		String confliktMessage = "A file named '" + fileNameCopy + "' already exists in this folder. Overwrite?";
		builder.setMessage(confliktMessage);
		// The buttons are set on the built dialog through the older setButton, setButton2 and
		// setButton3 calls; the deprecation warnings are suppressed for the class.
		final AlertDialog alert = builder.create();

		alert.setButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				saveToStorage(fileNameCopy);

			}
		});

		alert.setButton2("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

			}
		});

		alert.setButton3("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				saveToStorageDialog(fileNameCopy);
			}
		});

		alert.show();
	}

	/**
	 * Code 1 counts as success and 0 as failure; other codes do nothing. On success, a shareOrSend
	 * of 1 returns or shares the file, and any other value shows the saved toast.
	 */
	public void call(int code) {
		if (code == 1) {
			if (shareOrSend == 1) {

				if (isPicker) {
					// check api version
					if (currentapiVersion >= Build.VERSION_CODES.M) {
						FileSharer.returnAttachement(activity, null, combinePanel.getFullFileName());
					} else {
						IntentHelper.returnAttachement(this, combinePanel.getLastFile());
					}

				} else {

					// check api version
					if (currentapiVersion >= Build.VERSION_CODES.M) {
						FileSharer.sharePictureViaProvider(activity, null, combinePanel.getFullFileName());
					} else {
						IntentHelper.sharePicture(this, combinePanel.getLastFile());
					}
				}
			} else {
				Toast.makeText(this, "Изображение сохранено в хранилище", Toast.LENGTH_LONG).show();
			}

		} else if (code == 0) {
			// The stored error text is set to empty before it is emailed, so the same trace is not
			// read again.
			String cantSave = getString(R.string.cantSave);
			GraficniHelper.alertOk(cantSave, activity);
			if (sendErrorMode) {
				if (ErrorHelper.lastError != null) {
					String stackTrace = ErrorHelper.lastError;
					ErrorHelper.lastError = "";
					IntentHelper.sendErrorEmail(activity, stackTrace);
				}
			}
		}

	}

	@Override
	protected void onStop() {
		super.onStop();
		// Paired with onStartSession in onStart, so each visible period is one Flurry session.
		FlurryHelper.onEndSession(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, before the Flurry session opens.
		AdDataV2.checkAdProviderTime(activity);
		FlurryHelper.onStartSession(this);

		if (firstOnStartEvent) {
			firstOnStartEvent = false;
		}
	}

	@Override
	public void bannerAdFailed() {
		Log.i(LOG_TAG, "bannerAdFailed()");
		adBackfillLevel++;
		int nextBackFill = AdDataV2.getAdData(this, adBackfillLevel);
		Log.i(LOG_TAG, "nextBackFill:" + nextBackFill);
		if (nextBackFill >= 0 && nextBackFill != adData) {
			adData = nextBackFill;
			cleanUpBannerAd();
			initBannerAd();
		}
	}

	/**
	 * Destroys whichever ad view exists and nulls it; the Amazon listener is detached first. The
	 * two try blocks are separate, so a teardown error still lets the container be emptied.
	 */
	private void cleanUpBannerAd() {
		try {
			if (admobAdView != null) {
				admobAdView.destroy();
				admobAdView = null;
			}
			if (amazonAdView != null) {
				if (amazonAdListener != null) {
					amazonAdListener.removeListener();
					amazonAdListener = null;
				}
				amazonAdView.destroy();
				amazonAdView = null;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			reklamaLayout.removeAllViews();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
