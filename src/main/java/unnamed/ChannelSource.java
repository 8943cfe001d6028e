package unnamed;

import java.io.FileNotFoundException;
import java.nio.channels.FileChannel;

/**
 * Opens a file channel to read.
 */
public interface ChannelSource {
    FileChannel openChannel() throws FileNotFoundException;
}
