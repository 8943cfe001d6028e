/*
 * Carries three untyped values and chooses its work by kind. Kind 0 submits a SwitchedTask built
 * from the second and third values to the first value's executor and returns what submit returns.
 * Any other kind passes the second and third values, with null between them, to a call on the
 * first and returns null.
 */
package unnamed;

import ads_mobile_sdk.oc3;
import ads_mobile_sdk.rm2;

import java.util.concurrent.Callable;

public final class SwitchedCallable implements Callable {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    public SwitchedCallable(int kind, Object first, Object second, Object third) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final Object call() {
        // The casts depend on kind, so constructor arguments that do not match the kind fail here
        // with ClassCastException.
        switch (this.kind) {
            case 0:
                ExecutorHolder holder = (ExecutorHolder) this.first;
                Callable callable = (Callable) this.second;
                TaskListener listener = (TaskListener) this.third;
                return holder.executor.submit(new SwitchedTask(callable, 11, listener));
            default:
                oc3 target = (oc3) this.first;
                rm2 request = (rm2) this.second;
                byte[] payload = (byte[]) this.third;
                target.a.a(request, null, payload);
                return null;
        }
    }
}
