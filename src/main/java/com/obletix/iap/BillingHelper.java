package com.obletix.iap;

import java.util.HashMap;

/**
 * The listeners through which ZomboBilling reports. Purchase check codes: -1 could not connect,
 * 0 none found or failure, 1 purchase OK, 2 owned or restored, 3 cancelled by the user.
 */
public class BillingHelper {

    public interface BillingConnectedListener {
        void billingConnected(boolean connected);
    }

    public interface PurchaseCheckListener {
        void checkComplete(int purchaseState, String sku);
    }

    public interface PurchasePricesListener {
        void priceLoaded(HashMap<String, String> prices);
    }

    public interface ValidityCheckListener {
        void checkComplete(int purchaseState);
    }
}
