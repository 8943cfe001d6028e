package com.obletix.dataprotection;

import android.content.Context;

import com.obletix.help.SettingsHelper;

/**
 * The EU and consent checks; the country test and the EU message are com.obletix.help.EuDetector's.
 */
public class EuDetector extends com.obletix.help.EuDetector {

    /**
     * Values of the "dataconsent" setting: 0 not asked yet, then given or refused.
     */
    public static final int CONSENT_NOT_ASKED = 0;
    public static final int CONSENT_GIVEN = 1;
    public static final int CONSENT_REFUSED = 2;

    /**
     * Consent to personalised ads: needed only in the EU, where it must have been given.
     */
    public static boolean hasConsent(Context context) {
        return !isEuCountry(context) || SettingsHelper.getDataConsent(context) == CONSENT_GIVEN;
    }

    public static boolean hasAnalyticsConsent(Context context) {
        return SettingsHelper.getAnalyticsConsent(context);
    }
}
