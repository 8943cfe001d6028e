/*
 * Holds three enum-like fields (kind, format, mode) as stored ints, each with a presence bit.
 * Setters store the number minus one (format through FormatCodec) and set bit 1, 2 or 4. Getters
 * map the stored value back and read 1 for anything unrecognised. One default instance, created
 * and registered when the class loads, backs the builder, the parser and the operations in
 * dynamicMethod.
 */
package unnamed;

public final class ConfigMessage extends LiteMessage {
    private static final ConfigMessage DEFAULT_INSTANCE;
    private static volatile MessageParser PARSER;
    private int bitField0_;
    private int format_;
    private int kind_;
    private int mode_;

    static {
        ConfigMessage configMessage = new ConfigMessage();
        DEFAULT_INSTANCE = configMessage;
        LiteMessage.registerDefaultInstance(ConfigMessage.class, configMessage);
    }

    public static ConfigMessageBuilder newBuilder() {
        return (ConfigMessageBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static ConfigMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * A codec result of 0 reads as 1.
     */
    public final int getFormat() {
        int format = FormatCodec.fromStoredValue(this.format_);
        return format == 0 ? 1 : format;
    }

    /**
     * Stored 0 to 4 map to 1 to 5, so setKind(3) stores 2 and reads back 3; any other stored value
     * reads as 1.
     */
    public final int getKind() {
        int stored = this.kind_;
        int kind = 1;
        if (stored != 0) {
            kind = 2;
            if (stored != 1) {
                kind = 3;
                if (stored != 2) {
                    kind = 4;
                    if (stored != 3) {
                        kind = stored != 4 ? 0 : 5;
                    }
                }
            }
        }
        return kind == 0 ? 1 : kind;
    }

    /**
     * Same mapping with six values: stored 0 to 5 read as 1 to 6, and anything else reads as 1.
     */
    public final int getMode() {
        int stored = this.mode_;
        int mode = 1;
        if (stored != 0) {
            mode = 2;
            if (stored != 1) {
                mode = 3;
                if (stored != 2) {
                    mode = 4;
                    if (stored != 3) {
                        mode = 5;
                        if (stored != 4) {
                            mode = stored != 5 ? 0 : 6;
                        }
                    }
                }
            }
        }
        return mode == 0 ? 1 : mode;
    }

    public final void setFormat(int format) {
        this.format_ = FormatCodec.toStoredValue(format);
        this.bitField0_ |= 2;
    }

    public final void setKind(int kind) {
        this.kind_ = kind - 1;
        this.bitField0_ |= 1;
    }

    public final void setMode(int mode) {
        this.mode_ = mode - 1;
        this.bitField0_ |= 4;
    }

    @Override
    public final Object dynamicMethod(int i) {
        // Operation codes are shifted by one: code 1 returns 1, 3 the field info, 4 a new message,
        // 5 a builder, 6 the default instance and 7 the parser. Any other code, 2 included, throws
        // a NullPointerException through throw null.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return new MessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", EnumVerifiers.kindVerifier, "", EnumVerifiers.formatVerifier, "", EnumVerifiers.modeVerifier});
            case 3:
                return new ConfigMessage();
            case 4:
                return new ConfigMessageBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // The parser is created lazily with double-checked locking; PARSER is volatile, so
                // a thread that sees it non-null also sees it fully built.
                MessageParser parser = PARSER;
                if (parser == null) {
                    synchronized (ConfigMessage.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new DefaultInstanceParser(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            default:
                throw null;
        }
    }
}
