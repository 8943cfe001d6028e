/*
 * Produces a ReplyProxy peer for a page's reply boundary when called; each call returns a new,
 * empty anonymous proxy.
 */
package unnamed;

import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface;

import java.util.concurrent.Callable;

/**
 * Code 2: makes the ReplyProxy peer of a page's reply boundary.
 */
public class PeerFactory implements Callable<Object> {

    public final int code;
    public final JsReplyProxyBoundaryInterface boundary;

    public PeerFactory(int code, JsReplyProxyBoundaryInterface boundary) {
        this.code = code;
        this.boundary = boundary;
    }

    @Override
    public Object call() {
        // A fresh instance per call, so callers never share one proxy.
        return new ReplyProxy() {
        };
    }
}
