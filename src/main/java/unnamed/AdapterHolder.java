/*
 * Holds one shared instance; loading the class registers with CommonUtils a chain of three
 * RegisteredType bindings built around IndexedFactory(1), with the outer two wrapped by withIndex
 * using 2 and 3.
 */
package unnamed;

public final class AdapterHolder implements PairConsumer {
    public static final AdapterHolder INSTANCE = new AdapterHolder();

    static {
        CommonUtils.register(CommonUtils.bind(RegisteredType.class,
                CommonUtils.withIndex(CommonUtils.bind(RegisteredType.class,
                        CommonUtils.withIndex(CommonUtils.bind(RegisteredType.class, new IndexedFactory(1)), 2)), 3)));
    }

    @Override
    public final void accept(Object obj, Object obj2) {
        if (obj == null) {
            ConsumerTarget target = (ConsumerTarget) obj2;
            throw null;
        }
        throw new ClassCastException();
    }
}
