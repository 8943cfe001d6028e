package unnamed;

import org.chromium.support_lib_boundary.WebMessagePortBoundaryInterface;

/**
 * A web message port backed by the WebView's boundary port.
 */
public class BoundaryMessagePort implements MessagePortHandle {

    public WebMessagePortBoundaryInterface boundary;
}
