package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;

/**
 * Stand-in for the Play licensing library's licence checker (the licence server can't be had).
 * It binds to nothing and always refuses: every check answers dontAllow(NOT_LICENSED) on its own
 * handler thread, as the real checker answers off the caller's thread.
 */
public class LicenseChecker implements ServiceConnection {

    /** The licensing library's reason code for a refused licence. */
    public static final int NOT_LICENSED = 0x0231;

    /** What the checker reports to: the licensing library's checker callback. */
    public interface Callback {
        void allow(int reason);

        void dontAllow(int reason);

        void applicationError(int errorCode);
    }

    public Object service;
    public Context context;
    public HandlerThread handlerThread;
    public final ServerPolicy policy;

    public LicenseChecker(Context context, ServerPolicy policy) {
        this.context = context;
        this.policy = policy;
        handlerThread = new HandlerThread("background thread");
        handlerThread.start();
    }

    public synchronized void checkAccess(final Callback callback) {
        new Handler(handlerThread.getLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.dontAllow(NOT_LICENSED);
            }
        });
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        service = binder;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        service = null;
    }
}
