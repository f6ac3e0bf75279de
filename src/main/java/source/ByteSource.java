/*
 * A pull-based byte input that fills a range of the caller's buffer.
 */
package source;

import java.io.IOException;

public interface ByteSource {
    /** The number of bytes read, or -1 at the end. */
    int read(byte[] buffer, int offset, int length) throws IOException;
}
