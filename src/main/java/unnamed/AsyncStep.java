package unnamed;

import com.google.common.util.concurrent.ListenableFuture;

/**
 * The next step of an AsyncOperation (code 3: it hands back the operation's own future).
 */
public class AsyncStep {

    public final AsyncOperation operation;
    public final int code;

    public AsyncStep(AsyncOperation operation, int code) {
        this.operation = operation;
        this.code = code;
    }

    public ListenableFuture apply(Object input) {
        return operation.future;
    }
}
