package unnamed;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

/**
 * Chains futures.
 */
public class FutureUtils {

    public static ListenableFuture chain(ListenableFuture future, ChainedFunction function, TaskExecutor executor) {
        return Futures.transformAsync(future, function, executor);
    }

    /** A view of the future that cancelling does not pass on to it. */
    public static ListenableFuture wrap(ListenableFuture future) {
        return Futures.nonCancellationPropagating(future);
    }
}
