package unnamed;

import java.io.File;

/**
 * Writes data to a file; true when every byte was written.
 */
public interface FileEncoder {
    boolean encode(Object data, File file, EncodeOptions options);
}
