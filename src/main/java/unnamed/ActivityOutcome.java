package unnamed;

import android.content.Intent;

/**
 * The result of a started activity.
 */
public class ActivityOutcome {

    public final int resultCode;
    public final Intent data;

    public ActivityOutcome(int resultCode, Intent data) {
        this.resultCode = resultCode;
        this.data = data;
    }
}
