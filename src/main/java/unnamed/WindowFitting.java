/*
 * Sets whether the window's decor view fits the system windows.
 */
package unnamed;

import android.view.Window;

public abstract class WindowFitting {
    public static void setFitsSystemWindows(Window window, boolean decorFits) {
        window.setDecorFitsSystemWindows(decorFits);
    }
}
