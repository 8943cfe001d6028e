package unnamed;

import android.content.Context;

/**
 * Stand-in for the Play licensing library's server-managed policy: it only keeps its context and
 * obfuscator, since the stand-in LicenseChecker never gets a server response to apply.
 */
public class ServerPolicy {

    public final Context context;
    public final SecureTask obfuscator;

    public ServerPolicy(Context context, SecureTask obfuscator) {
        this.context = context;
        this.obfuscator = obfuscator;
    }
}
