/*
 * Value object that pairs an app id and Android app details with device, OS, SDK version and log
 * environment metadata. Only appId and androidAppInfo are stored in fields. The device model and
 * OS version are read from Build again each time equals, hashCode and toString run, and the SDK
 * version and log environment are fixed values. All three methods therefore combine the two stored
 * fields with those runtime and fixed values.
 */
package unnamed;

import android.os.Build;

public final class ApplicationInfo {
    public final String appId;
    public final AndroidAppInfo androidAppInfo;

    /**
     * Reads the device model and OS version only to require that both are non-null. They are not
     * kept, and androidAppInfo is stored without a null check.
     */
    public ApplicationInfo(String appId, AndroidAppInfo androidAppInfo) {
        String deviceModel = Build.MODEL;
        String osVersion = Build.VERSION.RELEASE;
        ParamChecks.checkNotNull(appId, "appId");
        ParamChecks.checkNotNull(deviceModel, "deviceModel");
        ParamChecks.checkNotNull(osVersion, "osVersion");
        this.appId = appId;
        this.androidAppInfo = androidAppInfo;
    }

    @Override
    public final boolean equals(Object obj) {
        // Identity short-circuits to true. Otherwise the other object must be an ApplicationInfo
        // with an equal appId and an equal androidAppInfo.
        if (this != obj) {
            if (obj instanceof ApplicationInfo) {
                ApplicationInfo applicationInfo = (ApplicationInfo) obj;
                if (ParamChecks.areEqual(this.appId, applicationInfo.appId)) {
                    String deviceModel = Build.MODEL;
                    if (ParamChecks.areEqual(deviceModel, deviceModel)) {
                        String osVersion = Build.VERSION.RELEASE;
                        if (ParamChecks.areEqual(osVersion, osVersion)) {
                            return this.androidAppInfo.equals(applicationInfo.androidAppInfo);
                        }
                    }
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds the fields with a multiplier of 31 in a fixed order: appId, device model, SDK
        // version, OS version, log environment, then androidAppInfo. Reordering these steps
        // changes every hash.
        int appIdHash = this.appId.hashCode() * 31;
        // 48517564 is the hash code of the session SDK version "3.0.5".
        int combined = HashCodes.combine(((Build.MODEL.hashCode() + appIdHash) * 31 + 48517564) * 31, 31, Build.VERSION.RELEASE);
        int withEnvironment = (SessionLogEnvironment.LOG_ENVIRONMENT_PROD.hashCode() + combined) * 31;
        return this.androidAppInfo.hashCode() + withEnvironment;
    }

    @Override
    public final String toString() {
        return "ApplicationInfo(appId=" + this.appId + ", deviceModel=" + Build.MODEL + ", sessionSdkVersion=3.0.5, osVersion=" + Build.VERSION.RELEASE + ", logEnvironment=" + SessionLogEnvironment.LOG_ENVIRONMENT_PROD + ", androidAppInfo=" + this.androidAppInfo + ")";
    }
}
