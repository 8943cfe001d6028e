package com.obletix.iap;

import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;

class ConnectionStateListener implements BillingClientStateListener {
    final BillingHelper.BillingConnectedListener listener;
    final ZomboCheckOut outer;

    ConnectionStateListener(ZomboCheckOut checkOut, BillingHelper.BillingConnectedListener billingConnectedListener) {
        this.outer = checkOut;
        this.listener = billingConnectedListener;
    }

    @Override // com.android.billingclient.api.BillingClientStateListener
    public void onBillingServiceDisconnected() {
       Log.i(outer.LOG_TAG, "onBillingServiceDisconnected");
        // Retries happen only while the screen is alive, up to 5 times per checkout instance;
        // after that the listener is told the connection failed.
        if (outer.isScreenRunnning) {
            if (outer.reconnectCount < 5) {

                outer.reconnectCount++;
                Thread thread = new Thread(new ReconnectRunnable(this));
                thread.start();
            } else {
                if (this.listener != null) {
                    this.listener.billingConnected(false);
                }
            }
        }
    }

    @Override // com.android.billingclient.api.BillingClientStateListener
    public void onBillingSetupFinished(BillingResult billingResult) {
       Log.i(outer.LOG_TAG, "onBillingSetupFinished");
        // Failed setup results are not reported to the listener; only a successful connection on a
        // live screen is.
        if (outer.isScreenRunnning && billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && this.listener != null) {
            this.listener.billingConnected(true);
        }
    }
}
