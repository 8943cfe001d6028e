package unnamed;

import java.util.concurrent.Executor;

/**
 * The executor an operation runs on.
 */
public interface TaskExecutor extends Executor {
}
