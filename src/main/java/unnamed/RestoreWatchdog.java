package unnamed;

import com.obletix.imagecombinersource.SplashActivity;

/**
 * Code 5: the end of a restore query that found nothing: it frees the billing lock and reports
 * that nothing was restored.
 */
public class RestoreWatchdog implements Runnable {

    public final int code;
    public final SecureTask restore;

    public RestoreWatchdog(int code, SecureTask restore) {
        this.code = code;
        this.restore = restore;
    }

    @Override
    public void run() {
        ((SplashActivity) restore.owner).releaseBillingLock();
        restore.onResult(false);
    }
}
