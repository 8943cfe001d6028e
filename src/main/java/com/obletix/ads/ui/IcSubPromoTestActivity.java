/*
 * Shows a screen with monthly, yearly and lifetime purchase buttons plus restore and clear
 * buttons, fills their labels with prices from the billing layer, and runs purchase or restore
 * flows through it. Prices load once on the first resume: a billing connection, then the in-app
 * prices, then the subscription offers, whose details are kept in fields for a later purchase
 * launch. Each billing action takes the billing lock, shows a wait dialog, installs a listener on
 * the object from getZomboBilling, and triggers the call. The listener clears itself, then on the
 * UI thread hides the dialog, releases the lock and acts on an integer result code. A successful
 * purchase or restore sets InHouseAds.checkShowAds and finishes the activity.
 */
package com.obletix.ads.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.obletix.ads.InHouseAds;
import com.obletix.firebase.FireAnalytics;
import com.obletix.iap.BillingHelper;
import com.obletix.iap.IapHelper;
import com.obletix.iap.SubsHelper;
import com.obletix.imagecombiner.R;
import com.obletix.ui.ZomboBannerActivity;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class IcSubPromoTestActivity extends ZomboBannerActivity {

    /**
     * Holds this activity so the anonymous listener and Runnable classes below can pass it as a
     * Context, since inside them this refers to the inner object.
     */
    Activity activity;
    FirebaseAnalytics firebaseAnalytics;

    /**
     * Static entry points that forward to the same private handlers the button listeners in
     * initView call, for callers that hold an instance of this activity.
     */
    public static void clickClearSub(IcSubPromoTestActivity icSubPromoTestActivity, View view) {
        icSubPromoTestActivity.onClearSubClick(view);
    }

    public static void clickSubYear(IcSubPromoTestActivity icSubPromoTestActivity, View view) {
        icSubPromoTestActivity.onSubYearClick(view);
    }

    public static void clickSubMonth(IcSubPromoTestActivity icSubPromoTestActivity, View view) {
        icSubPromoTestActivity.onSubMonthClick(view);
    }

    public static void clickRestoreSub(IcSubPromoTestActivity icSubPromoTestActivity, View view) {
        icSubPromoTestActivity.onRestoreSubClick(view);
    }

    public static void clickIapLife(IcSubPromoTestActivity icSubPromoTestActivity, View view) {
        icSubPromoTestActivity.onIapLifeClick(view);
    }

    private TextView textIapLife;
    private TextView textSubMont;
    private TextView textSubYear;

    /**
     * Set by loadSubPrices when offers arrive and passed to launchSubFlow together with the chosen
     * plan; it stays null until the first successful offer load.
     */
    private ProductDetails productDetailsLoaded;
    /**
     * Cleared and refilled on each offer load; getOfferDetails searches it by base plan id.
     */
    private ArrayList<ProductDetails.SubscriptionOfferDetails> subDetailsLoadedList;
    /**
     * Becomes true only after the connection, the in-app prices and the subscription offers have
     * all loaded; checkIfPricesLoaded uses it to decide between starting a flow and loading
     * prices.
     */
    private boolean pricesLoaded;
    /**
     * Makes onResume load prices on the first resume only.
     */
    private boolean firstResume;
    /**
     * Records the button index pressed while prices were not yet loaded, and is reset to -1 once a
     * flow starts.
     */
    private int iapIndexWaiting;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        firebaseAnalytics = FireAnalytics.getInstanceZombo(this);
        activity = this;
        applyFullScreenAndLocale();
        setContentView(R.layout.activity_ic_sub_promo_test);
        initVars();
        initView();
    }

    private void initVars() {
        // These values are reset on every onCreate, so a recreated activity loads its prices again
        // on its first resume.
        firstResume = true;
        pricesLoaded = false;
        iapIndexWaiting = -1;
        subDetailsLoadedList = new ArrayList<>();
    }

    private void initView(){
        textSubMont = (TextView) findViewById(R.id.textSubMont);
        textSubYear = (TextView) findViewById(R.id.textSubYear);
        textIapLife = (TextView) findViewById(R.id.textIapLife);
        // Each button is wired to the same handler its static click method forwards to.
        findViewById(R.id.btnSubMont).setOnClickListener(view -> onSubMonthClick(view));
        findViewById(R.id.btnSubYear).setOnClickListener(view -> onSubYearClick(view));
        findViewById(R.id.btnIapLife).setOnClickListener(view -> onIapLifeClick(view));
        findViewById(R.id.btnRestoreSub).setOnClickListener(view -> onRestoreSubClick(view));
        findViewById(R.id.btnClearSub).setOnClickListener(view -> onClearSubClick(view));
    }

    // iapIndex: 0 = monthly sub, 1 = yearly sub, 2 = lifetime IAP, 3 = restore purchases
    private void checkIfPricesLoaded(int iapIndex) {
        // Index 0 or 1 starts a subscription purchase, 2 the lifetime purchase, 3 the restore
        // path; for example, the yearly button passes 1, which leads to starRemoveAdsSub(1). When
        // prices are not loaded yet, the press only records its index and starts loadPrices;
        // loadPrices does not start a flow itself, so the purchase runs on a press after prices
        // arrive.
        if (checkInternetAndPlayServicesForIap(true)) {
            if (pricesLoaded) {
                iapIndexWaiting = -1;
                if (iapIndex <= 2) {
                    startRemoveAdsPurchase(iapIndex);
                } else {
                    checkRestorePurchase();
                }
            } else {
                iapIndexWaiting = iapIndex;
                loadPrices();
            }
        }
    }

    /**
     * Installs a one-shot listener before calling restoreIap, so the result is caught and the
     * listener is then cleared before later calls install their own. Only the result code is
     * forwarded; the status string is dropped. The caller must already hold the billing lock,
     * because this method neither takes nor releases it.
     */
    private void checkRestoreIap(SubsHelper.PurchaseRestoreListener listener) {

        getZomboBilling().setPurchaseCheckListener(new BillingHelper.PurchaseCheckListener() {
            @Override
            public void checkComplete(int purchaseResult, String purchaseStatusToStore) {
                // Clearing the listener first keeps a later purchase check from reaching this
                // restore callback.
                getZomboBilling().setPurchaseCheckListener(null);
                listener.purchaseRestored(purchaseResult);
            }
        });
        getZomboBilling().restoreIap();

    }

    /**
     * Restores a subscription first and falls back to the lifetime purchase only when the
     * subscription result is not 2. The lock and the wait dialog are taken once here and released
     * in whichever branch ends the chain.
     */
    private void checkRestorePurchase() {

        if (checkInternetAndPlayServicesForIap(true)) {
            if (!getBillingLock()) {
                return;
            }
            showWaitProgressDialog();
            checkRestoreSub(new SubsHelper.PurchaseRestoreListener() {
                @Override
                public void purchaseRestored(int purchaseResult) {
                    // Result 2 means the subscription was restored, so the lifetime check is
                    // skipped and the screen closes.
                    if (purchaseResult == 2) {
                        runOnUiSafeThread(new Runnable() {
                            @Override
                            public void run() {
                                hideWaitProgressDialog();
                                releaseBillingLock();
                                Toast.makeText(activity, R.string.subscriptionRestored, Toast.LENGTH_LONG).show();
                                InHouseAds.checkShowAds = true;
                                finish();
                                FireAnalytics.logCustomEvent(firebaseAnalytics, "SubManualRestore");
                            }
                        });

                    } else {

                        // Any other subscription result moves on to the lifetime restore, which
                        // shows the restored toast on 2 and the no-purchase toast on any other
                        // code.
                        checkRestoreIap(new SubsHelper.PurchaseRestoreListener() {
                            @Override
                            public void purchaseRestored(int purchaseResult) {
                                runOnUiSafeThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        hideWaitProgressDialog();
                                        releaseBillingLock();
                                        if (purchaseResult == 2) {
                                            Toast.makeText(activity, R.string.purchaseRestored, Toast.LENGTH_LONG).show();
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
                    }
                }
            });


        }

    }

    /**
     * Same one-shot pattern as checkRestoreIap, but for the subscription restore; the Purchase
     * object and the status string are dropped and only the code goes on. The caller must hold the
     * lock.
     */
    private void checkRestoreSub(SubsHelper.PurchaseRestoreListener listener) {

        getZomboBilling().setRestoreSubCheckListener(new SubsHelper.RestoreSubListener() {
            @Override
            public void checkComplete(int purchaseResult, Purchase purchase, String purchaseStatusToStore) {
                getZomboBilling().setRestoreSubCheckListener(null);
                listener.purchaseRestored(purchaseResult);
            }
        });
        getZomboBilling().restoreSub(SubsHelper.getProSubSku());
    }

    /**
     * The clear call reports back through the purchase-check listener, and the listener shows the
     * cleared toast and finishes on any result code. Unlike the buttons that buy or restore, this
     * one does not wait for prices.
     */
    private void clearPurchases() {

        if (checkInternetAndPlayServicesForIap(true)) {
            if (!getBillingLock()) {
                return;
            }
            showWaitProgressDialog();

            getZomboBilling().setPurchaseCheckListener(new BillingHelper.PurchaseCheckListener() {
                @Override
                public void checkComplete(int purchaseResult, String purchaseStatusToStore) {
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

    /**
     * Runs after the subscription and lifetime checks found nothing, so it takes the lock again,
     * because startRemoveAdsIap released it before calling here.
     */
    private void continueRemoveAdsIap() {
        if (checkInternetAndPlayServicesForIap(true)) {
            if (!getBillingLock()) {
                return;
            }
            showWaitProgressDialog();

            getZomboBilling().setPurchaseCheckListener(new BillingHelper.PurchaseCheckListener() {
                @Override
                public void checkComplete(int purchaseResult, String purchaseStatusToStore) {
                    getZomboBilling().setPurchaseCheckListener(null);

                    runOnUiSafeThread(new Runnable() {
                        @Override
                        public void run() {
                            hideWaitProgressDialog();
                            releaseBillingLock();
                            // Codes 2 and 1 both store the lifetime key with type 0 in IapHelper
                            // and close the screen. Code 3 only closes the dialog and leaves the
                            // screen open. Code 0 shows the error dialog with false.
                            if (purchaseResult == 2) {
                                Toast.makeText(activity, R.string.purchaseRestored, Toast.LENGTH_LONG).show();
                                IapHelper.setShowAds(activity, false, "ic_pro_lifetime", 0);
                                InHouseAds.checkShowAds = true;
                                finish();
                                FireAnalytics.logCustomEvent(firebaseAnalytics, "IapAutoRestore");
                            } else if (purchaseResult == 1) {
                                Toast.makeText(activity, R.string.purchaseCompleted, Toast.LENGTH_LONG).show();
                                IapHelper.setShowAds(activity, false, "ic_pro_lifetime", 0);
                                InHouseAds.checkShowAds = true;
                                finish();
                                FireAnalytics.logCustomEvent(firebaseAnalytics, "IapPurchaseOk");
                            } else if (purchaseResult == 3) {

                            } else if (purchaseResult == 0) {
                                showErrorDialog(false);
                                FireAnalytics.logCustomEvent(firebaseAnalytics, "IapPurchaseFail");
                            }
                        }
                    });
                }
            });
            // The listener is installed before the flow is launched, so the result of the flow
            // reaches it.
            getZomboBilling().launchIapFlow("ic_pro_lifetime");
            FireAnalytics.logCustomEvent(firebaseAnalytics, "IapPurchaseStart");

        }
    }

    /**
     * Plan index 1 picks the yearly base plan id and any other index picks the monthly one, so 0
     * yields "ic-pro-sub-mon". The method returns the first loaded offer with that id, or null
     * when offers have not loaded or the plan is missing.
     */
    private ProductDetails.SubscriptionOfferDetails getOfferDetails(int planIndex) {
        String basePlanId = (planIndex == 1) ? "ic-pro-sub-year" : "ic-pro-sub-mon";
        for (ProductDetails.SubscriptionOfferDetails subDetails : subDetailsLoadedList) {
            if (subDetails.getBasePlanId().equals(basePlanId)) {
                return subDetails;
            }
        }
        return null;
    }


    /**
     * When no offer matches the plan, the method returns at once with no dialog and no message.
     * Otherwise it takes the lock, launches the subscription flow with the stored product details
     * and the matching offer, and acts on the result as the lifetime path does, except for what it
     * stores.
     */
    final void continueRemoveAdsSub(int planIndex) {

        final ProductDetails.SubscriptionOfferDetails foundPlan = getOfferDetails(planIndex);
        if (foundPlan != null) {
            if (checkInternetAndPlayServicesForIap(true)) {
                if (!getBillingLock()) {
                    return;
                }
                showWaitProgressDialog();

                getZomboBilling().setPurchaseCheckListener(new BillingHelper.PurchaseCheckListener() {
                    @Override
                    public void checkComplete(int purchaseResult, String purchaseStatusToStore) {
                        getZomboBilling().setPurchaseCheckListener(null);
                        runOnUiSafeThread(new Runnable() {
                            @Override
                            public void run() {
                                hideWaitProgressDialog();
                                releaseBillingLock();

                                // Code 2 here means the purchase flow reported an existing
                                // subscription; like code 1, it marks ads as off and closes the
                                // screen.
                                if (purchaseResult == 2) {
                                    String msg = activity.getString(R.string.subscriptionRestored);
                                    Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();

                                    // Subscriptions store the subscription's sku with type 1. The
                                    // lifetime path instead stores its own key with type 0.
                                    IapHelper.setShowAds(activity, false, SubsHelper.getProSubSku(), 1);
                                    InHouseAds.checkShowAds = true;
                                    finish();
                                    FireAnalytics.logCustomEvent(firebaseAnalytics, "SubAutoRestore");
                                } else if (purchaseResult == 1) {
                                    Toast.makeText(activity, R.string.purchaseCompleted, Toast.LENGTH_LONG).show();
                                    IapHelper.setShowAds(activity, false, SubsHelper.getProSubSku(), 1);
                                    InHouseAds.checkShowAds = true;
                                    finish();
                                    FireAnalytics.logCustomEvent(firebaseAnalytics, "SubPurchaseOk");
                                } else if (purchaseResult == 3) {

                                } else if (purchaseResult == 0) {
                                    showErrorDialog(false);
                                    FireAnalytics.logCustomEvent(firebaseAnalytics, "SubPurchaseFail");
                                }
                            }
                        });
                    }
                });

                getZomboBilling().launchSubFlow(productDetailsLoaded, foundPlan);
                FireAnalytics.logCustomEvent(firebaseAnalytics, "SubPurchaseStart");
            }

        }
    }

    /**
     * Loads the in-app products listed by IapHelper and reports true when at least one price comes
     * back. The listener is called before the label update is posted to the UI thread, so the
     * subscription load starts while the lifetime label may still show its old text.
     */
    private void loadIapPrices(SubsHelper.SubLoadedListener listener) {
        List<String> skuList = IapHelper.getRemoveAdsSkuList(activity);
        getZomboBilling().loadIapProducts(skuList, new BillingHelper.PurchasePricesListener() {
            @Override
            public void priceLoaded(HashMap<String, String> priceList) {
                if (priceList.size() > 0) {
                    listener.pricesLoaded(true);
                    runOnUiSafeThread(new Runnable() {
                        @Override
                        public void run() {
                            updateIapPrices(priceList);
                        }
                    });
                } else {
                    listener.pricesLoaded(false);
                }
            }
        });

    }

    /**
     * Chains three asynchronous steps: connect, load in-app prices, then load subscription offers.
     * Each step starts only when the previous one succeeds. Every failure branch hides the dialog,
     * releases the lock and shows the error dialog with true. The lock is held across the whole
     * chain, and pricesLoaded is set only in the last success branch.
     */
    private void loadPrices() {

        if (checkInternetAndPlayServicesForIap(false)) {
            // When getBillingLock returns false, the method leaves without loading, and
            // pricesLoaded stays false.
            if (!getBillingLock()) {
                return;
            }
            showWaitProgressDialog();

            getZomboBilling().connectGooglePlayBilling(new BillingHelper.BillingConnectedListener() {
                @Override
                public void billingConnected(boolean connected) {
                    // A failed connection goes straight to the error branch without trying either
                    // price load.
                    if (connected) {
                        loadIapPrices(new SubsHelper.SubLoadedListener() {
                            @Override
                            public void pricesLoaded(boolean pricesAreLoaded) {
                                if (pricesAreLoaded) {
                                    loadSubPrices(new SubsHelper.SubLoadedListener() {
                                        @Override
                                        public void pricesLoaded(boolean priceLoaded) {
                                            if (priceLoaded) {
                                                pricesLoaded = true;
                                                hideWaitProgressDialog();
                                                releaseBillingLock();
                                            } else {
                                                hideWaitProgressDialog();
                                                releaseBillingLock();
                                                showErrorDialog(true);
                                            }
                                        }
                                    });
                                } else {
                                    hideWaitProgressDialog();
                                    releaseBillingLock();
                                    showErrorDialog(true);
                                }
                            }
                        });

                    } else {
                        hideWaitProgressDialog();
                        releaseBillingLock();
                        showErrorDialog(true);
                    }
                }
            });
        }
    }

    /**
     * Asks for the offers of the subscription sku and reports true when at least one offer is
     * returned. The product details and the offer list are stored before the label update is
     * posted. The list is cleared first so a second load replaces the earlier offers and does not
     * add to them.
     */
    private void loadSubPrices(SubsHelper.SubLoadedListener listener) {

        getZomboBilling().showOffers(SubsHelper.getProSubSku(), new SubsHelper.SubsOfferListener() {
            @Override
            public void offersLoaded(ProductDetails productDetails, List<ProductDetails.SubscriptionOfferDetails> subscriptionOfferDetails) {
                if (subscriptionOfferDetails.size() > 0) {
                    listener.pricesLoaded(true);
                    productDetailsLoaded = productDetails;
                    subDetailsLoadedList.clear();
                    subDetailsLoadedList.addAll(subscriptionOfferDetails);
                    runOnUiSafeThread(new Runnable() {
                        @Override
                        public void run() {
                            updateSubPrices(subscriptionOfferDetails);
                        }
                    });
                } else {
                    listener.pricesLoaded(false);
                }
            }
        });
    }

    /**
     * Any result other than 2 goes on to continueRemoveAdsSub with the same plan index. The lock
     * is released first, because continueRemoveAdsSub takes it again.
     */
    private void starRemoveAdsSub(int planIndex) {
        if (checkInternetAndPlayServicesForIap(true)) {
            if (!getBillingLock()) {
                return;
            }
            showWaitProgressDialog();
            // an existing subscription is restored first; otherwise the purchase flow is started
            getZomboBilling().setRestoreSubCheckListener(new SubsHelper.RestoreSubListener() {
                @Override
                public void checkComplete(int purchaseResult, Purchase purchase, String purchaseStatusToStore) {
                    getZomboBilling().setRestoreSubCheckListener(null);
                    runOnUiSafeThread(new Runnable() {
                        @Override
                        public void run() {
                            hideWaitProgressDialog();
                            releaseBillingLock();
                            if (purchaseResult == 2) {
                                Toast.makeText(activity, R.string.subscriptionRestored, Toast.LENGTH_LONG).show();
                                InHouseAds.checkShowAds = true;
                                finish();
                                FireAnalytics.logCustomEvent(firebaseAnalytics, "SubAutoRestore");
                            } else {
                                continueRemoveAdsSub(planIndex);
                            }
                        }
                    });
                }
            });
            getZomboBilling().restoreSub(SubsHelper.getProSubSku());
        }
    }

    /**
     * Runs three stages: a subscription restore check, then a check of the lifetime product, then
     * the purchase flow. The lock and the dialog are held across the first two stages and released
     * before continueRemoveAdsIap, which takes them again. An active subscription ends the flow at
     * the first stage.
     */
    private void startRemoveAdsIap() {
        if (checkInternetAndPlayServicesForIap(true)) {
            if (!getBillingLock()) {
                return;
            }
                showWaitProgressDialog();
                checkRestoreSub(new SubsHelper.PurchaseRestoreListener() {
                    @Override
                    public void purchaseRestored(int purchaseResult) {
                        runOnUiSafeThread(new Runnable() {
                            @Override
                            public void run() {
                                if (purchaseResult == 2) {
                                    hideWaitProgressDialog();
                                    releaseBillingLock();
                                    Toast.makeText(activity, R.string.subscriptionRestored, Toast.LENGTH_LONG).show();
                                    InHouseAds.checkShowAds = true;
                                    finish();
                                    FireAnalytics.logCustomEvent(firebaseAnalytics, "SubAutoRestore");
                                } else {
                                    // This inner purchaseResult hides the outer one, so the
                                    // branches below test the lifetime check's own code. The
                                    // listener is installed before checkIap so its result is
                                    // caught.
                                    getZomboBilling().setPurchaseCheckListener(new BillingHelper.PurchaseCheckListener() {
                                        @Override
                                        public void checkComplete(int purchaseResult, String purchaseStatusToStore) {
                                            getZomboBilling().setPurchaseCheckListener(null);

                                            runOnUiSafeThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    hideWaitProgressDialog();
                                                    releaseBillingLock();
                                                    // Code 2 means the lifetime product is already
                                                    // owned, so it is stored and the screen closes; any
                                                    // other code starts a new purchase.
                                                    if (purchaseResult == 2) {
                                                        Toast.makeText(activity, R.string.purchaseRestored, Toast.LENGTH_LONG).show();
                                                        IapHelper.setShowAds(activity, false, "ic_pro_lifetime", 0);
                                                        InHouseAds.checkShowAds = true;
                                                        finish();
                                                        FireAnalytics.logCustomEvent(firebaseAnalytics, "IapAutoRestore");
                                                    }  else {
                                                        continueRemoveAdsIap();
                                                    }
                                                }
                                            });
                                        }
                                    });
                                    getZomboBilling().checkIap("ic_pro_lifetime");
                                }
                            }
                        });
                    }
                });
            }
    }

    /**
     * Indices 0 and 1 are passed on unchanged as the subscription plan index that getOfferDetails
     * reads; index 2 takes the lifetime path.
     */
    private void startRemoveAdsPurchase(int iapIndex) {
        if (iapIndex <= 1) {
            starRemoveAdsSub(iapIndex);
        } else {
            startRemoveAdsIap();
        }
    }

    /**
     * Reads the formatted price stored under the lifetime product key and appends a fixed period
     * suffix.
     */
    private void updateIapPrices(HashMap<String, String> priceList) {
        String lifetimePrice = priceList.get("ic_pro_lifetime") + "/Lifetime";
        textIapLife.setText(lifetimePrice);
    }

    /**
     * Uses the formatted price of the first pricing phase, the first one charged when an offer has
     * several phases; for example, "$1.99" becomes "$1.99/Month".
     */
    private void updateMonth(ProductDetails.SubscriptionOfferDetails foundPlan) {

        List<ProductDetails.PricingPhase> pricingPhases = foundPlan.getPricingPhases().getPricingPhaseList();
        String priceLoaded = pricingPhases.get(0).getFormattedPrice();
        priceLoaded = priceLoaded + "/Month";

        textSubMont.setText(priceLoaded);
    }

    /**
     * The yearly label needs the monthly offer too, so the saving values are computed over the
     * whole list and not from the yearly entry alone. Offers with any other base plan id are
     * ignored.
     */
    private void updateSubPrices(List<ProductDetails.SubscriptionOfferDetails> offerDetailsList) {
        for (ProductDetails.SubscriptionOfferDetails offerDetails : offerDetailsList) {
            if (offerDetails.getBasePlanId().equals("ic-pro-sub-mon")) {
                updateMonth(offerDetails);
            } else if (offerDetails.getBasePlanId().equals("ic-pro-sub-year")) {
                int savingPercent = calcSavingPercent(offerDetailsList);
                String savingPerMonth = calcSavingPerMonth02(offerDetailsList);
                updateYear(offerDetails, savingPercent, savingPerMonth);
            }
        }
    }

    /**
     * Builds a label such as "$9.99/Year Save 58% (about $0.83/Month)" from the first phase's
     * formatted price and the two computed saving values.
     */
    private void updateYear(ProductDetails.SubscriptionOfferDetails foundPlan, int savingPercent, String savingPerMonth) {
        List<ProductDetails.PricingPhase> pricingPhases = foundPlan.getPricingPhases().getPricingPhaseList();
        String priceLoaded = pricingPhases.get(0).getFormattedPrice();
        priceLoaded = priceLoaded + "/Year";
        priceLoaded = priceLoaded + " Save " + savingPercent + "%";
        priceLoaded = priceLoaded + " (about " + savingPerMonth + "/Month)";

        textSubYear.setText(priceLoaded);
    }

    /**
     * Compares the yearly price with twelve monthly payments, using the first phase of each plan
     * in micros. With a month of 1,990,000 and a year of 9,990,000, the ratio is 9,990,000 /
     * 23,880,000 ≈ 0.418, so the saving is about 58.2 and rounds to 58. When neither plan is
     * found, the defaults 1 and 12 give a ratio of 1 and a saving of 0.
     */
    private int calcSavingPercent(List<ProductDetails.SubscriptionOfferDetails> offerDetailsList) {
        double priceMonth = 1;
        double priceYear = 12;
        for (ProductDetails.SubscriptionOfferDetails offerDetails : offerDetailsList) {
            if (offerDetails.getBasePlanId().equals("ic-pro-sub-mon")) {
                List<ProductDetails.PricingPhase> pricingPhases = offerDetails.getPricingPhases().getPricingPhaseList();
                priceMonth = pricingPhases.get(0).getPriceAmountMicros();
            } else if (offerDetails.getBasePlanId().equals("ic-pro-sub-year")) {
                List<ProductDetails.PricingPhase> pricingPhases = offerDetails.getPricingPhases().getPricingPhaseList();
                priceYear = pricingPhases.get(0).getPriceAmountMicros();
            }
        }

        double yearToMonthsRatio = priceYear / (priceMonth * 12);
        double perSaved = (1 - yearToMonthsRatio) * 100;
        // Math.round returns a long here, and the cast keeps only the int range.
        return (int) Math.round(perSaved);
    }


    /**
     * Divides the yearly price by 12 and formats it in the yearly plan's currency, using the full
     * default locale, country included, for symbols and grouping.
     */
    private String calcSavingPerMonth01(List<ProductDetails.SubscriptionOfferDetails> offerDetailsList) {

        double priceMonth = 1;
        String currencyCode = "";
        double priceYear = 12;
        for (ProductDetails.SubscriptionOfferDetails offerDetails : offerDetailsList) {
            if (offerDetails.getBasePlanId().equals("ic-pro-sub-mon")) {
                List<ProductDetails.PricingPhase> pricingPhases = offerDetails.getPricingPhases().getPricingPhaseList();
                priceMonth = pricingPhases.get(0).getPriceAmountMicros();
            } else if (offerDetails.getBasePlanId().equals("ic-pro-sub-year")) {
                List<ProductDetails.PricingPhase> pricingPhases = offerDetails.getPricingPhases().getPricingPhaseList();
                priceYear = pricingPhases.get(0).getPriceAmountMicros();
                currencyCode = pricingPhases.get(0).getPriceCurrencyCode();
            }
        }
        // Currency.getInstance throws IllegalArgumentException for a code that is not a known ISO
        // 4217 currency.
        Currency foundCurency = Currency.getInstance(currencyCode);

        double yearPerMonth = priceYear / 12;

        NumberFormat numberFormat = NumberFormat.getCurrencyInstance(Locale.getDefault());
        numberFormat.setCurrency(foundCurency);

        // prices are in micros
        double yearPerMonthExp = yearPerMonth / 1000000;
        return numberFormat.format(yearPerMonthExp);
    }

    /**
     * Same monthly figure as calcSavingPerMonth01, but formatted with a locale built from the
     * default language only, so the number style follows the language and not the country. For
     * example, a year of 9,990,000 micros becomes 832,500 per month, then 0.8325, which formats to
     * two fraction digits for a currency such as USD.
     */
    private String calcSavingPerMonth02(List<ProductDetails.SubscriptionOfferDetails> offerDetailsList) {

        double priceMonth = 1;
        String currencyCode = "";
        double priceYear = 12;
        for (ProductDetails.SubscriptionOfferDetails offerDetails : offerDetailsList) {
            if (offerDetails.getBasePlanId().equals("ic-pro-sub-mon")) {
                List<ProductDetails.PricingPhase> pricingPhases = offerDetails.getPricingPhases().getPricingPhaseList();
                priceMonth = pricingPhases.get(0).getPriceAmountMicros();
            } else if (offerDetails.getBasePlanId().equals("ic-pro-sub-year")) {
                List<ProductDetails.PricingPhase> pricingPhases = offerDetails.getPricingPhases().getPricingPhaseList();
                priceYear = pricingPhases.get(0).getPriceAmountMicros();
                currencyCode = pricingPhases.get(0).getPriceCurrencyCode();
            }
        }
        Currency foundCurency = Currency.getInstance(currencyCode);

        double yearPerMonth = priceYear / 12;

        String languageCode = Locale.getDefault().getLanguage();

        NumberFormat numberFormat = NumberFormat.getCurrencyInstance(new Locale(languageCode));
        // setCurrency makes the symbol and the fraction digits follow the plan's currency and not
        // the currency of the locale.
        numberFormat.setCurrency(foundCurency);

        // prices are in micros
        double yearPerMonthExp = yearPerMonth / 1000000;
        return numberFormat.format(yearPerMonthExp);
    }

    /**
     * The restore button passes index 3, which checkIfPricesLoaded routes to checkRestorePurchase
     * once prices are loaded.
     */
    private void onRestoreSubClick(View view) {
        checkIfPricesLoaded(3);
    }

    /**
     * Index 0 selects the monthly plan in getOfferDetails.
     */
    private void onSubMonthClick(View view) {
        checkIfPricesLoaded(0);
    }

    /**
     * Index 1 is the only value that selects the yearly plan.
     */
    private void onSubYearClick(View view) {
        checkIfPricesLoaded(1);
    }

    /**
     * Index 2 takes the lifetime branch in startRemoveAdsPurchase.
     */
    private void onIapLifeClick(View view) {
        checkIfPricesLoaded(2);
    }

    /**
     * Clearing goes straight to clearPurchases, so it works before prices load.
     */
    private void onClearSubClick(View view) {
        clearPurchases();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The action bar's home button behaves like the back button and closes the screen.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The flag keeps later resumes, such as returning from the billing purchase screen, from
        // starting another load while the first one's results are already stored.
        if (firstResume) {
            firstResume = false;
            loadPrices();
        }
    }
}
