/*
 * Retries the collage's share unlock check. Codes 0 and 1 both call checkShareUnlock with the
 * stored try count plus one, so each retry passes a higher count; any other code does nothing.
 */
package unnamed;

import com.obletix.collage.ui.CollageActivity;

/**
 * Checks the rewarded-ad unlock again (codes 0 and 1 alike), one try further on.
 */
public class ShareUnlockRetry implements Runnable {
    public final CollageActivity activity;
    public final int tryCount;
    public final int code;

    public ShareUnlockRetry(CollageActivity activity, int tryCount, int code) {
        this.activity = activity;
        this.tryCount = tryCount;
        this.code = code;
    }

    @Override
    public void run() {
        switch (code) {
            case 0:
            case 1:
                activity.checkShareUnlock(tryCount + 1);
                break;
        }
    }
}
