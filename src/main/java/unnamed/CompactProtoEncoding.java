package unnamed;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * The text encoding of compact protocol-buffer output.
 */
public class CompactProtoEncoding {

    public static final Charset charset = StandardCharsets.UTF_8;
}
