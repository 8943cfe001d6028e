/*
 * Base activity that gives its subclasses a banner ad, a lazily built billing object, a guard flag
 * for billing work, a single wait dialog and an error dialog. The banner helper exists only after
 * initZomboBannerAd is called, and every lifecycle hook checks it for null, so subclasses without
 * a banner still work. UI work from any thread goes through runOnUiSafeThread, which posts to the
 * main thread unless the activity is already destroyed. Full-screen state is set by
 * applyFullScreenAndLocale and re-checked against the saved setting on each resume.
 */
package com.obletix.ui;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.obletix.ads.BannerAdHelper;
import com.obletix.dialogs.DialogHelper;
import com.obletix.help.LangHelper;
import com.obletix.help.SettingsHelper;
import com.obletix.iap.IapGraphics;
import com.obletix.iap.ZomboBilling;
import com.obletix.imagecombiner.R;
import com.obletix.imagecombinersource.AppVersion;
import com.obletix.network.NetworkHelper;

public class ZomboBannerActivity extends AppCompatActivity {

    private BannerAdHelper bannerAdHelper;
    private ZomboBilling zomboBilling;
    private ProgressDialog progressDialogWait;
    /**
     * Records which window flags were last set, so switchFullScreenMode touches the window only
     * when the saved setting differs from it.
     */
    private boolean isFullScreen = true;
    /**
     * Guarded by this activity's monitor; set by getBillingLock and cleared by releaseBillingLock.
     */
    private boolean isBillingOperationRunning = false;

    /**
     * Reconciles the window with the setting: e.g. setting off while isFullScreen is true adds
     * FLAG_FORCE_NOT_FULLSCREEN, clears FLAG_FULLSCREEN and stores false; when they already match
     * nothing changes.
     */
    private void switchFullScreenMode() {
        if (SettingsHelper.getFullScreenMode(this)) {
            if (!isFullScreen) {
                isFullScreen = true;
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            }
        } else {
            if (isFullScreen) {
                isFullScreen = false;
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
    }

    protected void applyFullScreenAndLocale() {
        if (SettingsHelper.getFullScreenMode(this)) {
            isFullScreen = true;
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            isFullScreen = true;
        }

        LangHelper.checkCustomLocale(this);
    }

    /**
     * Returns true only with a connection and available Play Services; the network is checked
     * first, so with no connection only the no-internet alert appears. With showDialogs false the
     * result is reported without any dialog.
     */
    protected boolean checkInternetAndPlayServicesForIap(boolean showDialogs) {
        boolean checked = false;

        if (NetworkHelper.isConnected(this)) {
            if (AppVersion.isGooglePlayServicesAvailable(this)) {
                checked = true;
            } else {
                if (showDialogs) {
                    IapGraphics.showPlayBillingNotAvalibleDialog(this);
                }
            }
        } else {
            if (showDialogs) {
                DialogHelper.alertNoInternet(this);
            }
        }
        return checked;
    }


    /**
     * Test-and-set under the activity's monitor: the first caller gets true and owns the flag
     * until releaseBillingLock; any caller in between gets false and should not start billing
     * work.
     */
    public boolean getBillingLock() {
        synchronized (this) {
            if (!isBillingOperationRunning) {
                isBillingOperationRunning = true;
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Creates the billing object on first use and returns the same instance afterwards; the lock
     * keeps two threads from each creating one.
     */
    public ZomboBilling getZomboBilling() {
        synchronized (this) {
            if (zomboBilling == null) {
                zomboBilling = new ZomboBilling(this);
            }
            return zomboBilling;
        }
    }

    /**
     * Clearing the field on the UI thread lets the next showWaitProgressDialog create a fresh
     * dialog.
     */
    public void hideWaitProgressDialog() {
        runOnUiSafeThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialogWait != null) {
                    progressDialogWait.dismiss();
                    progressDialogWait = null;
                }
            }
        });
    }

    protected void initZomboBannerAd() {
        bannerAdHelper = new BannerAdHelper(this);
    }

    @Override
    protected void onDestroy() {

        // Ad, billing and a showing wait dialog are released before super.onDestroy, while the
        // activity is still usable; each may be null if never created.
        if (bannerAdHelper != null) {
            bannerAdHelper.cleanUpBannerAd();
        }

        if (zomboBilling != null) {
            zomboBilling.destroy();
        }

        if (progressDialogWait != null) {
            progressDialogWait.dismiss();
            progressDialogWait = null;
        }

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (bannerAdHelper != null) {
            bannerAdHelper.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (bannerAdHelper != null) {
            bannerAdHelper.onResume();
        }

        // Runs on every resume because the setting may have changed while the activity was paused.
        switchFullScreenMode();
    }

    public void releaseBillingLock() {
        synchronized (this) {
            isBillingOperationRunning = false;
        }
    }

    protected void removeBannerAd() {
        if (bannerAdHelper != null) {
            bannerAdHelper.checkRemoveAd();
        }
    }

    /**
     * Drops the runnable once the activity is destroyed so no dialog is shown on a dead window;
     * the check is made when posting, not when the runnable runs.
     */
    public void runOnUiSafeThread(Runnable runnable) {
        if (!isDestroyed()) {
            runOnUiThread(runnable);
        }
    }

    /**
     * With finishOnClose the dialog can't be cancelled, so the only way out is Ok, which finishes
     * the activity; otherwise Ok just closes the dialog.
     */
    public void showErrorDialog(final boolean finishOnClose) {
        runOnUiSafeThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(ZomboBannerActivity.this);
                builder.setMessage(R.string.somethingWrong);
                builder.setPositiveButton(R.string.Ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (finishOnClose) {
                            finish();
                        }
                    }
                });
                if (finishOnClose) {
                    builder.setCancelable(false);
                }
                builder.show();
            }
        });
    }

    /**
     * Only one wait dialog exists at a time: while the field is set, further calls do nothing.
     */
    protected void showWaitProgressDialog() {
        runOnUiSafeThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialogWait == null) {
                    progressDialogWait = new ProgressDialog(ZomboBannerActivity.this);
                    progressDialogWait.setMessage(getString(R.string.pleaseWait));
                    progressDialogWait.setCancelable(true);
                    progressDialogWait.show();
                }
            }
        });
    }

}
