/*
 * Fallback function that ignores the failure's details and answers with the future container.y
 * gives for the stored fallbackId.
 */
package unnamed;

import com.google.common.util.concurrent.ListenableFuture;

public final class ErrorFallbackFunction implements qg {
    public final x6 container;
    public final int fallbackId;

    public ErrorFallbackFunction(x6 container, int fallbackId) {
        this.container = container;
        this.fallbackId = fallbackId;
    }

    @Override // unnamed.qg
    public final ListenableFuture apply(Object input) {
        // The cast throws ClassCastException if the input is not a Throwable; a null input passes
        // through.
        Throwable error = (Throwable) input;
        return this.container.y(this.fallbackId);
    }
}
