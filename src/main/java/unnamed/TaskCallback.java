package unnamed;

import android.util.Log;

/**
 * Told when a ContextTask is done; code 14 only notes it.
 */
public class TaskCallback {

    public final int code;

    public TaskCallback(int code) {
        this.code = code;
    }

    public void onDone(boolean changed) {
        Log.i("TaskCallback", "task " + code + " done, changed: " + changed);
    }
}
