/*
 * Shows a screen offering an ad-removal purchase and two tip purchases. When started with the isAd
 * extra, it also acts as a full-screen ad whose exit stays locked for ten seconds. A worker thread
 * counts that lock down and posts each tick to the UI thread; onPause stops it and onResume starts
 * a new one from the time left. Purchase and restore taps go through checkIfPricesLoaded, which
 * remembers a tap made before prices arrive and replays it once they load. Each billing action
 * takes the billing lock, shows a wait dialog, sets a purchase-check listener and calls the
 * billing helper. The listener clears itself, hides the dialog and releases the lock on the UI
 * thread before acting on the result code.
 */
package com.obletix.ads.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.obletix.ads.FullScreenAdSwitcher;
import com.obletix.ads.InHouseAds;
import com.obletix.firebase.FireAnalytics;
import com.obletix.help.TextHelper;
import com.obletix.iap.BillingHelper;
import com.obletix.iap.IapHelper;
import com.obletix.imagecombiner.R;
import com.obletix.ui.ZomboBannerActivity;

import java.util.HashMap;
import java.util.List;

/**
 * The activity is the click listener for all its buttons, and onClick tells them apart by
 * comparing the clicked view with the stored fields.
 */
public class IcPromoActivity extends ZomboBannerActivity implements View.OnClickListener {
    /**
     * Boolean intent extra; when true the screen runs in ad mode with the timed exit lock, and
     * when absent it defaults to false.
     */
    public static final String EXTRA_IS_AD = "isAd";
    FirebaseAnalytics firebaseAnalytics;
    private boolean firstResume;
    private ProgressBar progressCircle;
    /**
     * Lock length in seconds: initVars turns it into 10000 ms, and updateCircleProgress divides
     * the remaining seconds by it.
     */
    private final int lockTimeInSec = 10;
    private TextView textCountDown;
    /**
     * Volatile because the timer thread writes it while the UI thread reads it in tryToGoBack and
     * onResume; any value of zero or less means exit is allowed.
     */
    private volatile long lockTimeLeft = 0;
    private LockTimerThread unlockThread;
    private boolean isInHouseAd;
    private View relativeExitButton;
    private ImageView imageCancel;
    private TextView textClearPurchases;

    Activity activity;
    private ActionBar actionBar;
    private View buttonRemoveAds;
    private View buttonTip01;
    private View buttonTip02;
    private LinearLayout buttonRestorePurchase;
    private TextView textRemoveAds;
    private TextView textTip01;
    private TextView textTip02;
    private boolean pricesLoaded;
    /**
     * Index of a purchase or restore tap made before prices loaded, or -1 when none is pending.
     */
    private int iapIndexWaiting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        firebaseAnalytics = FireAnalytics.getInstanceZombo(this);
        activity = this;

        applyFullScreenAndLocale();

        setContentView(R.layout.activity_ic_promo);
        // initVars must run before initView, because initView reads isInHouseAd to choose which
        // lock views to show.
        initVars();
        initView();
    }

    private void initView() {
        actionBar = getSupportActionBar();
        firstResume = true;

        textCountDown = (TextView) findViewById(R.id.textCountDown);
        textCountDown.setText(TextHelper.getSimpleIntegerString(lockTimeInSec));

        relativeExitButton = (RelativeLayout) findViewById(R.id.relativeExitButton);
        relativeExitButton.setOnClickListener(this);

        progressCircle = (ProgressBar) findViewById(R.id.progressCircle);
        imageCancel = (ImageView) findViewById(R.id.imageCancel);

        buttonRemoveAds = findViewById(R.id.buttonRemoveAds);
        buttonTip01 = findViewById(R.id.buttonTip01);
        buttonTip02 = findViewById(R.id.buttonTip02);
        buttonRestorePurchase = (LinearLayout) findViewById(R.id.buttonRestorePurchase);
        textClearPurchases = (TextView) findViewById(R.id.textClearPurchases);

        textRemoveAds = (TextView) findViewById(R.id.textRemoveAds);
        textTip01 = (TextView) findViewById(R.id.textTip01);
        textTip02 = (TextView) findViewById(R.id.textTip02);

        buttonRemoveAds.setOnClickListener(this);
        buttonTip01.setOnClickListener(this);
        buttonTip02.setOnClickListener(this);
        buttonRestorePurchase.setOnClickListener(this);
        textClearPurchases.setOnClickListener(this);


        if (actionBar != null) {
            actionBar.hide();
        }

        // In ad mode the cancel image stays hidden until unlockButtonX shows it; otherwise the
        // countdown text and progress circle are removed from the layout.
        if (isInHouseAd) {
            imageCancel.setVisibility(View.INVISIBLE);
        } else {
            progressCircle.setVisibility(View.GONE);
            textCountDown.setVisibility(View.GONE);
        }

    }

    /**
     * Clearing the flag does not wake the thread: it exits after its current one-second sleep.
     * Nulling the field lets startLockTimer create a fresh thread.
     */
    private void cancelLockTimer() {
        if (unlockThread != null) {
            unlockThread.running = false;
            unlockThread = null;
        }
    }

    private void initVars() {
        pricesLoaded = false;
        iapIndexWaiting = -1;

        isInHouseAd = getIntent().getBooleanExtra(EXTRA_IS_AD, false);
        if (isInHouseAd) {
            // With lockTimeInSec at 10 this gives 10000 ms; outside ad mode it is 0, so back and
            // exit work at once.
            lockTimeLeft = lockTimeInSec * 1000;
        } else {
            lockTimeLeft = 0;
        }

        firstResume = true;
    }


    @Override
    public void onBackPressed() {
        tryToGoBack();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void tryToGoBack() {
        // Both the back key and the exit button end here, so neither closes the screen while the
        // lock time is above zero.
        if (lockTimeLeft <= 0) {
            super.onBackPressed();
        }
    }

    /**
     * Zeroes the lock, clears the countdown and shows the cancel image, then marks the ad as
     * watched and unlocks the reward through the ad helper. The purchase and restore paths call it
     * too before finishing.
     */
    final void unlockButtonX() {
        lockTimeLeft = 0;
        textCountDown.setText("");
        imageCancel.setVisibility(View.VISIBLE);

        FullScreenAdSwitcher.getAdHelper(activity).setHasAdBeenWatched(true);

        FullScreenAdSwitcher.getAdHelper(activity).unlockReward(activity);
    }


    @Override
    public void onClick(View v) {
        if (v.equals(relativeExitButton)){
            tryToGoBack();
        } else if (v.equals(buttonRemoveAds)) {
            checkIfPricesLoaded(0);
        } else if (v.equals(buttonTip01)) {
            checkIfPricesLoaded(1);
        } else if (v.equals(buttonTip02)) {
            checkIfPricesLoaded(2);
        } else if (v.equals(buttonRestorePurchase)) {
            // Index 3 is above 2, so checkIfPricesLoaded sends it to the restore path rather than
            // to a purchase.
            checkIfPricesLoaded(3);
        } else if (v.equals(textClearPurchases)) {
            clearPurchases();
        }
    }


    private void startLockTimer() {
        // The null check keeps a second timer thread from starting while one is already
        // registered.
        if (unlockThread == null) {
            this.unlockThread = new LockTimerThread();
            unlockThread.start();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume in ad mode. A lock paused partway resumes from the last
        // whole-second value, while a lock already at zero unlocks straight away.
        if (isInHouseAd){
            if (lockTimeLeft > 0) {
                startLockTimer();
            } else {
                unlockButtonX();
            }
        }

        // Prices are requested once, on the first resume after creation, not on each return to the
        // screen.
        if (firstResume) {
            firstResume = false;
            loadPrices02();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stopping the timer while paused keeps the lock from running down while the screen cannot
        // be seen.
        if (isInHouseAd){
            cancelLockTimer();
        }
    }

    // indexes 0-2 start a purchase, a higher index restores purchases
    private void checkIfPricesLoaded(int index) {
        if (checkInternetAndPlayServicesForIap(true)) {
            if (pricesLoaded) {
                // The pending index is cleared before dispatch, so a replay from updatePrices
                // cannot queue the same tap again.
                iapIndexWaiting = -1;
                if (index <= 2) {
                    startRemoveAdsPurchase02(index);
                } else {
                    checkRestorePurchase02();
                }
            }else {
                // Only the latest tap is kept. For example, tapping the first tip before prices
                // load stores 1; once three prices arrive, updatePrices replays it and buys
                // "ic_pro_tip_1".
                iapIndexWaiting = index;
                loadPrices02();
            }
        }
    }

    private void checkIfUserTriedToMakePurchase() {
        // Only a stored index of 0 or more means a tap is waiting.
        if (iapIndexWaiting >= 0) {
            checkIfPricesLoaded(iapIndexWaiting);
        }

    }

    private class LockTimerThread extends Thread {
        volatile boolean running = true;

        @Override
        public void run() {
            while (running) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // A thread cancelled during its sleep ticks no more.
                if (!running) {
                    break;
                }

                // Counts down whole seconds from 10000 ms, a second after each sleep: 10000
                // becomes 9000 and shows 9, and the tenth tick, after ten seconds, gives 0, which
                // unlocks the exit button.
                lockTimeLeft -= 1000;
                final long seconds = (lockTimeLeft / 1000);

                // Views may only be changed on the UI thread, so the computed seconds are posted
                // there rather than applied from the timer thread.
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        updateLockText((int) seconds);
                        updateCircleProgress((int) seconds);
                    }
                });
            }
        }
    }

    private void updateLockText(int seconds) {
        if (seconds > 0) {
            textCountDown.setText(TextHelper.getSimpleIntegerString(seconds));
        } else {
            // At zero the timer is stopped before unlocking, so the thread exits after its next
            // sleep instead of ticking below zero.
            cancelLockTimer();
            unlockButtonX();
        }
    }

    private void updateCircleProgress(int seconds) {
        if (seconds > 0) {
            // The circle shows the share of time left: 7 seconds gives 7 / 10 * 100 = 70. Any
            // value over 100 is capped at 100.
            int circleProgressValue = (Math.round(Float.valueOf(seconds) / Float.valueOf(lockTimeInSec) * 100f));
            if (circleProgressValue > 100) {
                circleProgressValue = 100;
            }
            progressCircle.setProgress(circleProgressValue);
        } else {
            progressCircle.setProgress(0);
        }
    }


    private void loadPrices02() {
        // Unlike the button handlers, this passes false to the internet and Play services check.
        if (checkInternetAndPlayServicesForIap(false)) {
            // If another billing action holds the lock, the load is skipped and pricesLoaded stays
            // false, so a later tap will try again.
            if (!getBillingLock()) {
                return;
            }
            showWaitProgressDialog();

            getZomboBilling().connectGooglePlayBilling(new BillingHelper.BillingConnectedListener() {
                @Override
                public void billingConnected(boolean success) {
                    if (success) {
                        // The SKU list comes from IapHelper, and updatePrices reads prices for the
                        // keys that getSkuForIndex returns.
                        List<String> moreSkuList = IapHelper.getRemoveAdsSkuList(activity);
                        getZomboBilling().loadIapProducts(moreSkuList, new BillingHelper.PurchasePricesListener() {
                            @Override
                            public void priceLoaded(HashMap prices) {
                                hideWaitProgressDialog();
                                releaseBillingLock();

                                // The dialog and lock are handled in the callback itself, but the
                                // price text is set through runOnUiSafeThread.
                                runOnUiSafeThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        updatePrices(prices);
                                    }
                                });
                            }
                        });
                    } else {
                        // When the connection fails, the dialog and lock are released before the
                        // error dialog appears, so the user can tap again.
                        hideWaitProgressDialog();
                        releaseBillingLock();
                        showErrorDialog(true);
                    }
                }
            });
        }
    }

    private String getSkuForIndex(int index) {
        // Index 0 and any index other than 1 or 2 map to "ic_pro".
        String sku = "ic_pro";
        if (index == 1) {
            sku = "ic_pro_tip_1";
        } else if (index == 2) {
            sku = "ic_pro_tip_2";
        }
        return sku;
    }

    private void updatePrices(HashMap<String, String> prices) {
        // A null map or one with fewer than three entries leaves pricesLoaded false and keeps any
        // pending tap waiting.
        if (prices != null && prices.size() >= 3) {
            pricesLoaded = true;
            textRemoveAds.setText(prices.get(getSkuForIndex(0)));
            textTip01.setText(prices.get(getSkuForIndex(1)));
            textTip02.setText(prices.get(getSkuForIndex(2)));

            // Replays a tap made before prices were ready, now that pricesLoaded is true.
            checkIfUserTriedToMakePurchase();
        }
    }

    /**
     * Checks first whether the SKU is already owned, and starts the purchase flow only when that
     * check does not return 2.
     */
    private void startRemoveAdsPurchase02(int index) {
        if (checkInternetAndPlayServicesForIap(true)) {
            if (!getBillingLock()) {
                return;
            }
            showWaitProgressDialog();

            String sku = getSkuForIndex(index);
            // The listener is set before checkIap so it is in place when the result arrives.
            getZomboBilling().setPurchaseCheckListener(new BillingHelper.PurchaseCheckListener() {
                @Override
                public void checkComplete(int result, String skuToCheck) {
                    // The listener is removed first so later billing results do not reach this
                    // handler.
                    getZomboBilling().setPurchaseCheckListener(null);
                    runOnUiSafeThread(new Runnable() {
                        @Override
                        public void run() {
                            hideWaitProgressDialog();
                            // The lock must be released here, because continueRemoveAdsPurchase02
                            // takes it again and would return early otherwise.
                            releaseBillingLock();

                            // A result of 2 is handled as a restore: ads are turned off for this
                            // SKU and the screen finishes without launching a purchase.
                            if (result == 2) {
                                Toast.makeText(activity, R.string.purchaseRestored, Toast.LENGTH_LONG).show();
                                IapHelper.setShowAds(activity, false, sku, 0);
                                unlockButtonX();
                                InHouseAds.checkShowAds = true;
                                finish();

                                FireAnalytics.logCustomEvent(firebaseAnalytics, "IapAutoRestore");
                            } else {
                                continueRemoveAdsPurchase02(index);
                            }
                        }
                    });
                }
            });
            getZomboBilling().checkIap(sku);
        }
    }

    /**
     * Launches the purchase flow for the SKU. A result of 2 is handled as restored, 1 as
     * completed, and 0 shows an error dialog; 2 and 1 both turn ads off for the SKU, unlock and
     * finish.
     */
    final void continueRemoveAdsPurchase02(final int index) {
        if (checkInternetAndPlayServicesForIap(true)) {
            if (!getBillingLock()) {
                return;
            }
            showWaitProgressDialog();

            final String sku = getSkuForIndex(index);
            getZomboBilling().setPurchaseCheckListener(new BillingHelper.PurchaseCheckListener() {
                @Override
                public void checkComplete(int result2, String skuToCheck) {
                    getZomboBilling().setPurchaseCheckListener(null);
                    // Copies the result into a final local so the inner Runnable can read it.
                    final int result = result2;

                    runOnUiSafeThread(new Runnable() {
                        @Override
                        public void run() {
                            hideWaitProgressDialog();
                            releaseBillingLock();

                            if (result == 2) {
                                Toast.makeText(activity, R.string.purchaseRestored, Toast.LENGTH_LONG).show();
                                IapHelper.setShowAds(activity, false, sku, 0);
                                unlockButtonX();
                                InHouseAds.checkShowAds = true;
                                finish();

                                FireAnalytics.logCustomEvent(firebaseAnalytics, "IapAutoRestore");
                            } else if (result == 1) {
                                Toast.makeText(activity, R.string.purchaseCompleted, Toast.LENGTH_LONG).show();
                                IapHelper.setShowAds(activity, false, sku, 0);
                                unlockButtonX();
                                InHouseAds.checkShowAds = true;
                                finish();

                                FireAnalytics.logCustomEvent(firebaseAnalytics, "IapPurchaseOk");
                            } else if (result == 3) {
                            } else if (result == 0) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                builder.setMessage(R.string.somethingWrong);
                                // The OK handler is empty, so the button only closes the dialog
                                // and the screen stays open for another try.
                                builder.setPositiveButton(R.string.Ok, new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                });
                                builder.show();

                                FireAnalytics.logCustomEvent(firebaseAnalytics, "IapPurchaseFail");
                            }
                        }
                    });
                }
            });
            getZomboBilling().launchIapFlow(sku);

            // The start event is logged right after launchIapFlow returns, before the listener
            // reports any result.
            FireAnalytics.logCustomEvent(firebaseAnalytics, "IapPurchaseStart");
        }
    }

    /**
     * Restore uses restoreIap for all purchases and needs no SKU. Only a result of 2 finishes the
     * screen; any other result shows the noPruchaseRestore toast and the screen stays open.
     */
    private void checkRestorePurchase02() {
        if (checkInternetAndPlayServicesForIap(true)) {
            if (!getBillingLock()) {
                return;
            }
            showWaitProgressDialog();

            getZomboBilling().setPurchaseCheckListener(new BillingHelper.PurchaseCheckListener() {
                @Override
                public void checkComplete(int result, String skuToCheck) {
                    getZomboBilling().setPurchaseCheckListener(null);
                    runOnUiSafeThread(new Runnable() {
                        @Override
                        public void run() {
                            hideWaitProgressDialog();
                            releaseBillingLock();

                            if (result == 2) {
                                Toast.makeText(activity, R.string.purchaseRestored, Toast.LENGTH_LONG).show();
                                unlockButtonX();
                                InHouseAds.checkShowAds = true;
                                finish();

                                FireAnalytics.logCustomEvent(firebaseAnalytics, "IapManualRestore");
                            } else {
                                Toast.makeText(activity, R.string.noPruchaseRestore, Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                }
            });
            getZomboBilling().restoreIap();
        }
    }

    /**
     * Calls testClearPurchases on the billing helper. Whatever result the listener gets, it shows
     * a fixed toast and finishes.
     */
    private void clearPurchases() {
        if (checkInternetAndPlayServicesForIap(true)) {
            if (!getBillingLock()) {
                return;
            }
            showWaitProgressDialog();

            getZomboBilling().setPurchaseCheckListener(new BillingHelper.PurchaseCheckListener() {
                @Override
                public void checkComplete(int result, String skuToCheck) {
                    getZomboBilling().setPurchaseCheckListener(null);
                    runOnUiSafeThread(new Runnable() {
                        @Override
                        public void run() {
                            hideWaitProgressDialog();
                            releaseBillingLock();

                            Toast.makeText(activity, "Purchases cleared", Toast.LENGTH_LONG).show();
                            finish();
                        }
                    });
                }
            });
            getZomboBilling().testClearPurchases();
        }
    }

}
