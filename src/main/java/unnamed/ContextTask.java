package unnamed;

import android.content.Context;

import com.obletix.help.SettingsHelper;

/**
 * Code 12, at the first start of the main screen: the ad provider chosen for this device is kept
 * for two days, then set back to the default; the callback is told whether it changed.
 */
public class ContextTask implements Runnable {

    public static final long AD_PROVIDER_PERIOD = 2 * 86400000L;

    public final Context context;
    public final int code;
    public final TaskCallback callback;

    public ContextTask(Context context, int code, TaskCallback callback) {
        this.context = context;
        this.code = code;
        this.callback = callback;
    }

    @Override
    public void run() {
        long now = System.currentTimeMillis();
        boolean changed = now - SettingsHelper.getAdsTimeV2(context) > AD_PROVIDER_PERIOD;
        if (changed) {
            SettingsHelper.setAdsV2(context, "admob");
            SettingsHelper.setAdsTimeV2(context, now);
        }
        callback.onDone(changed);
    }
}
