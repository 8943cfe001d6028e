/*
 * Creates pool threads named after the pool with a running count, such as "pool-1" then "pool-2";
 * the atomic counter keeps names distinct when threads are made concurrently.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Makes the named threads of a pool.
 */
public class PoolThreadFactory implements ThreadFactory {

    public final String name;
    private final AtomicInteger count = new AtomicInteger();

    public PoolThreadFactory(String name) {
        this.name = name;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        return new Thread(runnable, name + "-" + count.incrementAndGet());
    }
}
