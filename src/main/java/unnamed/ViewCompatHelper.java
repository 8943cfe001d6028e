package unnamed;

import java.util.WeakHashMap;

/**
 * Holds the view map that the settings screens read before installing their insets listener
 * (androidx ViewCompat keeps its own map private).
 */
public class ViewCompatHelper {
    public static WeakHashMap viewMap = new WeakHashMap();
}
