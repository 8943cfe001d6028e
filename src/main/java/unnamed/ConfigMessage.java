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

    public final int getFormat() {
        int c = FormatCodec.fromStoredValue(this.format_);
        return c == 0 ? 1 : c;
    }

    public final int getKind() {
        int i = this.kind_;
        int i2 = 1;
        if (i != 0) {
            i2 = 2;
            if (i != 1) {
                i2 = 3;
                if (i != 2) {
                    i2 = 4;
                    if (i != 3) {
                        i2 = i != 4 ? 0 : 5;
                    }
                }
            }
        }
        return i2 == 0 ? 1 : i2;
    }

    public final int getMode() {
        int i = this.mode_;
        int i2 = 1;
        if (i != 0) {
            i2 = 2;
            if (i != 1) {
                i2 = 3;
                if (i != 2) {
                    i2 = 4;
                    if (i != 3) {
                        i2 = 5;
                        if (i != 4) {
                            i2 = i != 5 ? 0 : 6;
                        }
                    }
                }
            }
        }
        return i2 == 0 ? 1 : i2;
    }

    public final void setFormat(int i) {
        this.format_ = FormatCodec.toStoredValue(i);
        this.bitField0_ |= 2;
    }

    public final void setKind(int i) {
        this.kind_ = i - 1;
        this.bitField0_ |= 1;
    }

    public final void setMode(int i) {
        this.mode_ = i - 1;
        this.bitField0_ |= 4;
    }

    @Override
    public final Object dynamicMethod(int i) {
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
