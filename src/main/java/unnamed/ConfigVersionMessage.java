/*
 * Immutable message holding one int field, version_, with a shared default instance and parsing
 * done through the n21 base class. The static block registers the default with n21.t before any
 * parse runs. parseFrom passes that default to n21.r. dispatchMethod answers the base class's
 * numbered requests: new instances, the field layout, a builder and a lazily created parser.
 */
package unnamed;

public final class ConfigVersionMessage extends n21 {
    public static final int VERSION_FIELD_NUMBER = 1;
    private static final ConfigVersionMessage DEFAULT_INSTANCE;
    /**
     * Volatile, so a thread that reads a non-null parser also sees it fully constructed.
     */
    private static volatile i52 PARSER;
    private int version_;

    static {
        ConfigVersionMessage instance = new ConfigVersionMessage();
        DEFAULT_INSTANCE = instance;
        n21.t(ConfigVersionMessage.class, instance);
    }

    public static ConfigVersionMessage defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static ConfigVersionMessage parseFrom(os data, cs0 extensionRegistry) {
        return (ConfigVersionMessage) n21.r(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    @Override
    public final Object dispatchMethod(int methodCode) {
        return switch (nj3.o(methodCode)) {
            case 0 -> (byte) 1;
            case 2 -> {
                // Lists the one field name, matching version_ below, for the gc2 layout.
                Object[] objectsToStore = {"version_"};
                yield new gc2(DEFAULT_INSTANCE, "", objectsToStore);
            }
            case 3 -> new ConfigVersionMessage();
            case 4 -> new bv(DEFAULT_INSTANCE, 1);
            case 5 -> DEFAULT_INSTANCE;
            case 6 -> {
                i52 parser = PARSER;
                // Double-checked lock: the unsynchronized read skips locking once a parser exists,
                // and the second read inside the lock stops two racing threads from each creating
                // an h21.
                if (parser == null) {
                    synchronized (ConfigVersionMessage.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new h21();
                            PARSER = parser;
                        }
                    }
                }
                yield parser;
            }
            default -> throw null;
        };
    }

    public final int getVersion() {
        return this.version_;
    }
}
