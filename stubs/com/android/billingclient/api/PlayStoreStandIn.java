// Stand-in for Google Play Billing (com.android.billingclient), which is not served.
package com.android.billingclient.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The store behind the stand-in client. It offers the products in {@link #products} and holds the
 * account's {@link #purchases}; both start empty, and a purchase flow completes only while
 * {@link #paid} is set. Nothing in the app sets these: only a test can, from the tests' own code.
 * Answers come on the main thread, as the real library's do.
 */
final class PlayStoreStandIn extends BillingClient {
    static volatile boolean paid;
    static final List<ProductDetails> products = new CopyOnWriteArrayList<>();
    static final List<Purchase> purchases = new CopyOnWriteArrayList<>();
    private static int tokens;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener updatedListener;
    private volatile boolean connected;

    PlayStoreStandIn(PurchasesUpdatedListener updatedListener) {
        this.updatedListener = updatedListener;
    }

    private BillingResult result(int ok) {
        return new BillingResult(connected ? ok : BillingResponseCode.SERVICE_DISCONNECTED);
    }

    @Override
    public void startConnection(BillingClientStateListener listener) {
        // The connection always comes up and reports OK, unlike Play Billing, which can report
        // failures such as BILLING_UNAVAILABLE.
        connected = true;
        main.post(() -> listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK)));
    }

    @Override
    public void endConnection() {
        connected = false;
    }

    @Override
    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        BillingResult result = result(BillingResponseCode.OK);
        List<ProductDetails> found = new ArrayList<>();
        if (connected) {
            for (QueryProductDetailsParams.Product wanted : params.productList) {
                for (ProductDetails details : products) {
                    if (details.productId.equals(wanted.productId) && details.productType.equals(wanted.productType)) {
                        found.add(details);
                    }
                }
            }
        }
        main.post(() -> listener.onProductDetailsResponse(result, found));
    }

    @Override
    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        BillingResult result = result(BillingResponseCode.OK);
        List<Purchase> owned = new ArrayList<>();
        if (connected) {
            for (Purchase purchase : purchases) {
                if (purchase.productType.equals(params.productType)) {
                    owned.add(purchase);
                }
            }
        }
        main.post(() -> listener.onQueryPurchasesResponse(result, owned));
    }

    @Override
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        // Ignores the activity and shows no purchase screen: the purchase is made or refused at
        // once, unlike Play Billing, which waits for the user.
        ProductDetails details = params.productDetailsParamsList.get(0).productDetails;
        int code = BillingResponseCode.BILLING_UNAVAILABLE;
        List<Purchase> bought = null;
        if (!connected) {
            code = BillingResponseCode.SERVICE_DISCONNECTED;
        } else if (paid) {
            code = BillingResponseCode.OK;
            for (Purchase purchase : purchases) {
                if (purchase.getProducts().contains(details.productId)) {
                    code = BillingResponseCode.ITEM_ALREADY_OWNED;
                }
            }
            if (code == BillingResponseCode.OK) {
                // A new purchase is PURCHASED at once, never PENDING as Play Billing's can be.
                Purchase purchase = new Purchase(details.productId, details.productType, "token" + (++tokens),
                        Purchase.PurchaseState.PURCHASED);
                purchases.add(purchase);
                bought = new ArrayList<>();
                bought.add(purchase);
            }
        }
        BillingResult result = new BillingResult(code);
        List<Purchase> update = bought;
        main.post(() -> updatedListener.onPurchasesUpdated(result, update));
        return result;
    }

    @Override
    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        // Marks the purchase acknowledged even while disconnected, though the result then reports
        // SERVICE_DISCONNECTED, unlike Play Billing, which changes nothing then.
        for (Purchase purchase : purchases) {
            if (purchase.getPurchaseToken().equals(params.purchaseToken)) {
                purchase.acknowledged = true;
            }
        }
        BillingResult result = result(BillingResponseCode.OK);
        main.post(() -> listener.onAcknowledgePurchaseResponse(result));
    }

    @Override
    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        if (connected) {
            for (Purchase purchase : purchases) {
                if (purchase.getPurchaseToken().equals(params.purchaseToken)) {
                    purchases.remove(purchase);
                }
            }
        }
        BillingResult result = result(BillingResponseCode.OK);
        main.post(() -> listener.onConsumeResponse(result, params.purchaseToken));
    }
}
