package org.chromium.support_lib_boundary;

/**
 * Stand-in for the WebView support boundary's web message payload, which the served
 * androidx.webkit (1.4.0) does not have: a message's content, text (type 0) or an array buffer
 * (type 1).
 */
public interface WebMessagePayloadBoundaryInterface extends FeatureFlagHolderBoundaryInterface {
    int getType();

    String getAsString();

    byte[] getAsArrayBuffer();
}
