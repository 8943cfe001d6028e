/*
 * Wraps a vg0 source in gp(12, source) and returns af5.a's ut result.
 */
package unnamed;

public abstract class ComputationHelper {
    public static ut wrapFuture(vg0 source) {
        return af5.a(new gp(12, source));
    }
}
