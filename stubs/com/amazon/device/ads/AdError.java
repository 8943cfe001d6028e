// Stand-in for the Amazon Mobile Ads SDK, which is not served: a banner view that loads nothing, and the listener types.
package com.amazon.device.ads;

public class AdError {
    public enum ErrorCode { NO_FILL }

    private final ErrorCode code;
    private final String message;

    public AdError(ErrorCode code, String message) {
        this.code = code;
        this.message = message;
    }

    public ErrorCode getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
