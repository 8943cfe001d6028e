package unnamed;

import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.ListenableFuture;

/**
 * A step chained after a future, run under the trace context that was current when it was made.
 */
public class ChainedFunction implements AsyncFunction<Object, Object> {

    public final TraceContext traceContext;
    public final int code;
    public final AsyncStep step;

    public ChainedFunction(TraceContext traceContext, int code, AsyncStep step) {
        this.traceContext = traceContext;
        this.code = code;
        this.step = step;
    }

    @Override
    public ListenableFuture<Object> apply(Object input) {
        TraceContext previous = TraceContexts.current();
        TraceContexts.set(traceContext);
        try {
            return step.apply(input);
        } finally {
            TraceContexts.set(previous);
        }
    }
}
