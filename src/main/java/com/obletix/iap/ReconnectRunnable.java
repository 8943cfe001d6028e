/*
 * Waits one second and then asks the owning listener's checkout object to reconnect billing,
 * passing along that listener's stored connected callback.
 */
package com.obletix.iap;

class ReconnectRunnable implements Runnable {
    final ConnectionStateListener owner;

    ReconnectRunnable(ConnectionStateListener connectionListener) {
        this.owner = connectionListener;
    }

    public void run() {
        try {
            // Pause for one second so a retry does not start at once after a dropped connection.
            Thread.sleep(1000);
            owner.checkOut.connectGooglePlayBilling(owner.connectedListener);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }

    }
}
