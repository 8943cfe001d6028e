package unnamed;

import android.content.Intent;
import android.util.Log;

/**
 * Reads the billing response code from a result intent, and logs billing warnings.
 */
public class BillingDiagnostics {

    /** The billing error code when the intent carries none. */
    public static final int ERROR = 6;

    public final int responseCode;

    public BillingDiagnostics(int responseCode) {
        this.responseCode = responseCode;
    }

    public static BillingDiagnostics responseFromIntent(Intent intent, String tag) {
        if (intent == null || intent.getExtras() == null) {
            warn(tag, "Got null intent or no extras");
            return new BillingDiagnostics(ERROR);
        }
        return new BillingDiagnostics(intent.getExtras().getInt("RESPONSE_CODE", ERROR));
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }
}
