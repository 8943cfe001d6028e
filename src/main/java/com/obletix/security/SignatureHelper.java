/*
 * Checks whether the running app's signing certificate matches one of a fixed set of SHA-1
 * fingerprints. It can also show a dialog that closes the activity. isValidSignature reads the
 * fingerprint once through readAppSignature, caches it in the static readSha1, and compares it
 * against validSignatures after lowercasing both sides. showFailedDialog is independent of the
 * check, so callers decide when to show it.
 */
package com.obletix.security;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import com.obletix.help.TextHelper;
import com.obletix.imagecombiner.R;
import com.obletix.imagecombinersource.AppVersion;

import java.security.MessageDigest;

public class SignatureHelper {

    /**
     * Colon-separated hex fingerprints in mixed case, lowercased only at comparison time.
     */
    private static String[] validSignatures =
            {
            "b6:a0:6b:39:a7:57:ad:ab:8b:3e:55:0f:29:16:17:74:55:35:9c:dc",
            "BA:5B:79:9D:E5:DB:05:97:62:FC:D4:0B:37:BF:5D:2E:29:A3:8C:D0",
            "72:D5:86:CB:B6:55:46:5D:64:07:87:68:AF:77:5D:A5:E6:0B:91:C9",
            "73:F2:28:B7:E6:C0:86:F6:45:F4:88:65:A6:B2:96:2A:3C:88:0C:99",
            };
    /**
     * Cached lowercase fingerprint shared by all calls. It stays null when reading fails.
     */
    private static String readSha1 = null;
    private static final String TAG = "SignatureHelper";


    public static boolean isValidSignature(Activity activity) {
        // While the cache is still null, every call retries the read.
        if (readSha1 == null) {
            readAppSignature(activity);
        }

        for (int i = 0; i < validSignatures.length; i++) {
            String validSignature = validSignatures[i];
            validSignature = validSignature.toLowerCase();

            // Matching is exact string equality, so doFingerprint's output must use the same
            // colon-separated format as the entries. A null cache never matches, so the result is
            // false.
            if (readSha1 != null && readSha1.equals(validSignature)) {
                return true;
            }
        }
        return false;
    }

    private static void readAppSignature(Activity activity) {
        try {
            String message = "";
            PackageInfo info = activity.getPackageManager().getPackageInfo(
                    activity.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            // When the package has several signatures, each pass overwrites readSha1, so only the
            // last certificate's fingerprint is compared.
            for (Signature signature : info.signatures) {
                String sha1 = TextHelper.doFingerprint(signature.toByteArray(), "SHA-1");
                message += "SHA-1:" + sha1 + "\n";

                MessageDigest md = MessageDigest.getInstance("SHA-1");
                md.update(signature.toByteArray());
                String hash = Base64.encodeToString(md.digest(), Base64.DEFAULT);
                message += "hash:" + hash + "\n";

                readSha1 = sha1.toLowerCase();
            }
        } catch (Exception e) {
            // Any failure, such as the package lookup or the digest throwing, is only printed.
            // readSha1 keeps its previous value, so a failed first read makes the check return
            // false.
            e.printStackTrace();
        }

    }

    public static void showFailedDialog(final Activity activity) {

        boolean isOriginalFreeVersion = AppVersion.isOriginalFreeVersion(activity);

        AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
        alertDialog.setTitle(activity.getResources().getString(R.string.signatureErrorTitle));
        alertDialog.setIcon(R.mipmap.ic_launcher);
        String signatureErrorMsg = activity.getResources().getString(R.string.signatureErrorMsg);
        // When AppVersion's check returns true, the message switches to signatureErrorMsgFree.
        if (isOriginalFreeVersion) {
            signatureErrorMsg = activity.getResources().getString(R.string.signatureErrorMsgFree);
        }
        alertDialog.setMessage(signatureErrorMsg);
        // The single button finishes the activity instead of just dismissing.
        alertDialog.setButton(activity.getResources().getString(R.string.exit), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int c) {
                activity.finish();
            }
        });
        // Outside taps are ignored, while a back-press cancel goes to the listener below. Both the
        // button and a cancel end the activity.
        alertDialog.setCanceledOnTouchOutside(false);

        alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                activity.finish();
            }
        });

        alertDialog.show();
    }

}
