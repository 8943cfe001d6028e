/*
 * An immutable protobuf-lite style record holding a timestamp, a name, a byte payload, a string
 * value and an attributes map, whose fields default to zero or empty. The default instance is
 * registered when the class loads. dynamicMethod gives the runtime its schema info, new instances,
 * a builder and a lazily created shared parser. parseFrom reads a stream into a fresh mutable
 * instance through the registered schema and then freezes it.
 */
package unnamed;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;

public final class TimedRecord extends LiteProtoMessage {
    /**
     * Volatile so the double-checked creation in dynamicMethod publishes a fully built parser to
     * other threads.
     */
    private static volatile LiteProtoParser PARSER;
    /**
     * Static initializers run in text order, so this instance already exists when the static block
     * registers it.
     */
    private static final TimedRecord DEFAULT_INSTANCE = new TimedRecord();
    private int bitField0_;
    private long timestamp_;
    private String name_ = "";
    private LiteProtoBytes payload_ = LiteProtoBytes.EMPTY;
    private String value_ = "";
    private LiteProtoMapField attributes_ = LiteProtoMapField.EMPTY;

    static {
        LiteProtoMessage.registerDefaultInstance(TimedRecord.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object dynamicMethod(int i) {
        // Code 1 returns 1, 3 the message info, 4 a new instance, 5 a builder, 6 the default
        // instance and 7 the parser. Code 2 or any other value throws NullPointerException.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return new LiteProtoMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", "", "", AttributesEntryHolder.defaultEntry});
            case 3:
                return new TimedRecord();
            case 4:
                return new LiteProtoBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // Double-checked locking: after the first creation the volatile read avoids the
                // lock, and re-reading under the lock stops two threads from each creating a
                // parser.
                LiteProtoParser parser = PARSER;
                if (parser == null) {
                    synchronized (TimedRecord.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new DefaultLiteProtoParser(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            default:
                throw null;
        }
    }

    public static TimedRecord getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static TimedRecord parseFrom(LiteProtoInputStream input, LiteProtoExtensionRegistry extensionRegistry) throws InvalidLiteProtoException {
        // Parsing fills a new mutable instance, leaving DEFAULT_INSTANCE untouched.
        LiteProtoMessage message = DEFAULT_INSTANCE.newMutableInstance();
        try {
            LiteProtoSchema schema = LiteProtoSchemas.INSTANCE.schemaFor(message.getClass());
            // Reuses a reader already attached to the input; otherwise it wraps the input in a new
            // one.
            LiteProtoStreamReader reader = (LiteProtoStreamReader) input.reader;
            if (reader == null) {
                reader = new LiteProtoStreamReader(input);
            }
            schema.mergeFrom(message, reader, extensionRegistry);
            schema.makeImmutable(message);
        } catch (InvalidLiteProtoException e) {
            // Errors raised by the input stream are wrapped in a new exception that keeps the
            // original as its cause; other parse errors propagate as they are.
            if (e.thrownFromInputStream) {
                throw new InvalidLiteProtoException(e.getMessage(), e);
            }
            throw e;
        } catch (UninitializedLiteProtoException e) {
            // Missing required fields surface as InvalidLiteProtoException, so callers catch only
            // that checked type.
            throw e.toInvalidException();
        } catch (IOException e) {
            // An IO or runtime failure that wraps a parse error is unwrapped to it. Other IO
            // errors become parse errors, and other runtime errors propagate unchanged.
            if (e.getCause() instanceof InvalidLiteProtoException) {
                throw (InvalidLiteProtoException) e.getCause();
            }
            throw new InvalidLiteProtoException(e.getMessage(), e);
        } catch (RuntimeException e) {
            if (e.getCause() instanceof InvalidLiteProtoException) {
                throw (InvalidLiteProtoException) e.getCause();
            }
            throw e;
        }
        LiteProtoMessage.checkInitialized(message);
        return (TimedRecord) message;
    }

    public final String getName() {
        return name_;
    }

    public final LiteProtoBytes getPayload() {
        return payload_;
    }

    public final String getValue() {
        return value_;
    }

    public final long getTimestamp() {
        return timestamp_;
    }

    public final int getAttributesCount() {
        return attributes_.size();
    }

    public final Map getAttributesMap() {
        // A read-only view, so callers cannot change the record's attributes through it.
        return Collections.unmodifiableMap(attributes_);
    }
}
