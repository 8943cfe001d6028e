// Stand-in for Google Mobile Ads (com.google.android.gms.ads), which is not served: see AdView.
package com.google.ads.mediation.admob;

/** The AdMob mediation adapter; the app names it only as the key of its network extras. */
public final class AdMobAdapter {
}
