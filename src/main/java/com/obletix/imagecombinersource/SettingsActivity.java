/*
 * Shows the settings screen through a PreferenceFragment built from settings_main. The fragment
 * removes entries that do not apply, such as the device-specific integration entry or the
 * purchases entry on builds not marked as original free, attaches click listeners by key, and
 * shows the version code and name. The activity owns a BillingHelper that is created lazily and
 * released in onDestroy. checkBillingAvailable gates billing on network and Play Services, and
 * getPurchaseHelper and postTask are aliases for another caller.
 */
package com.obletix.imagecombinersource;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceGroup;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.core.view.ViewCompat;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.obletix.firebase.FireAnalytics;
import com.obletix.help.TextHelper;
import com.obletix.iap.IapHelper;
import com.obletix.imagecombinerfree.R;
import com.obletix.network.NetworkHelper;

import unnamed.AlertDialogBuilder;
import unnamed.AlertParams;
import unnamed.AppAlertDialog;
import unnamed.BillingHelper;
import unnamed.CompatActivity;
import unnamed.CompatDelegate;
import unnamed.DialogButtonListener;
import unnamed.InsetsListener;
import unnamed.ManageSubsClickListener;
import unnamed.ScreenSetup;

public class SettingsActivity extends CompatActivity {
    public SettingsActivity settingsActivity;
    public SettingsFragment settingsFragment;
    public FirebaseAnalytics analytics;
    public BillingHelper billingHelper;

    public boolean billingReady;
    public ProgressDialog progressDialog;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.analytics = FireAnalytics.getInstanceZombo(this);
        this.settingsActivity = this;
        ScreenSetup.apply(this);

        CompatDelegate delegate = getCompatDelegate();
        delegate.ensureSubDecor();
        delegate.supportActionBar.setDisplayHomeAsUp(true);

        settingsFragment = new SettingsFragment();

        // The fragment replaces the content root without a back stack entry, so back closes the
        // activity itself.
        getFragmentManager()
                .beginTransaction()
                .replace(android.R.id.content, settingsFragment)
                .commit();

        this.setTitle(R.string.action_settings);
    }

    public static class SettingsFragment extends PreferenceFragment {
        /**
         * The framework needs a public no-argument constructor to recreate the fragment after
         * process death.
         */
        public SettingsFragment() {

        }

        public Activity hostActivity;

        @Override
        public final void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            hostActivity = getActivity();

            addPreferencesFromResource(R.xml.settings_main);

            // The integration entry stays only when the AppVersion device check passes; otherwise
            // it is removed from the screen.
            if (!AppVersion.isDeviceXiaomi()) {
                PreferenceGroup preferenceScreen = getPreferenceScreen();
                Preference xiaomiIntegration = findPreference("xiaomiIntegration");
                // Both lookups may return null when the key is absent from the XML, so removal
                // happens only when both exist.
                if (preferenceScreen != null && xiaomiIntegration != null) {
                    preferenceScreen.removePreference(xiaomiIntegration);
                }
            }



            Preference preferenceGdpr = findPreference("gdprSet");
            if (preferenceGdpr != null) {
                preferenceGdpr.setOnPreferenceClickListener(new ConsentPreferenceClickListener(this));
            }

            Preference privacyKey = findPreference("privacyKey");
            if (privacyKey != null) {
                privacyKey.setOnPreferenceClickListener(new ActionPreferenceClickListener(this));
            }

            Preference memeLanguagePerf = findPreference("memeLanguagePerf");
            if (memeLanguagePerf != null) {
                memeLanguagePerf.setOnPreferenceClickListener(new LanguageClickListener(this));
            }

            Preference appVersion = findPreference("appVersion");
            if (appVersion != null) {

                String version = TextHelper.getVersionName(getActivity());

                Context context = getActivity();
                PackageManager pm = context.getPackageManager();
                String packageName = context.getPackageName();
                int versionCode = 0;
                try {
                    PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
                    versionCode = packageInfo.versionCode;
                } catch (PackageManager.NameNotFoundException e) {
                    // version code stays 0
                }
                String verStr = "";
                // The summary reads as code then name, for example "57 (2.3.1)", or "0 (...)" if
                // the package lookup failed.
                verStr += versionCode + " (" + version + ")";
                appVersion.setSummary(verStr);
            }

            Preference filenameSettings = findPreference("filenameSettingsKey");
            if (filenameSettings != null) {
                filenameSettings.setOnPreferenceClickListener(new FilenameSettingsClickListener(this));
            }

            Preference deleteAllKey = findPreference("deleteAllKey");
            if (deleteAllKey != null) {
                deleteAllKey.setOnPreferenceClickListener(new DeleteAllClickListener(this));
            }

            Preference creditsKey = findPreference("creditsKey");
            if (creditsKey != null) {
                creditsKey.setOnPreferenceClickListener(new CreditsClickListener(this));
            }

            setupManageSubsPreference();

            Preference cLearPurchases = findPreference("cLearPurchases");
            if (cLearPurchases != null) {
                cLearPurchases.setOnPreferenceClickListener(new ClearPurchasesClickListener(this));
            }
        }

        /**
         * There are three cases. Builds not marked as original free lose the entry. With ads off,
         * it shows lifetime or subscription management by "typeRemoveAds" (listener mode 0 or 1).
         * With ads on, it offers restore (mode 2).
         */
        public final void setupManageSubsPreference() {
            final Preference manageSubsPref = findPreference("manageSubs");
            if (manageSubsPref != null) {
                if (!AppVersion.isOriginalFreeVersion(hostActivity)) {
                    PreferenceGroup preferenceScreen = getPreferenceScreen();
                    preferenceScreen.removePreference(manageSubsPref);
                } else {
                    boolean showAds = IapHelper.getShowAds(hostActivity);
                    if (!showAds) {
                        int typeRemoveAds = PreferenceManager.getDefaultSharedPreferences(hostActivity).getInt("typeRemoveAds", 0);
                        if (typeRemoveAds == 0) {
                            manageSubsPref.setSummary(R.string.lifetimeLicense);
                            manageSubsPref.setOnPreferenceClickListener(new ManageSubsClickListener(this, 0));
                        } else {
                            manageSubsPref.setSummary(R.string.manageSubscriptions);
                            manageSubsPref.setOnPreferenceClickListener(new ManageSubsClickListener(this, 1));
                        }
                    } else {
                        manageSubsPref.setSummary(R.string.restorePurchase);
                        manageSubsPref.setOnPreferenceClickListener(new ManageSubsClickListener(this, 2));
                    }
                }
            }
        }

        @Override
        public final void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);

            View listView = getView();
            if (listView != null) {
                InsetsListener insetListener = new InsetsListener(6);
                ViewCompat.setOnApplyWindowInsetsListener(listView, insetListener);
                // Requesting insets right after setting the listener dispatches them at once, so
                // the first layout already uses them.
                ViewCompat.requestApplyInsets(listView);
            }
        }
    }

    /**
     * Returns true only when there is a network connection and Play Services is available. Without
     * Play Services it shows a dialog, and without a network a toast, and both return false.
     */
    public final boolean checkBillingAvailable() {
        if (NetworkHelper.isConnected(this)) {
            if (AppVersion.isGooglePlayServicesAvailable(this)) {
                return true;
            }
            AlertDialogBuilder alert = new AlertDialogBuilder(this);
            AlertParams alertController = alert.params;
            alertController.message = alertController.context.getText(R.string.playBillingNotAvalible);
            alert.setPositiveButton(R.string.Ok, new DialogButtonListener(14));
            AppAlertDialog dialog = alert.create();
            dialog.show();

        } else {
            Toast.makeText(this, R.string.noInternet, Toast.LENGTH_LONG).show();
        }
        return false;
    }

    /**
     * synchronized lazy creation ensures that callers on different threads share one BillingHelper
     * instance.
     */
    public final synchronized BillingHelper getBillingHelper() {
        if (billingHelper == null) {
            billingHelper = new BillingHelper(this);
        }
        return billingHelper;
    }

    /**
     * Work posted after the activity is destroyed is dropped instead of running on a dead UI.
     */
    public final void runOnUiIfAlive(Runnable runnable) {
        if (!isDestroyed()) {
            runOnUiThread(runnable);
        }
    }

    /**
     * The billing helper under the name that DelegatingCallbackAdapter uses.
     */
    public final BillingHelper getPurchaseHelper() {
        return getBillingHelper();
    }

    /**
     * runOnUiIfAlive under the name that DelegatingCallbackAdapter uses.
     */
    public final void postTask(Runnable runnable) {
        runOnUiIfAlive(runnable);
    }

    @Override
    public final void onDestroy() {
        // The helper is released only if it was ever created, and before super.onDestroy completes
        // the teardown.
        BillingHelper billing = this.billingHelper;
        if (billing != null) {
            billing.release();
        }
        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The action bar's up arrow acts like back, and any other item is reported as not handled.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return false;
    }
}
