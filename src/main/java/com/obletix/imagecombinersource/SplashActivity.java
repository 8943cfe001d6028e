/*
 * Runs the startup screen. It notes whether the app was opened to pick content, starts background
 * setup tasks, checks the license, asks for storage permission and opens the data-consent screen
 * when it has not been handled. checkLicense sends pro users straight to continueStartup. A
 * remote-config time limit or a recent license skip finishes with code 1; otherwise a
 * LicenseChecker request runs with a 12-second fallback. The flags waitContinueCmp, waitYielded
 * and waitingConsent let onResume pick up a step that had to wait for another screen. Background
 * and UI work goes through SplashTask and ActionRunnable instances, each created with an integer
 * code.
 */
package com.obletix.imagecombinersource;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;

import androidx.appcompat.app.ActionBar;
import androidx.lifecycle.Lifecycle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.obletix.combiner.CombineEditorActivity;
import com.obletix.dataprotection.ConsentDataActivity;
import com.obletix.firebase.CrashlyticsHelper;
import com.obletix.firebase.FireAnalytics;
import com.obletix.firebase.FireHelper;
import com.obletix.firebase.FireRemoteConfig;
import com.obletix.help.SettingsHelper;
import com.obletix.iap.IapHelper;
import com.obletix.imagecombinerfree.R;
import com.obletix.network.NetworkHelper;

import unnamed.ActionRunnable;
import unnamed.DelegatingCallbackAdapter;
import unnamed.DialogButtonListener;
import unnamed.LicenseChecker;
import unnamed.PremiumChecker;
import unnamed.ProStatus;
import unnamed.RestoreCallback;
import unnamed.RestoreWatchdog;
import unnamed.ScreenTracker;
import unnamed.SecureTask;
import unnamed.ServerPolicy;
import unnamed.SplashBaseActivity;
import unnamed.SplashLicenseCallback;
import unnamed.SplashTask;
import unnamed.StoragePermissions;
import unnamed.TaskRunner;

public class SplashActivity extends SplashBaseActivity {
    // Salt for the license obfuscator
    public static final byte[] SALT = new byte[]{
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

    public static Integer licenseStatus = null;
    public static boolean showLicenseDialog = false;
    /** The failure code of the consent form's last step 3. */
    public static int statusCode = 0;

    public SplashActivity activity;
    /**
     * onSelectionResult acts on a result only while this is set and clears it first.
     * onSaveInstanceState saves it and onRestoreInstanceState reads it back.
     */
    public boolean waitingForConsentOrPro;
    /**
     * Both flags are checked and cleared in onResume, which then continues the restore or consent
     * step once the user is back on this screen.
     */
    public boolean waitContinueCmp;
    public boolean waitYielded;
    public boolean midConsentCreation;
    /**
     * Holds a selection result that arrived while no selection was being waited for.
     */
    public Intent pendingResultIntent;
    public ProgressDialog progressDialog;
    public SplashTask delayedLicenseDialogRunnable;
    public Handler delayedLicenseDialogHandler;
    /**
     * True when the launching intent was ACTION_PICK or ACTION_GET_CONTENT; it changes the screen
     * code that onStart tracks.
     */
    public boolean pickShare = false;
    public boolean activityFinishing = false;
    public boolean firstLoad = true;
    /**
     * Set by showConsentIfNeeded when it opened the consent screen, so that onResume repeats the
     * check when the user comes back.
     */
    public boolean waitingConsent = false;
    public SplashLicenseCallback licenseCallback = null;
    public LicenseChecker licenseChecker = null;
    public boolean responseReceived = false;

    /**
     * Static, and takes the activity as an argument. The decision order is: pro goes to
     * continueStartup, a remote time limit or a skip within seven days goes to finishCheck(1), and
     * anything else starts a new license request. The 5-second task and the 12-second fallback are
     * posted on Handlers of the calling thread, so that thread must have a Looper.
     */
    public static void checkLicense(SplashActivity splashActivity) {
        if (ProStatus.isPro(splashActivity.activity)) {
            splashActivity.continueStartup();
            return;
        }

        SplashActivity context = splashActivity.activity;
        if (System.currentTimeMillis() < (FireHelper.canRunFirebase(context)
                ? FirebaseRemoteConfig.getInstance().getLong("YzcPC7h384FA") : 0L)) {
            splashActivity.finishCheck(1);
            return;
        }

        if (FireRemoteConfig.isLvlTimerEnabled(splashActivity.activity)) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(splashActivity.activity);
            long skippedTime = preferences.getLong("lvlSkipTime", 0L);
            // 604,800,000 ms is seven days. A stored skip time of 0 makes the difference the whole
            // current epoch time, which is far above that.
            if (System.currentTimeMillis() - skippedTime <= 7 * 24 * 60 * 60 * 1000L) {
                splashActivity.finishCheck(1);
                return;
            }
        }

        splashActivity.responseReceived = false;

        // Fallback task if no license response arrives within 12 seconds
        splashActivity.delayedLicenseDialogRunnable = new SplashTask(splashActivity, 7);
        splashActivity.delayedLicenseDialogHandler = new Handler();
        splashActivity.delayedLicenseDialogHandler.postDelayed(splashActivity.delayedLicenseDialogRunnable, 12000L);

        showLicenseDialog = true;

        SplashTask task = new SplashTask(splashActivity, 0);
        new Handler().postDelayed(task, 5000L);

        // The old checker is unbound and its looper stopped before a new one is made, so only one
        // licensing request stays bound at a time.
        LicenseChecker tempChecker = splashActivity.licenseChecker;
        if (tempChecker != null) {
            synchronized (tempChecker) {
                if (tempChecker.service != null) {
                    try {
                        tempChecker.context.unbindService(tempChecker);
                    } catch (IllegalArgumentException e) {
                        Log.e("LicenseChecker", "Unable to unbind from licensing service (already unbound)");
                    }

                    tempChecker.service = null;
                }
                tempChecker.handlerThread.getLooper().quit();
            }
            splashActivity.licenseChecker = null;
        }

        // ANDROID_ID and the package name go with SALT into the SecureTask that backs the
        // ServerPolicy.
        String androidId = Settings.Secure.getString(splashActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
        splashActivity.licenseCallback = new SplashLicenseCallback(splashActivity);
        splashActivity.licenseChecker = new LicenseChecker(splashActivity, new ServerPolicy(splashActivity,
                new SecureTask(SALT, splashActivity.getPackageName(), androidId)));
        splashActivity.licenseChecker.checkAccess(splashActivity.licenseCallback);
    }

    /**
     * Acts only once per wait, because the flag is cleared first. EXTRA_SELECTION defaults to true
     * when it is absent. In that case the consent flag is cleared and task code 5 runs on a new
     * thread; when it is false, a premium check starts. With no wait pending, the intent is kept
     * in pendingResultIntent.
     */
    public final void onSelectionResult(Intent intent) {
        if (waitingForConsentOrPro) {
            waitingForConsentOrPro = false;
            if (intent.getBooleanExtra("EXTRA_SELECTION", true)) {
                SettingsHelper.setAppodealConsentMngShow(activity, false);
                new Thread(new SplashTask(this, 5)).start();
                return;
            }
            new PremiumChecker(new PremiumChecker(this)).checkPremium(activity, true);
            return;
        }
        pendingResultIntent = intent;
    }

    /**
     * startActivity does not wait for the consent screen, so continuing afterwards is left to
     * onResume through waitingConsent. When the screen is not opened, task code 6 goes to the UI
     * thread, unless onDestroy has run.
     */
    public final void showConsentIfNeeded() {
        Activity context = activity;
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        boolean consentStarted = false;
        if (!preferences.getBoolean("appodealCMngShown001", false)
                && PreferenceManager.getDefaultSharedPreferences(context).getInt("dataconsent", 0) == 0) {
            Intent intent = new Intent(context, ConsentDataActivity.class);
            intent.putExtra("EXTRA_RESTART", false);
            context.startActivity(intent);
            consentStarted = true;
        }
        waitingConsent = consentStarted;
        if (!consentStarted && !activityFinishing) {
            runOnUiThread(new SplashTask(this, 6));
        }
    }

    /**
     * Reached from continueStartup for pro users and from onResume when waitContinueCmp was set.
     */
    public final void checkInternetBeforeRestore() {
        if (IapHelper.getShowAds(activity)) {
            if (!isDestroyed()) {
                if (NetworkHelper.isConnected(activity)) {
                    checkRestorePurchaseInternal();
                    return;
                }
                Context context = activity;
                DelegatingCallbackAdapter callback = new DelegatingCallbackAdapter(29, this);
                AlertDialog dialog = new AlertDialog.Builder(context).create();
                dialog.setTitle(R.string.noInternet);
                dialog.setMessage(context.getString(R.string.pleaseNoteInternet));
                dialog.setCancelable(false);
                dialog.setButton(AlertDialog.BUTTON_POSITIVE, context.getString(R.string.yes),
                        new DialogButtonListener(callback, 0));
                dialog.setButton(AlertDialog.BUTTON_NEGATIVE, context.getString(R.string.no),
                        new DialogButtonListener(callback, 1));
                dialog.show();
            }
            return;
        }
        showConsentIfNeeded();
    }

    /**
     * Reached from onResume when waitYielded was set and a connection is available.
     */
    public final void checkRestorePurchaseInternal() {
        if (IapHelper.getShowAds(activity)) {
            Object lock = SecureTask.lock;
            RestoreCallback responseHandlerRestore = new RestoreCallback(22, this);
            SecureTask connectivity = new SecureTask(16, false);
            connectivity.owner = this;
            connectivity.responseHandler = responseHandlerRestore;
            TaskRunner internetCheckRunnable = new TaskRunner(2, connectivity);
            new Thread(internetCheckRunnable).start();

            if (NetworkHelper.isConnected(this) && ProStatus.hasPlayServices(this)) {
                Log.i("AutoProRestore", "checkRestorePurchaseInternal");
                if (!hasIapService()) {
                    connectivity.onResult(false);
                    return;
                }

                RestoreWatchdog timeoutRunnable = new RestoreWatchdog(5, connectivity);
                getIapHelper().queryRunnable = new SecureTask(connectivity, 15, timeoutRunnable);
                getIapHelper().startActivityIapLauncher();
                return;
            }
            Log.i("AutoProRestore", "checkInternetAndPlayServicesForIap false");
            connectivity.onResult(false);
            return;
        }
        showConsentIfNeeded();
    }

    /**
     * Without storage permission, only the request is made. With it, pro users go through
     * checkInternetBeforeRestore and everyone else goes straight to showConsentIfNeeded.
     */
    public final void continueStartup() {
        if (StoragePermissions.has(activity)) {
            if (ProStatus.isPro(activity)) {
                checkInternetBeforeRestore();
                return;
            }
            showConsentIfNeeded();
            return;
        }
        StoragePermissions.request(activity);
    }

    /**
     * Works like the share activity's finishCheck: it posts task code 1, records the response and
     * cancels the fallback, then hands the outcome to an ActionRunnable with code 12 unless the
     * activity is being destroyed.
     */
    public final void finishCheck(int type) {
        showLicenseDialog = false;
        activity.runOnUiThread(new SplashTask(this, 1));
        responseReceived = true;
        if (delayedLicenseDialogRunnable != null) {
            if (delayedLicenseDialogHandler != null) {
                delayedLicenseDialogHandler.removeCallbacks(delayedLicenseDialogRunnable);
                delayedLicenseDialogHandler = null;
            }
        }
        if (!activityFinishing) {
            activity.runOnUiThread(new ActionRunnable(this, type, 12));
        }
    }

    /**
     * A step of the consent form: 1, its information is ready, so the consent check runs; 2 (done)
     * and 3 (failed, with statusCode) go on with the start, at once while this screen is in front,
     * otherwise when it comes back (waitContinueCmp).
     */
    public final void advance(int step) {
        if (step == 1) {
            showConsentIfNeeded();
        } else if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            checkInternetBeforeRestore();
        } else {
            waitContinueCmp = true;
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // For request 811, the child's result code and data are passed back to this activity's
        // caller, so a cancelled pick stays cancelled, and the splash screen closes.
        if (requestCode == CombineEditorActivity.REQUEST_PICK_RESULT) {
            Log.i("SplashActivity", "setResult()");
            setResult(resultCode, data);
            finish();
            return;
        }
        // Request 11 reaches onSelectionResult only on RESULT_OK, so a cancelled selection is
        // dropped.
        if (requestCode == 11 && resultCode == RESULT_OK) {
            onSelectionResult(data);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first, because the calls below and the background tasks use it as the Context.
        activity = this;

        activityFinishing = false;
        waitingForConsentOrPro = false;
        waitContinueCmp = false;
        waitYielded = false;
        midConsentCreation = false;
        pendingResultIntent = null;

        // Static, so it is worked out once per process from whether appVersionIdentifier contains
        // "gplay", and later instances reuse the value.
        if (ProStatus.isGooglePlay == null) {
            String appVersion = getString(R.string.appVersionIdentifier);
            if (appVersion.contains("gplay")) {
                ProStatus.isGooglePlay = true;
            } else {
                ProStatus.isGooglePlay = false;
            }
        }

        if (ProStatus.isGooglePlay) {
            // Only on that build is the crash reports' user id set.
            CrashlyticsHelper.setUserId(this);
        }

        FireAnalytics.getInstanceZombo(this);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        setContentView(R.layout.splashscreen);
        pickShare = false;
        String action = this.getIntent().getAction();
        // The null check must come first, since equals is called on action.
        if (action != null && (action.equals(Intent.ACTION_PICK) || action.equals(Intent.ACTION_GET_CONTENT))) {
            pickShare = true;
        }

        firstLoad = true;
        // The code-3 task starts on its own thread now, before onStart runs.
        new Thread(new SplashTask(this, 3)).start();
    }

    @Override
    public final void onDestroy() {
        Log.i("SplashActivityL", "onDestroy()");
        activityFinishing = true;
        super.onDestroy();
    }

    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // A selection still open when the screen was recreated is waited for again.
        waitingForConsentOrPro = savedInstanceState.getBoolean("isWaitingForConsentOrPro");
    }

    @Override
    public final void onResume() {
        super.onResume();
        // waitContinueCmp takes priority over waitYielded. Each flag is cleared before its step
        // runs, so a later resume does not repeat the step. Without a connection, a progress
        // dialog is shown and task code 4 runs on a new thread.
        if (waitContinueCmp) {
            waitContinueCmp = false;
            checkInternetBeforeRestore();
        } else if (waitYielded) {
            waitYielded = false;
            if (NetworkHelper.isConnected(activity)) {
                checkRestorePurchaseInternal();
            } else {
                showProgressDialog();
                new Thread(new SplashTask(this, 4)).start();
            }
        } else if (waitingConsent) {
            // Checked only on a resume where neither flag's step ran, since each of those steps
            // ends in showConsentIfNeeded itself. showConsentIfNeeded sets waitingConsent again
            // each time it runs.
            showConsentIfNeeded();
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        Log.i("SplashActivityL", "onSaveInstanceState");
        // Only this flag is saved; the others start again from onCreate's defaults after
        // recreation.
        outState.putBoolean("isWaitingForConsentOrPro", waitingForConsentOrPro);
        super.onSaveInstanceState(outState);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Runs once per instance: it reads the remote config, starts task code 2, logs a pro-status
        // event for pro users when analytics is available, and tracks screen 3 for pick launches
        // or screen 1 otherwise.
        if (firstLoad) {
            firstLoad = false;

            FireRemoteConfig.checkReadTimeAndAvailability(activity);

            new Thread(new SplashTask(this, 2)).start();

            SplashActivity context = activity;
            FirebaseAnalytics firebaseAnalytics = FireAnalytics.getInstanceZombo(context);
            if (firebaseAnalytics != null && ProStatus.isPro(context)) {
                if (IapHelper.getShowAds(context)) {
                    FireAnalytics.logCustomEvent(firebaseAnalytics, "IapIsNotPro");
                } else {
                    FireAnalytics.logCustomEvent(firebaseAnalytics, "IapIsPro");
                }
            }

            int screen = pickShare ? 3 : 1;
            ScreenTracker.trackScreen(activity, screen);
        }
    }
}
