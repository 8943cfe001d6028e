package unnamed;

import android.preference.Preference;

import androidx.appcompat.app.AlertDialog;

import com.android.billingclient.api.Purchase;
import com.obletix.iap.SubsHelper;
import com.obletix.imagecombinerfree.R;
import com.obletix.imagecombinersource.RemoveAdsDialogListener;
import com.obletix.imagecombinersource.SettingsActivity;
import com.obletix.imagecombinersource.SubscriptionRestoreTask;

/**
 * The purchase entry of the settings, by mode: 0 a lifetime license is owned (says so); 1 a
 * subscription is owned (offers its management in Google Play); 2 nothing is owned: restores the
 * subscription, or else a lifetime purchase, and reports through SubscriptionRestoreTask or
 * PurchaseRestoreTask.
 */
public class ManageSubsClickListener implements Preference.OnPreferenceClickListener, SubsHelper.RestoreSubListener {
    public final SettingsActivity.SettingsFragment fragment;
    public final int mode;
    public PremiumChecker checker;

    public ManageSubsClickListener(SettingsActivity.SettingsFragment fragment, int mode) {
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        SettingsActivity activity = (SettingsActivity) fragment.hostActivity;
        switch (mode) {
            case 0:
                new AlertDialog.Builder(activity)
                        .setMessage(R.string.youHaveLifeLicence)
                        .setPositiveButton(R.string.Ok, null)
                        .show();
                break;
            case 1:
                new AlertDialog.Builder(activity)
                        .setTitle(R.string.manageSubscriptions)
                        .setMessage(R.string.manageSubsMessage)
                        .setPositiveButton(R.string.openGooglePlay, new RemoveAdsDialogListener(fragment))
                        .setNegativeButton(R.string.cancel, null)
                        .show();
                break;
            case 2:
                if (!activity.checkBillingAvailable()) {
                    break;
                }
                // billingReady marks a restore in progress; the restore tasks clear it.
                synchronized (activity) {
                    if (activity.billingReady) {
                        break;
                    }
                    activity.billingReady = true;
                }
                new SettingsTask(activity, 1).run();
                checker = new PremiumChecker(activity);
                BillingHelper billing = activity.getBillingHelper();
                billing.setRestoreSubCheckListener(this);
                billing.restoreSub(SubsHelper.getProSubSku());
                break;
        }
        return false;
    }

    /**
     * The subscription restore's answer, 2 when restored; otherwise a lifetime purchase is looked
     * for.
     */
    @Override
    public void checkComplete(int purchaseState, Purchase activeSub, String sku) {
        SettingsActivity activity = (SettingsActivity) checker.host;
        BillingHelper billing = activity.getBillingHelper();
        billing.setRestoreSubCheckListener(null);
        if (purchaseState == 2) {
            activity.runOnUiIfAlive(new SubscriptionRestoreTask(checker));
        } else {
            billing.setPurchaseCheckListener(new RestoreCallback(2, checker));
            billing.restoreIap();
        }
    }
}
