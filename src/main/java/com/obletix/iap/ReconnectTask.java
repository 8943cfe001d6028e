/*
 * Runs on its own thread: waits one second, then asks the billing object to connect again with the
 * same connected listener, which starts another ConnectionStateListener cycle.
 */
package com.obletix.iap;

class ReconnectTask implements Runnable {

    private final ConnectionStateListener connectionListener;

    ReconnectTask(ConnectionStateListener connectionListener) {
        this.connectionListener = connectionListener;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(1000);
            this.connectionListener.billing.connectGooglePlayBilling(this.connectionListener.connectedListener);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}
