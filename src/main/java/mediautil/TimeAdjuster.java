/*
 * Holds the first sample timestamp, fixed at construction, and two mutable times, the last
 * timestamp and the offset, which both start unset.
 */
package mediautil;

/** Times are in microseconds; -9223372036854775807L means unset. */
public class TimeAdjuster {
    public long lastTimestampUs = -9223372036854775807L;
    public long offsetUs = -9223372036854775807L;
    private final long firstSampleTimestampUs;

    public TimeAdjuster(long firstSampleTimestampUs) {
        this.firstSampleTimestampUs = firstSampleTimestampUs;
    }

    public synchronized long firstSampleTimestampUs() {
        return firstSampleTimestampUs;
    }
}
