/*
 * Keeps the "ads removed" state and rechecks it against Google Play billing. setShowAds(false)
 * stores a new random id and the device id encrypted with a key built from a constant plus that
 * id, along with the time, the product id and its type. getShowAds reports ads hidden only when
 * the stored value decrypts back to the current device id. The recheck methods compare the stored
 * time with the current time: within 2 days the purchase is trusted, after 2 days billing is
 * queried again, and after 28 days ads are turned back on before the query. Purchase state 2 means
 * purchased and 0 means not purchased.
 */
package com.obletix.iap;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.obletix.help.SettingsHelper;
import com.obletix.imagecombinersource.AppVersion;
import com.obletix.security.AESCrypt;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class IapHelper {
	private static final String LOG_TAG = "IapHelper";
	public static final int REQUEST_PURCHASE = 0xCAFE;
	public final static String Sku_goPro = "ic_pro";
	public final static String Sku_tip01 = "ic_pro_tip_1";
	public final static String Sku_tip02 = "ic_pro_tip_2";
	public final static String Sku_pro_lifetime = "ic_pro_lifetime";
	private final static String keyToEncryptIap = "YOUR_IAP_ENCRYPTION_KEY";

	// Saving crypted value of true to SharedPreferences, instead of boolean showAds.

	private static boolean printShowAdsLog;

	/**
	 * Lists the product ids whose purchase removes ads, always in the same order.
	 */
	public static List<String> getRemoveAdsSkuList(Context context) {
	    List<String> adSkuList = new ArrayList<String>();
	    adSkuList.add(getGoProSku(context));
	    adSkuList.add(getTip01Sku(context));
	    adSkuList.add(getTip02Sku(context));
	    adSkuList.add(getLifetimeSku(context));
	    return adSkuList;
    } 

	private final static String getGoProSku(Context context) {
		return Sku_goPro;
	} 

	private final static String getTip01Sku(Context context) {
		return Sku_tip01;
	} 

	private final static String getTip02Sku(Context context) {
		return Sku_tip02;
	} 

	private final static String getLifetimeSku(Context context) {
		return Sku_pro_lifetime;
	} 

	/**
	 * Connects to billing, then runs restoreIap and compares the restored product id with
	 * skuRemoveAds. A match reports 2 with that id; anything else reports 0 with null. If the
	 * connection fails, the listener is never called.
	 */
	public static void checkRemoveAdsPurchase02(final Activity activity, final ZomboBilling billing, final String skuRemoveAds, final BillingHelper.PurchaseCheckListener checkListener) {
	    
	    billing.connectGooglePlayBilling(new BillingHelper.BillingConnectedListener() {
            @Override
            public void billingConnected(boolean result) {
                if (result) {
                    billing.setPurchaseCheckListener(new BillingHelper.PurchaseCheckListener() {
                        public void checkComplete(int purchaseState, String sku02) {
                            billing.setPurchaseCheckListener(null);
                            String sku = skuRemoveAds;
                            if (sku02 != null && sku02.equals(sku)) {
                                checkListener.checkComplete(2, sku02);
                            } else {
                                if (checkListener != null) {
                                    checkListener.checkComplete(0, null);
                                }
                            }
                        }
                    });
                    billing.restoreIap();
                }
            }
        });  
	    
    }
	
	/**
	 * True when ads are currently shown while a remove-ads time is still stored. setShowAds(true)
	 * leaves that stored time in place.
	 */
	public static boolean wasIapDeactivated(Context context) {
        boolean iapSet = getShowAds(context);
        if (iapSet && SettingsHelper.getIapRemoveAdsTime(context) > 0) {
            return true;
        } else {
            return false;
        }
    }

	/**
	 * forceCheck skips the age test and queries billing at once. Without Play services, ads are
	 * turned back on and the listener receives 0.
	 */
	public static void reCheckIapValidity02(Activity activity, ZomboBilling billing, boolean forceCheck, final BillingHelper.ValidityCheckListener listener) {
		if (AppVersion.isGooglePlayServicesAvailable(activity)) {
			if (forceCheck) {
				reCheckIapValidityInternal02(activity, billing, listener);
			} else {
				// A stored time of 0 makes this the full current epoch time, so the 28-day branch
				// runs.
				long lastUseApp = System.currentTimeMillis() - SettingsHelper.getIapRemoveAdsTime(activity);
                long secInOneDay = 1000 * 60 * 60 * 24;
                if (lastUseApp > (secInOneDay * 28)) { //4 weeks -> reset iap data!
                    setShowAds(activity, true, null, 0);
                    IapAnalytics.sendRecheckIapFailEvent(activity);

                    // The caller's listener is not passed here. This inner listener only hides ads
                    // again when billing confirms the purchase.
                    reCheckIapValidityInternal02(activity, billing, new BillingHelper.ValidityCheckListener() {
                        @Override
                        public void checkComplete(int purchaseState) {
                            if (purchaseState == 2) {
                                String sku = SettingsHelper.getSkuRemoveAds(activity);
                                if (sku != null) {
                                    IapHelper.setShowAds(activity, false, sku, 0);
                                }
                            }
                        }
                    });
                } else if (lastUseApp > (secInOneDay * 2)) { //> 2 days -> recheck
					reCheckIapValidityInternal02(activity, billing, listener);
				} else {
					listener.checkComplete(2);
				}
			}
		} else {
			setShowAds(activity, true, null, 0);
			listener.checkComplete(0);
            IapAnalytics.sendRecheckIapFailEvent(activity);
		}

	}

	/**
	 * The listener is installed by reCheckIapValidityInternal03 before restoreIap is called, so
	 * the restore result reaches it.
	 */
	public static void reCheckIapValidity03(Activity activity, ZomboBilling billing, final BillingHelper.ValidityCheckListener listener) {
		if (AppVersion.isGooglePlayServicesAvailable(activity)) {
			long lastUseApp = System.currentTimeMillis() - SettingsHelper.getIapRemoveAdsTime(activity);
			long secInOneDay = 1000 * 60 * 60 * 24;
			if (lastUseApp > (secInOneDay * 28)) { //4 weeks -> reset iap data!
				setShowAds(activity, true, null, 0);
				IapAnalytics.sendRecheckIapFailEvent(activity);
				reCheckIapValidityInternal03(activity, billing, listener);
				billing.restoreIap();
			} else if (lastUseApp > (secInOneDay * 2)) { //> 2 days -> recheck
				reCheckIapValidityInternal03(activity, billing, listener);
				billing.restoreIap();
			} else {
				listener.checkComplete(2);
			}
		} else {
			setShowAds(activity, true, null, 0);
			listener.checkComplete(0);
			IapAnalytics.sendRecheckIapFailEvent(activity);
		}
	}

	/**
	 * When no product id is stored, ads are turned back on and the listener is never called.
	 */
	private static void reCheckIapValidityInternal02(final Activity activity, final ZomboBilling billing, final BillingHelper.ValidityCheckListener validityListener) {
		String skuRemoveAds = SettingsHelper.getSkuRemoveAds(activity);
		if (skuRemoveAds != null) {
			checkRemoveAdsPurchase02(activity, billing, skuRemoveAds, new BillingHelper.PurchaseCheckListener() {
				@Override
				public void checkComplete(int purchaseState, String orderId) {
                    if (purchaseState == 2) {
						// A confirmed purchase refreshes the stored time, which restarts the 2-day
						// window.
						long removeAdTime = System.currentTimeMillis();
						SettingsHelper.setIapRemoveAdsTime(activity, removeAdTime);
					} else if (purchaseState == 0) {
						IapHelper.setShowAds(activity, true, null, 0);
						SettingsHelper.setIapRemoveAdsTime(activity, 0);
                        IapAnalytics.sendRecheckIapFailEvent(activity);
					}
					// Called for every state. States other than 0 and 2 change nothing that is
					// stored.
					validityListener.checkComplete(purchaseState);
				}
			});
		} else {
            setShowAds(activity, true, null, 0);
            SettingsHelper.setIapRemoveAdsTime(activity, 0);
            IapAnalytics.sendRecheckIapFailEvent(activity);
		}
	}

	/**
	 * On a confirmed purchase this calls setShowAds(false), which creates a new id and stores a
	 * freshly encrypted value.
	 */
	public static void reCheckIapValidityInternal03(final Activity activity, ZomboBilling billing, final BillingHelper.ValidityCheckListener listener) {
		billing.setPurchaseCheckListener(new BillingHelper.PurchaseCheckListener() {
			public void checkComplete(int purchaseState, String productId) {
				billing.setPurchaseCheckListener(null);
				if (purchaseState == 2) {
					String sku = SettingsHelper.getSkuRemoveAds(activity);
					if (sku != null) {
						IapHelper.setShowAds(activity, false, sku, 0);
					}
				} else if (purchaseState == 0) {
					IapAnalytics.sendRecheckIapFailEvent(activity);
					IapHelper.setShowAds(activity, true, null, 0);
					SettingsHelper.setIapRemoveAdsTime(activity, 0);
				}

				listener.checkComplete(purchaseState);
			}
		});
	}

	/**
	 * Starts from showing ads. A missing id or value, a decryption exception or a device id
	 * mismatch all keep it true, so stored preferences copied to a device with a different id
	 * still show ads.
	 */
	public static boolean getShowAds(Context context) {
		boolean showAds = true;
		if (AppVersion.isGooglePlayServicesAvailable(context)) {   // google play must be present to be able to check iap
			String deviceId = AppVersion.getDevideId(context);
			String iapId = SettingsHelper.getUniqueIapId(context);
			if (iapId != null) {
				String encrypted = SettingsHelper.getShowAds(context);
				if (encrypted != null) {
					try {
						// The key is the constant plus the per-install iapId, so each
						// setShowAds(false) call changes the key.
						String decrypted = AESCrypt.decrypt(keyToEncryptIap + iapId, encrypted);
						if (decrypted != null) {
							if (decrypted.equals(deviceId)) {
								showAds = false;
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		if (printShowAdsLog) {
		    Log.i(LOG_TAG, "getShowAds " + showAds);
		}
		return showAds;
	}

	/**
	 * Passing true clears only the encrypted value; the stored time, product id and type remain.
	 * Passing false stores a new id, the encrypted device id, the current time, the product id and
	 * the type. Both paths then reset the cached free-version state.
	 */
	public static void setShowAds(Context context, boolean showAds, String skuRemoveAds, int typeRemoveAds) {
		if (printShowAdsLog) {
            Log.i(LOG_TAG, "setShowAds " + showAds);
        }
		if (showAds) {
			SettingsHelper.setShowAds(context, null);
			AppVersion.resetIsFreeVersion(context);
		} else {
			String deviceId = AppVersion.getDevideId(context);
            String iapId = UUID.randomUUID().toString();
            SettingsHelper.setUniqueIapId(context, iapId);
            try {
				String encrypted = AESCrypt.encrypt(keyToEncryptIap + iapId, deviceId);
				SettingsHelper.setShowAds(context, encrypted);
                SettingsHelper.setIapRemoveAdsTime(context, System.currentTimeMillis());
                SettingsHelper.setSkuRemoveAds(context, skuRemoveAds);
                SettingsHelper.setTypeRemoveAds(context, typeRemoveAds);
                AppVersion.resetIsFreeVersion(context);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	} 

}
