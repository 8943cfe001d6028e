package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

/**
 * Tests only: fills the Play Billing stand-in's store and turns it to paid. The app has no way to
 * do this; it always meets the unpaid store.
 */
public final class PlayStoreTestAccess {
    private PlayStoreTestAccess() {
    }

    public static void reset() {
        PlayStoreStandIn.paid = false;
        PlayStoreStandIn.products.clear();
        PlayStoreStandIn.purchases.clear();
    }

    public static void setPaid(boolean paid) {
        PlayStoreStandIn.paid = paid;
    }

    public static void offerInApp(String productId, String price) {
        PlayStoreStandIn.products.add(new ProductDetails(productId, BillingClient.ProductType.INAPP,
                new ProductDetails.OneTimePurchaseOfferDetails(price), null));
    }

    /** A subscription with one "v001" offer per base plan; prices in micros of USD. */
    public static void offerSub(String productId, String[] basePlans, long[] micros) {
        ProductDetails.SubscriptionOfferDetails[] offers = new ProductDetails.SubscriptionOfferDetails[basePlans.length];
        for (int i = 0; i < basePlans.length; i++) {
            ProductDetails.PricingPhase phase = new ProductDetails.PricingPhase(
                    String.format(java.util.Locale.US, "$%.2f", micros[i] / 1e6), micros[i], "USD", "P1M", 1);
            offers[i] = new ProductDetails.SubscriptionOfferDetails(basePlans[i], null, "offer-" + basePlans[i],
                    Collections.singletonList("v001"), Collections.singletonList(phase));
        }
        PlayStoreStandIn.products.add(new ProductDetails(productId, BillingClient.ProductType.SUBS, null,
                java.util.Arrays.asList(offers)));
    }

    public static void own(String productId, String productType) {
        PlayStoreStandIn.purchases.add(new Purchase(productId, productType, "owned-" + productId,
                Purchase.PurchaseState.PURCHASED));
    }

    public static List<Purchase> purchases() {
        return PlayStoreStandIn.purchases;
    }
}
