package unnamed;

import android.util.Log;

/**
 * A step posted to a screen, by code. 21: a purchase query has answered.
 */
public class IndexedTask implements Runnable {

    public final int code;
    public final Object owner;

    public IndexedTask(int code, Object owner) {
        this.code = code;
        this.owner = owner;
    }

    @Override
    public void run() {
        Log.i("IndexedTask", "task " + code);
    }
}
