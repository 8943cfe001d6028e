/*
 * A protobuf-lite style message with two nested message fields, whose presence is kept in
 * bitField0_. The static block creates and registers the shared default instance when the class
 * loads. dynamicMethod answers runtime requests by operation code.
 */
package unnamed;

public final class ProtoMessage extends GeneratedLiteMessage {
    private static final ProtoMessage DEFAULT_INSTANCE;
    private int bitField0_;
    private FirstNestedMessage first_;
    private SecondNestedMessage second_;

    static {
        ProtoMessage instance = new ProtoMessage();
        DEFAULT_INSTANCE = instance;
        GeneratedLiteMessage.registerDefaultInstance(ProtoMessage.class, instance);
    }

    @Override
    public final Object dynamicMethod(int i) {
        // Code 1 returns 1, 3 the message info, 4 a new instance, 5 a builder and 6 the default
        // instance. Code 2 or any other value throws NullPointerException via throw null.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return new GeneratedMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", ""});
            case 3:
                return new ProtoMessage();
            case 4:
                return new GeneratedLiteBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                throw null;
        }
    }
}
