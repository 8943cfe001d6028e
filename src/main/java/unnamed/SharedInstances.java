/*
 * Holds one jj3 built with 11, created when this class initializes.
 */
package unnamed;

public abstract class SharedInstances {
    public static final jj3 SHARED = new jj3(11);
}
