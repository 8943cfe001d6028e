/*
 * Receives Play Billing connection callbacks for either a ZomboBilling or a ZomboCheckOut,
 * whichever the constructor set, and forwards the outcome to a connected listener. A disconnect on
 * a live screen starts a thread running a reconnect task until the owner's reconnectCount reaches
 * 5, after which the listener gets false. A successful setup is forwarded as true.
 */
package com.obletix.iap;

import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;

class ConnectionStateListener implements BillingClientStateListener {

    /**
     * Each constructor sets one of billing and checkOut and nulls the other; a non-null checkOut
     * selects the checkout branch in both callbacks.
     */
    final ZomboBilling billing;
    final ZomboCheckOut checkOut;
    final BillingHelper.BillingConnectedListener connectedListener;

    ConnectionStateListener(ZomboBilling billing, BillingHelper.BillingConnectedListener connectedListener) {
        this.billing = billing;
        this.checkOut = null;
        this.connectedListener = connectedListener;
    }

    ConnectionStateListener(ZomboCheckOut checkOut, BillingHelper.BillingConnectedListener billingConnectedListener) {
        this.billing = null;
        this.checkOut = checkOut;
        this.connectedListener = billingConnectedListener;
    }

    public void onBillingServiceDisconnected() {
        if (this.checkOut != null) {
            Log.i(checkOut.LOG_TAG, "onBillingServiceDisconnected");
            // Retries happen only while the screen is alive, up to 5 times per checkout instance;
            // after that the listener is told the connection failed.
            if (checkOut.isScreenRunnning) {
                if (checkOut.reconnectCount < 5) {

                    checkOut.reconnectCount++;
                    Thread thread = new Thread(new ReconnectRunnable(this));
                    thread.start();
                } else {
                    if (this.connectedListener != null) {
                        this.connectedListener.billingConnected(false);
                    }
                }
            }
            return;
        }
        Log.i(this.billing.LOG_TAG, "onBillingServiceDisconnected");
        if (this.billing.isScreenRunnning) {
            // reconnectCount starts at 0, so disconnects one to five raise it to 1 through 5 and
            // each start a ReconnectTask; the sixth sees 5 and reports false.
            if (this.billing.reconnectCount < 5) {
                ++this.billing.reconnectCount;
                (new Thread(new ReconnectTask(this))).start();
            } else if (this.connectedListener != null) {
                this.connectedListener.billingConnected(false);
                // Clearing the flag makes the next connectGooglePlayBilling call start a fresh
                // connection rather than report success straight away.
                this.billing.isBillingConected = false;
            }

        }
    }

    public void onBillingSetupFinished(BillingResult billingResult) {
        if (this.checkOut != null) {
            Log.i(checkOut.LOG_TAG, "onBillingSetupFinished");
            // Failed setup results are not reported to the listener; only a successful connection on a
            // live screen is.
            if (checkOut.isScreenRunnning && billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && this.connectedListener != null) {
                this.connectedListener.billingConnected(true);
            }
            return;
        }
        Log.i(this.billing.LOG_TAG, "onBillingSetupFinished");
        // Setup results that arrive after destroy has cleared isScreenRunnning are dropped, and
        // non-OK codes are not forwarded here either.
        if (this.billing.isScreenRunnning) {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                if (this.connectedListener != null) {
                    this.connectedListener.billingConnected(true);
                    // Setting the flag lets later connectGooglePlayBilling calls notify their
                    // listener at once without a new startConnection.
                    this.billing.isBillingConected = true;
                }
            }
        }
    }
}
