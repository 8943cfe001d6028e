package unnamed;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * The text encoding of protocol-buffer output.
 */
public class ProtoEncoding {

    public static final Charset charset = StandardCharsets.UTF_8;
}
