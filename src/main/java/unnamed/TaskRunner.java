package unnamed;

/**
 * Code 2: the ten-second limit of an automatic pro restore; when it passes, the restore reports
 * that nothing was restored (a result that came first wins).
 */
public class TaskRunner implements Runnable {

    public final int code;
    public final SecureTask restore;

    public TaskRunner(int code, SecureTask restore) {
        this.code = code;
        this.restore = restore;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(10000);
        } catch (InterruptedException e) {
            return;
        }
        restore.onResult(false);
    }
}
