/*
 * A cursor over a byte array. position starts at 0 and limit at the array length, so bytesLeft is
 * at first the full length.
 */
package mediautil;

public class ByteReader {
    public byte[] data;
    public int position;
    public int limit;

    public ByteReader(byte[] data) {
        this.data = data;
        this.limit = data.length;
    }

    public int bytesLeft() {
        return limit - position;
    }
}
