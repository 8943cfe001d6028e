package org.chromium.support_lib_boundary;

import java.lang.reflect.InvocationHandler;

/**
 * Stand-in for the WebView support boundary's web message, replacing the served androidx.webkit
 * (1.4.0) one with the same members plus getMessagePayload, which that version lacks.
 */
public interface WebMessageBoundaryInterface extends FeatureFlagHolderBoundaryInterface {
    String getData();

    InvocationHandler[] getPorts();

    /** The message's payload, a WebMessagePayloadBoundaryInterface behind an InvocationHandler. */
    InvocationHandler getMessagePayload();
}
