/*
 * Checks at startup whether a pro subscription or a one-time purchase can be restored, and reports
 * a single boolean to AutoProRestoreListener. startRestoreCheck first starts a 10-second timer
 * thread. When the network and Play services are present and the activity grants the billing lock,
 * it queries the pro subscription, and it queries the one-time purchase only if the subscription
 * query does not return state 2. returnCallBack delivers the first result and then drops the
 * listener, so later results from the timer or from billing reach no one.
 */
package com.obletix.iap;

import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.obletix.imagecombinersource.AppVersion;
import com.obletix.network.NetworkHelper;
import com.obletix.ui.ZomboBannerActivity;

public class AutoProRestore {
    private static final String LOG_TAG = "AutoProRestore";
    /**
     * In milliseconds: after 10 s the timer reports false unless a result has already been
     * delivered.
     */
    private final static long MAX_TIME_TO_CHECK = 10000;
    private ZomboBannerActivity activity;
    private AutoProRestoreListener autoProRestoreListener;


    public interface AutoProRestoreListener {
        void checkComplete(boolean proRestored);
    }

    public AutoProRestore(ZomboBannerActivity activity, AutoProRestoreListener startAppListener) {
        this.activity = activity;
        this.autoProRestoreListener = startAppListener;
    }

    private boolean checkInternetAndPlayServicesForIap() {
        return NetworkHelper.isConnected(activity) && AppVersion.isGooglePlayServicesAvailable(activity);
    }

    /**
     * Both the timer thread and the billing callbacks can get here, so the check and the clearing
     * of the listener are done under one lock. Clearing the listener makes the callback one-shot:
     * a restore that succeeds after the timeout no longer reaches the listener.
     */
    private void returnCallBack(boolean success) {
        synchronized (this) {
            if (autoProRestoreListener !=null) {
                autoProRestoreListener.checkComplete(success);
                autoProRestoreListener = null;
            }
        }
    }

    /**
     * The thread is not stopped when an earlier result arrives. It still wakes after the delay,
     * and its false result is ignored because the listener is already null.
     */
    private void startMaxTimeTimer() {
        Thread maxTimeTimerThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(MAX_TIME_TO_CHECK);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
                Log.i(LOG_TAG, "startMaxTimeTimer returnCallBack");
                returnCallBack(false);
            }
        });
        maxTimeTimerThread.start();
    }


    /**
     * The temporary listener detaches itself on the first result, so later purchase checks on the
     * shared billing object are not routed into this restore flow.
     */
    private void checkRestoreIap(SubsHelper.PurchaseRestoreListener restoreListener) {
        activity.getZomboBilling().setPurchaseCheckListener(new BillingHelper.PurchaseCheckListener() {
            @Override
            public void checkComplete(int purchaseState, String sku) {
                activity.getZomboBilling().setPurchaseCheckListener(null);
                restoreListener.purchaseRestored(purchaseState);
            }
        });
        activity.getZomboBilling().restoreIap();
    }


    private void checkRestoreSub(SubsHelper.PurchaseRestoreListener restoreListener) {
        activity.getZomboBilling().setRestoreSubCheckListener(new SubsHelper.RestoreSubListener() {
            @Override
            public void checkComplete(int purchaseState, Purchase sub, String skuSub) {
                activity.getZomboBilling().setRestoreSubCheckListener(null);
                restoreListener.purchaseRestored(purchaseState);
            }
        });
        activity.getZomboBilling().restoreSub(SubsHelper.getProSubSku());
    }

    /**
     * When getBillingLock returns false, this reports false without starting any billing query and
     * without releasing the lock.
     */
    private void checkRestorePurchaseInternal() {
        Log.i(LOG_TAG, "checkRestorePurchaseInternal");
        if (activity.getBillingLock() == false) {
            returnCallBack(false);
            return;
        }

        checkRestoreSub(new SubsHelper.PurchaseRestoreListener() {
            @Override
            public void purchaseRestored(int purchaseState) {
                Log.i(LOG_TAG, "checkRestoreSub purchaseState: " + purchaseState);
                // Only state 2 counts as restored. Any other state moves on to the one-time
                // purchase check.
                if (purchaseState == 2) {
                    Log.i(LOG_TAG, "Sub restored");
                    activity.releaseBillingLock();
                    returnCallBack(true);
                } else {
                    checkRestoreIap(new SubsHelper.PurchaseRestoreListener() {
                        @Override
                        public void purchaseRestored(int purchaseState) {
                            Log.i(LOG_TAG, "checkRestoreIap purchaseState: " + purchaseState);
                            if (purchaseState == 2) {
                                returnCallBack(true);
                                Log.i(LOG_TAG, "Iap restored");
                            } else {
                                returnCallBack(false);
                            }
                            // The lock is released after either outcome of the one-time purchase
                            // check. On the subscription path it is released before the result is
                            // reported.
                            activity.releaseBillingLock();
                        }
                    });
                }
            }
        });
    }

    /**
     * The timer is started before the connectivity test, so it also runs when the method reports
     * false right away.
     */
    public void startRestoreCheck() {
        startMaxTimeTimer();
        if (checkInternetAndPlayServicesForIap()) {
            checkRestorePurchaseInternal();
        } else {
            Log.i(LOG_TAG, "checkInternetAndPlayServicesForIap false");
            returnCallBack(false);
        }
    }



}
