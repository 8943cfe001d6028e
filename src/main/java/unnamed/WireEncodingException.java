package unnamed;

import java.io.IOException;

/**
 * A message could not be written.
 */
public class WireEncodingException extends IOException {

    public WireEncodingException(String message) {
        super(message);
    }
}
