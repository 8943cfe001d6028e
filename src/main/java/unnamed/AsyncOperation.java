package unnamed;

/**
 * An operation running on an executor, with the future of its result.
 */
public class AsyncOperation {

    public Object executor;
    public Object future;
}
