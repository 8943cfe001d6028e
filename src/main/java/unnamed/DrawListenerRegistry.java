/*
 * Attaches a DecorDrawListener to the decor view of each HostActivity passed to onActivity, at
 * most once per activity; the weak-keyed set does not keep activities alive.
 */
package unnamed;

import android.view.View;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public final class DrawListenerRegistry implements ActivityHook {
    public volatile boolean released;
    public final Set<HostActivity> activities = Collections.newSetFromMap(new WeakHashMap<>());

    @Override
    public final void onActivity(final HostActivity activity) {
        // Once released is set, new activities are ignored; listeners already attached stay in
        // place.
        if (this.released || !this.activities.add(activity)) {
            return;
        }
        final View decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnDrawListener(new DecorDrawListener(this, decorView));
    }
}
