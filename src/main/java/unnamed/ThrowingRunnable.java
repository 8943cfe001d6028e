/*
 * Single-method task whose run, unlike Runnable's, may throw IOException.
 */
package unnamed;

import java.io.IOException;

public interface ThrowingRunnable {
    void run() throws IOException;
}
