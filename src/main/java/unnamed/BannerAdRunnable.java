/*
 * Runs one of two jobs on its pm owner, chosen by mode. Mode 0 builds a banner ad request and
 * submits it to a loader taken from gu0.a(), but only when the owner's k5 loader field c is set.
 * Every other mode clears the owner's upgrade-banner flag e, empties its container view and calls
 * z81.getShowAds. A second such run finds e already false and returns without doing anything.
 */
package unnamed;

import android.os.Bundle;
import android.util.Log;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;

public final class BannerAdRunnable implements Runnable {

    /**
     * Chooses the job in run(): 0 loads a banner, and any other value takes the default branch.
     */
    public final int mode;
    public final pm owner;


    public BannerAdRunnable(pm owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }


    @Override
    public final void run() {
        switch (mode) {
            case 0 -> {
                pm target = owner;
                // With no k5 loader on the owner, mode 0 does nothing, so a run before c is
                // assigned is a no-op.
                if (target.c != null) {
                    aj3 context = target.b;
                    e5 fallbackSize = e5.g;
                    // Builds the ad size from the owner's aj3 context. That single size also
                    // becomes the list passed to the request below.
                    e5 adSize = ss4.b(context, 360, 0);

                    boolean defaultFallback = y4.a;
                    List adSizes = xz.c(adSize);

                    // Request description for the loader, holding empty collections, a new Bundle
                    // and the computed size and size list.
                    rm rmVar =
                            new rm(
                                    "",
                                    new LinkedHashSet(),
                                    null,
                                    new LinkedHashMap(),
                                    new Bundle(),
                                    new HashSet(),
                                    new HashSet(),
                                    new LinkedHashMap(),
                                    null,
                                    adSize,
                                    adSizes,
                                    null,
                                    false);

                    k5 k5Var = target.c;
                    l91 l91Var = new l91(4, target);
                    k5Var.getClass();

                    // k5Var.a() is called before the callback is built and before the load is
                    // queued.
                    k5Var.a();
                    // The callback pairs l91(4, target), which points back at the owner, with the
                    // k5 loader.
                    ads_mobile_sdk.ii callback = new ads_mobile_sdk.ii(l91Var, k5Var);

                    ads_mobile_sdk.of1 of1Var =
                            (ads_mobile_sdk.of1) ((ads_mobile_sdk.db0) ads_mobile_sdk.gu0.a()).h3.get();
                    ads_mobile_sdk.db0 dbVar = ((ads_mobile_sdk.db0) ads_mobile_sdk.gu0.a()).c;
                    // Pairs the request with the banner format from the shared component graph.
                    sk skVar =
                            new sk(
                                    dbVar,
                                    rmVar,
                                    ads_mobile_sdk.qw2.BANNER,
                                    Boolean.FALSE,
                                    Boolean.FALSE,
                                    rmVar);
                    // Queues the load job on the of1 taken from the component graph.
                    of1Var.a((t01) new ads_mobile_sdk.yk(skVar, callback, k5Var, null, 0));

                    // After the load is queued, the loader's c field is replaced with the value
                    // from skVar.i.
                    k5Var.c =
                            (qv)
                                    ((rp3) skVar.i).get();
                }
            }
            default -> {
                Log.i("BannerAdHelperV4", "switchToAdBanner showUpgradeBanner: " + owner.e);
                if (!owner.e) {
                    return;
                }
                // The flag is cleared before the views are removed, so a repeated run returns
                // early at the check above.
                owner.e = false;
                owner.a.removeAllViews();
                z81.getShowAds(owner.b);
                if (0 != 0) {
                    owner.e();
                }
            }
        }
    }
}
