/*
 * Receives a track's format, sample bytes read from a ByteReader, and each sample's time, flags,
 * size and offset.
 */
package extract;

import format.TrackFormat;
import mediautil.ByteReader;

public interface SampleOutput {
    void setFormat(TrackFormat format);

    /** Consumes length bytes of data. */
    void writeData(ByteReader data, int length, int part);

    void writeMetadata(long timeUs, int flags, int size, int offset, Object cryptoData);
}
