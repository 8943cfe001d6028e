/*
 * Computes a + b - c + d with int arithmetic, wrapping on overflow.
 */
package unnamed;

public abstract class IntArithmetic {
    public static int addThenSubtract(int a, int b, int c, int d) {
        return a + b - c + d;
    }
}
