/*
 * Opens the promo and terms screens and decides when to show a support dialog that offers to
 * remove ads or to watch an ad. checkAndDisplayDialog gates the dialog on a stored timestamp and a
 * stored call counter, both read and written through SettingsHelper. Button taps in the dialog go
 * back to the caller through RemoveAdsListener.
 */
package com.obletix.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.obletix.ads.ui.IcSubPromoTestActivity;
import com.obletix.ads.ui.ZomboTermsActivity;
import com.obletix.help.SettingsHelper;
import com.obletix.imagecombiner.R;

public class InHouseAds {

    /**
     * Callback for the dialog's two action buttons; each method runs just before the dialog is
     * dismissed.
     */
    public interface RemoveAdsListener {
        void removeAds(boolean removeAd);
        void watchAd();
    }

    private static final int supportTeamPopUpFrequency = 4;
    public static final boolean doRemoveAds = true;
    public static boolean checkShowAds;
    private static boolean useSubs = true;

    public static void goToInHouseAd(Activity activity, boolean useSubs) {
        Intent intent;
        intent = new Intent(activity, IcSubPromoTestActivity.class);
        activity.startActivity(intent);
    }

    public static void goToSubsTos(Activity activity) {
        Intent intent = new Intent(activity, ZomboTermsActivity.class);
        activity.startActivity(intent);
    }




    /**
     * Returns true only when it showed the dialog. Calls made within an hour of the stored
     * rewarded time neither count nor show anything. Otherwise the stored counter goes up by one,
     * and every fourth eligible call shows the dialog and resets the counter: counts 1, 2 and 3
     * return false, and count 4 shows the dialog and stores 0.
     */
    public static boolean checkAndDisplayDialog(Activity activity, RemoveAdsListener listener) {
        if (isTimeToShowSupportDialog(activity)) {
            int callCount = SettingsHelper.getBackToMainCount(activity) + 1;
            SettingsHelper.setBackToMainCount(activity, callCount);

            if (callCount % supportTeamPopUpFrequency == 0) {
                showSupportTeamDialog(activity, listener);
                SettingsHelper.setBackToMainCount(activity, 0);
                return true;
            }
        }

        return false;
    }

    /**
     * 3600000 ms is one hour. The comparison is strict, so exactly one hour after the stored time
     * still returns false.
     */
    private static boolean isTimeToShowSupportDialog(Context context) {
        long dialogPopupTime = 3600000;
        long currentTime = System.currentTimeMillis();
        long supportRewardedTime = SettingsHelper.getSupportRewardedTime(context);
        if ((currentTime - supportRewardedTime) > dialogPopupTime) {
            return true;
        }

        return false;
    }

    public static void showSupportTeamDialog(Activity activity, RemoveAdsListener listener) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        dialogBuilder.setTitle(null);
        LayoutInflater inflater = activity.getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.dialog_support_team, null);
        dialogBuilder.setView(dialogLayout);

        final AlertDialog dialog = dialogBuilder.create();
        // The dialog is not cancelable, so back presses and outside taps do nothing, and only the
        // three views below close it.
        dialog.setCancelable(false);

        View maybeLater = dialogLayout.findViewById(R.id.textMaybeLater);
        maybeLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        View removeAds = dialogLayout.findViewById(R.id.buttonRemoveAds);
        removeAds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.removeAds(true);
                dialog.dismiss();
            }
        });

        View watchAd = dialogLayout.findViewById(R.id.buttonWatchAd);
        watchAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.watchAd();
                dialog.dismiss();
            }
        });

        dialog.show();
    }
}
