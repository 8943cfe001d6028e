/*
 * Mutable holder for three ints that start at zero; both constructors keep them at zero.
 */
package unnamed;

public final class IntTriple {
    public int first = 0;
    public int second = 0;
    public int third = 0;

    public IntTriple() {}

    public IntTriple(int unused) {}
}
