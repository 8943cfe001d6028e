/*
 * Value encoder whose encode never returns normally: a null value raises NullPointerException, and
 * any other value raises ClassCastException. Loading the class runs a static block that registers
 * a descriptor for ProtoFieldTag. That descriptor nests tag values 1, 2 and 3 around the same
 * class.
 */
package unnamed;

public final class NoOpValueWriter implements ValueEncoder {
    public static final NoOpValueWriter INSTANCE = new NoOpValueWriter();

    static {
        Class cls = ProtoFieldTag.class;
        // The innermost wrap carries tag 1. Each outer wrap adds the next tag, 2 and then 3, and
        // the result is registered once.
        DescriptorBuilders.register(DescriptorBuilders.wrap(ProtoFieldTag.class, DescriptorBuilders.withTag(DescriptorBuilders.wrap(cls, DescriptorBuilders.withTag(DescriptorBuilders.wrap(cls, new TagValue(1)), 2)), 3)));
    }

    @Override
    public final void encode(Object value, Object encoderContext) {
        if (value == null) {
            EncoderContext context = (EncoderContext) encoderContext;
            throw null;
        }
        throw new ClassCastException();
    }
}
