package unnamed;

import com.obletix.imagecombinersource.ShareToImageCombiner;

/**
 * The licence answer of a share entry, by code. Code 2, ShareToImageCombiner: allowed ends the
 * check with outcome 1; a refusal or an error ends it with its own code, which is never 1.
 */
public class LicenseCallback implements LicenseChecker.Callback {

    public final int code;
    public final ShareToImageCombiner combiner;

    public LicenseCallback(int code, ShareToImageCombiner combiner) {
        this.code = code;
        this.combiner = combiner;
    }

    @Override
    public void allow(int reason) {
        combiner.finishCheck(1);
    }

    @Override
    public void dontAllow(int reason) {
        combiner.finishCheck(reason);
    }

    @Override
    public void applicationError(int errorCode) {
        // Negative, so that no error code reads as the allowed outcome 1.
        combiner.finishCheck(-errorCode);
    }
}
