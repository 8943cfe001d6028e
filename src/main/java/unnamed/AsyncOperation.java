package unnamed;

import com.google.common.util.concurrent.ListenableFuture;

/**
 * An operation running on an executor, with the future of its result.
 */
public class AsyncOperation {

    public TaskExecutor executor;
    public ListenableFuture future;
}
