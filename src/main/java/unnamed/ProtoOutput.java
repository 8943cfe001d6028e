package unnamed;

import java.io.ByteArrayOutputStream;

/**
 * Protocol-buffer output: tags and varints into a byte stream; writer writes nested messages.
 */
public class ProtoOutput {

    public final ByteArrayOutputStream out = new ByteArrayOutputStream();
    public Object writer;

    public void writeTag(int fieldNumber, int wireType) {
        writeVarint((fieldNumber << 3) | wireType);
    }

    public void writeVarint(int value) {
        while ((value & ~0x7F) != 0) {
            out.write((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        out.write(value);
    }
}
