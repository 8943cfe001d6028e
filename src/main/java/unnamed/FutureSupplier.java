/*
 * Its single method returns a Guava ListenableFuture of raw type.
 */
package unnamed;

import com.google.common.util.concurrent.ListenableFuture;

/**
 * Supplies a future.
 */
public interface FutureSupplier {
    ListenableFuture call();
}
