/*
 * Tests writing samples for a section track. initTrackOutput creates a track through the output
 * factory, using the IdGenerator for its id. writeSample forwards the reader's remaining bytes and
 * a metadata record whose time comes from the TimeAdjuster. RecordingOutput logs every call it
 * receives as a string, so the assertions compare whole call sequences. createCaptionTracks is
 * checked for one output per caption format, in order, and for the error on an unsupported type.
 */
package vlcplayer;

import static org.junit.Assert.*;

import extract.SampleOutput;
import format.TrackFormat;
import format.TrackFormatBuilder;
import java.util.ArrayList;
import java.util.List;
import mediautil.ByteReader;
import mediautil.TimeAdjuster;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import ts.IdGenerator;

@RunWith(RobolectricTestRunner.class)
public class SectionReaderTest {
    static final long UNSET = -9223372036854775807L;
    final List<RecordingOutput> tracks = new ArrayList<>();

    class RecordingOutput extends ArrayList<String> implements SampleOutput {
        RecordingOutput(int id, int type) {
            // The first log entry is the track id and type the output was created with.
            add(id + "/" + type);
            tracks.add(this);
        }

        public void setFormat(TrackFormat format) {
            add(format.id + " " + format.containerMimeType + " " + format.sampleMimeType + " " + format.language + " "
                    + format.accessibilityChannel + " " + format.subsampleOffsetUs);
        }

        public void writeData(ByteReader data, int length, int part) {
            // Writes length bytes from the reader's position and advances past them.
            add(new String(data.data, data.position, length));
            data.position += length;
        }

        public void writeMetadata(long timeUs, int flags, int size, int offset, Object cryptoData) {
            add(timeUs + " " + flags + " " + size);
        }
    }

    RecordingOutput write(VlcPlayerPlugin plugin, TimeAdjuster adjuster) {
        // IdGenerator(7, 1) gives the id 7 seen in the logs; the track type is 5.
        plugin.initTrackOutput(adjuster, RecordingOutput::new, new IdGenerator(7, 1));
        ByteReader reader = new ByteReader("xab".getBytes());
        // Starting at position 1 means only "ab" is written.
        reader.position = 1;
        plugin.writeSample(reader);
        return tracks.get(tracks.size() - 1);
    }

    @Test
    public void writesSampleAtLastTimestampPlusOffset() {
        TimeAdjuster adjuster = new TimeAdjuster(UNSET);
        adjuster.lastTimestampUs = 1000000;
        adjuster.offsetUs = 500;
        // The log holds the first format with offset Long.MAX_VALUE, a second format once offset
        // 500 applies, then the data. The metadata time is 1000000 + 500 = 1000500, with flags 1
        // and size 2. The MIME type "App/X" is logged lowercased.
        assertEquals("[7/5, null video/mp2t app/x null -1 " + Long.MAX_VALUE
                + ", null video/mp2t app/x null -1 500, ab, 1000500 1 2]",
                write(new VlcPlayerPlugin("App/X"), adjuster).toString());
    }

    @Test
    public void dropsUntilTimesSetAndResendsFormatOnOffsetChange() {
        VlcPlayerPlugin plugin = new VlcPlayerPlugin("a");
        // writeSample before initTrackOutput throws NullPointerException.
        assertThrows(NullPointerException.class, () -> plugin.writeSample(new ByteReader(new byte[1])));
        TimeAdjuster adjuster = new TimeAdjuster(300);
        adjuster.lastTimestampUs = 10;
        // Only two entries (the id and the first format): with offsetUs never assigned, the sample
        // is dropped.
        assertEquals(2, write(plugin, adjuster).size());
        adjuster = new TimeAdjuster(UNSET);
        adjuster.offsetUs = 0;
        // The UNSET adjuster also drops the sample, even with offset 0.
        assertEquals(2, write(plugin, adjuster).size());
        adjuster = new TimeAdjuster(300);
        adjuster.offsetUs = 0;
        // With 300 passed to the adjuster and offset 0, the sample is written at time 300.
        RecordingOutput output = write(plugin, adjuster);
        // The offset has not changed, so no new format is sent; the time stays 300 and the size is
        // 1.
        plugin.writeSample(new ByteReader("c".getBytes()));
        adjuster.lastTimestampUs = 100;
        adjuster.offsetUs = 5;
        // When the offset changes from 0 to 5, the format is sent again with 5, and the time
        // becomes 100 + 5 = 105.
        plugin.writeSample(new ByteReader("d".getBytes()));
        assertEquals("[null video/mp2t a null -1 0, ab, 300 1 2, c, 300 1 1, null video/mp2t a null -1 5, d, 105 1 1]",
                output.subList(2, 10).toString());
    }

    static TrackFormat captionFormat(String id, String mimeType) {
        TrackFormatBuilder builder = new TrackFormatBuilder();
        builder.id = id;
        builder.sampleMimeType = mimeType;
        builder.language = "en";
        builder.accessibilityChannel = 2;
        return new TrackFormat(builder);
    }

    @Test
    public void captionTracksPerFormatInOrder() {
        VlcPlayerPlugin plugin = new VlcPlayerPlugin(List.of(captionFormat("x", "application/cea-608"),
                captionFormat(null, "application/cea-708")));
        // IdGenerator(3, 2) gives 3 and then 5; the format without an id is logged with the
        // generated id 5. The track type is 3.
        plugin.createCaptionTracks(RecordingOutput::new, new IdGenerator(3, 2));
        assertEquals("[[3/3, x video/mp2t application/cea-608 en 2 " + Long.MAX_VALUE
                + "], [5/3, 5 video/mp2t application/cea-708 en 2 " + Long.MAX_VALUE + "]]", tracks.toString());
        // context holds the created outputs in format order.
        assertArrayEquals(tracks.toArray(), (Object[]) plugin.context);
        VlcPlayerPlugin bad = new VlcPlayerPlugin(List.of(captionFormat(null, "application/cea-608"),
                captionFormat(null, "text/vtt")));
        Exception exception = assertThrows(IllegalArgumentException.class,
                () -> bad.createCaptionTracks(RecordingOutput::new, new IdGenerator(0, 1)));
        assertEquals("Invalid closed caption MIME type provided: text/vtt", exception.getMessage());
        // The failing second format throws after the first track exists, so its slot in context
        // stays null.
        assertArrayEquals(new Object[] {tracks.get(2), null}, (Object[]) bad.context);
    }
}
