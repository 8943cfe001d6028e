package unnamed;

/**
 * Compact protocol-buffer output; messageWriter writes nested messages.
 */
public class CompactProtoOutput extends ProtoOutput {

    public Object messageWriter;

    public void putTag(int fieldNumber, int wireType) {
        writeTag(fieldNumber, wireType);
    }

    public void putVarint(int value) {
        writeVarint(value);
    }
}
