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
    final List<Rec> tracks = new ArrayList<>();

    class Rec extends ArrayList<String> implements SampleOutput {
        Rec(int id, int type) {
            add(id + "/" + type);
            tracks.add(this);
        }

        public void setFormat(TrackFormat f) {
            add(f.id + " " + f.containerMimeType + " " + f.sampleMimeType + " " + f.language + " "
                    + f.accessibilityChannel + " " + f.subsampleOffsetUs);
        }

        public void writeData(ByteReader d, int n, int part) {
            add(new String(d.data, d.position, n));
            d.position += n;
        }

        public void writeMetadata(long t, int flags, int size, int offset, Object c) {
            add(t + " " + flags + " " + size);
        }
    }

    Rec write(VlcPlayerPlugin p, TimeAdjuster t) {
        p.initTrackOutput(t, Rec::new, new IdGenerator(7, 1));
        ByteReader r = new ByteReader("xab".getBytes());
        r.position = 1;
        p.writeSample(r);
        return tracks.get(tracks.size() - 1);
    }

    @Test
    public void writesSampleAtLastTimestampPlusOffset() {
        TimeAdjuster t = new TimeAdjuster(UNSET);
        t.lastTimestampUs = 1000000;
        t.offsetUs = 500;
        assertEquals("[7/5, null video/mp2t app/x null -1 " + Long.MAX_VALUE
                + ", null video/mp2t app/x null -1 500, ab, 1000500 1 2]",
                write(new VlcPlayerPlugin("App/X"), t).toString());
    }

    @Test
    public void dropsUntilTimesSetAndResendsFormatOnOffsetChange() {
        VlcPlayerPlugin p = new VlcPlayerPlugin("a");
        assertThrows(NullPointerException.class, () -> p.writeSample(new ByteReader(new byte[1])));
        TimeAdjuster t = new TimeAdjuster(300);
        t.lastTimestampUs = 10;
        assertEquals(2, write(p, t).size());
        t = new TimeAdjuster(UNSET);
        t.offsetUs = 0;
        assertEquals(2, write(p, t).size());
        t = new TimeAdjuster(300);
        t.offsetUs = 0;
        Rec r = write(p, t);
        p.writeSample(new ByteReader("c".getBytes()));
        t.lastTimestampUs = 100;
        t.offsetUs = 5;
        p.writeSample(new ByteReader("d".getBytes()));
        assertEquals("[null video/mp2t a null -1 0, ab, 300 1 2, c, 300 1 1, null video/mp2t a null -1 5, d, 105 1 1]",
                r.subList(2, 10).toString());
    }

    static TrackFormat cc(String id, String mime) {
        TrackFormatBuilder b = new TrackFormatBuilder();
        b.id = id;
        b.sampleMimeType = mime;
        b.language = "en";
        b.accessibilityChannel = 2;
        return new TrackFormat(b);
    }

    @Test
    public void captionTracksPerFormatInOrder() {
        VlcPlayerPlugin p = new VlcPlayerPlugin(List.of(cc("x", "application/cea-608"), cc(null, "application/cea-708")));
        p.createCaptionTracks(Rec::new, new IdGenerator(3, 2));
        assertEquals("[[3/3, x video/mp2t application/cea-608 en 2 " + Long.MAX_VALUE
                + "], [5/3, 5 video/mp2t application/cea-708 en 2 " + Long.MAX_VALUE + "]]", tracks.toString());
        assertArrayEquals(tracks.toArray(), (Object[]) p.context);
        VlcPlayerPlugin bad = new VlcPlayerPlugin(List.of(cc(null, "application/cea-608"), cc(null, "text/vtt")));
        Exception e = assertThrows(IllegalArgumentException.class, () -> bad.createCaptionTracks(Rec::new, new IdGenerator(0, 1)));
        assertEquals("Invalid closed caption MIME type provided: text/vtt", e.getMessage());
        assertArrayEquals(new Object[] {tracks.get(2), null}, (Object[]) bad.context);
    }
}
