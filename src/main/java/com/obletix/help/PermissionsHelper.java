/*
 * Handles WRITE_EXTERNAL_STORAGE: checking whether it is granted, requesting it with an optional
 * explanation dialog first, and sending the user to the app's system settings page.
 * requestStoragePermission asks the system whether a rationale should be shown. If so, the
 * dialog's OK button makes the actual request; otherwise the request is made at once. Results come
 * back to the activity's permission-result callback tagged with REQUEST_WRITE_EXTERNAL_STORAGE,
 * and PermissionFragmentListener has that callback's shape.
 */
package com.obletix.help;

import static android.content.pm.PackageManager.PERMISSION_GRANTED;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.ContextThemeWrapper;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.obletix.imagecombiner.R;

public class PermissionsHelper {
    private static final String TAG = "PermissionsHelper";

    /**
     * Distinct from the notification request code 2, so permission results can be told apart.
     */
    public final static int REQUEST_WRITE_EXTERNAL_STORAGE = 1;

    public static boolean hasStoragePermission(Context mContext) {
        return  ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PERMISSION_GRANTED;
    }

    /**
     * Issues the system request with no explanation. Callers outside this class reach it through
     * requestStoragePermission or the OK button of the explanation dialog.
     */
    private static void requestStoragePermission02(Activity activity) {
        String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        ActivityCompat.requestPermissions(activity, permissions, REQUEST_WRITE_EXTERNAL_STORAGE);
    }

    public static boolean shouldShowRequestPermissionRationale(Activity activity) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * The rationale flag is false on the first request and after the user chose not to be asked
     * again, so both of those cases go straight to the system request.
     */
    public static void requestStoragePermission(Activity activity, String explanationMessage, boolean finishActivityCancel) {
        //Check if should tell the user why we need storage permisssion
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            showPermissionDialog(activity, explanationMessage, finishActivityCancel);
        } else {
            //Directly ask for permissison
            requestStoragePermission02(activity);
        }

    }



    /**
     * Themed through a ContextThemeWrapper with ZomboIcThemeDark. OK makes the request, and Cancel
     * makes no request and closes the dialog.
     */
    public static void showPermissionDialog(final Activity activity, String permissionExplanation, final boolean finishIt) {

        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.ZomboIcThemeDark));
        builder.setPositiveButton(activity.getString(R.string.Ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                requestStoragePermission02(activity);
            }
        });
        builder.setNegativeButton(activity.getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Runs only for the Cancel button. Dismissing with back or an outside tap skips
                // this listener, so the activity stays open even when finishIt is true.
                if (finishIt) {
                    activity.finish();
                }
            }
        });
        builder.setMessage(permissionExplanation);

        AlertDialog alert = builder.create();
        alert.show();

    }





    /**
     * Explains the need, then offers to open the app's system settings page. The listener may be
     * null.
     */
    public static void showPermissionDialogForAppSettings(final Activity activity, String permissionExplanation, final AppSettingsListener listener) {

        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.ZomboIcThemeDark));
        builder.setPositiveButton(activity.getString(R.string.goToSettings), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                // The listener is notified before the settings screen is started.
                if (listener != null) {
                    listener.appSettingsOpened();
                }
                openAppSettings(activity);
            }
        });
        // Cancel only closes the dialog.
        builder.setNegativeButton(activity.getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        builder.setMessage(permissionExplanation);

        AlertDialog alert = builder.create();
        alert.show();

    }




    /**
     * Targets this package through a "package:" URI on the app-details settings action. No
     * new-task flag is set, so the context passed in must be an Activity.
     */
    public static void openAppSettings(Context context) {

        final Intent appSettingsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        appSettingsIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
        context.startActivity(appSettingsIntent);

    }



    /**
     * Same parameters as the platform's permission-result callback.
     */
    public interface PermissionFragmentListener {
        public void processPermisssion(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);
    }

    public interface AppSettingsListener {
        public void appSettingsOpened();
    }
}
