/*
 * A reader that takes a time adjuster, an output sink and an id generator for its track, and
 * consumes sample bytes from a ByteReader.
 */
package ts;

import extract.OutputSink;
import mediautil.ByteReader;
import mediautil.TimeAdjuster;

public interface SectionReader {
    void initTrackOutput(TimeAdjuster timeAdjuster, OutputSink output, IdGenerator idGenerator);

    void writeSample(ByteReader data);
}
