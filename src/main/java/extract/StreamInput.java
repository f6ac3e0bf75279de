/*
 * Lets a reader look ahead in a ByteSource without consuming it. Peeked bytes accumulate in
 * peekBuffer, and peekLength counts how many have been fetched from the source. peekPosition marks
 * where the next peek starts.
 */
package extract;

import java.io.EOFException;
import java.io.IOException;
import java.util.Arrays;
import source.ByteSource;

/**
 * Bytes peeked from the source are kept, so after the caller sets peekPosition back to 0 the next
 * peeks read them again from position.
 */
public class StreamInput {
    private final ByteSource source;
    public final long length;
    public long position;
    public int peekPosition;
    private byte[] peekBuffer = new byte[0];
    private int peekLength;

    public StreamInput(ByteSource source, long position, long length) {
        this.source = source;
        this.position = position;
        this.length = length;
    }

    /** Never moves position; EOFException when the source ends first. */
    public void peekFully(byte[] target, int offset, int length) throws IOException {
        int end = peekPosition + length;
        if (end > peekBuffer.length) {
            // The buffer grows to at least end, doubling when doubling is larger: a 4-byte buffer
            // asked for end 6 becomes 8 bytes.
            peekBuffer = Arrays.copyOf(peekBuffer, Math.max(end, peekBuffer.length * 2));
        }
        // Only bytes beyond peekLength are fetched, so peeking again from 0 reads nothing from the
        // source. On EOF the bytes already fetched stay counted and peekPosition is left
        // unchanged.
        while (peekLength < end) {
            int read = source.read(peekBuffer, peekLength, end - peekLength);
            if (read == -1) {
                throw new EOFException();
            }
            peekLength += read;
        }
        System.arraycopy(peekBuffer, peekPosition, target, offset, length);
        peekPosition = end;
    }
}
