/*
 * Tests how extractMedia picks a container extractor. The factory hands back candidate extractors,
 * each candidate sniffs the stream through a StreamInput, and the first match is stored in
 * plugin.context and initialized with the output sink. SniffingExtractor compares the peeked bytes
 * against its magic string and counts sniff and init calls. These counts show which candidates
 * were tried, and the tests also check the reported input position and the peek position
 * afterwards.
 */
package vlcplayer;

import static org.junit.Assert.*;

import android.net.Uri;
import errors.UnrecognizedFormatException;
import extract.ContainerExtractor;
import extract.ExtractorFactory;
import extract.StreamInput;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExtractMediaTest {
    static class SniffingExtractor implements ContainerExtractor {
        final String magic;
        int sniffs;
        ExtractorSink init;
        int inits;

        SniffingExtractor(String magic) {
            this.magic = magic;
        }

        public boolean sniff(StreamInput input) throws IOException {
            sniffs++;
            byte[] peeked = new byte[magic.length()];
            input.peekFully(peeked, 0, peeked.length);
            // Advancing the read position here is what makes extractMedia throw
            // IllegalStateException in the last assertion.
            if (magic.equals("!")) { // reads, which sniffing must not
                input.position++;
            }
            return new String(peeked).equals(magic);
        }

        public Object sniffFailureDetails() { return null; }

        public void init(ExtractorSink output) { init = output; inits++; }
    }

    static class TwoByteExtractor extends SniffingExtractor {
        TwoByteExtractor() { super("AA"); }
    }

    static class OneByteExtractor extends SniffingExtractor {
        OneByteExtractor() { super("B"); }
    }

    final ExtractorSink out = (id, type) -> null;

    VlcPlayerPlugin plugin(SniffingExtractor... extractors) {
        // The factory ignores the uri and headers and always returns the given candidates.
        return new VlcPlayerPlugin((ExtractorFactory) (uri, headers) -> extractors, null, null);
    }

    void extract(VlcPlayerPlugin plugin, String data, long position) {
        plugin.extractMedia(new ByteArrayInputStream(data.getBytes())::read, Uri.EMPTY, null, position, 9, out);
    }

    @Test
    public void choosesTheExtractorThatSniffsTheStream() {
        TwoByteExtractor twoByte = new TwoByteExtractor();
        OneByteExtractor oneByte = new OneByteExtractor();
        VlcPlayerPlugin plugin = plugin(twoByte, oneByte);
        // Before any extraction the reported input position is -1.
        assertEquals(-1, plugin.getCurrentInputPosition());
        extract(plugin, "BA", 7);
        assertSame(oneByte, plugin.context);
        assertEquals(7, plugin.getCurrentInputPosition());
        assertSame(out, oneByte.init);
        // After a successful sniff the peek position is back at 0, so the chosen extractor starts
        // from the first byte.
        assertEquals(0, ((StreamInput) plugin.extra).peekPosition);
        extract(plugin, "AA", 3);
        assertEquals(3, plugin.getCurrentInputPosition());
        // The second call sniffs nothing and initializes nothing, even though "AA" matches
        // twoByte: the stored oneByte is reused. The counts trace the first call, where twoByte
        // sniffed "BA" and failed, and oneByte sniffed, matched and was initialized once.
        assertEquals("1 1 0 1", twoByte.sniffs + " " + oneByte.sniffs + " " + twoByte.inits + " " + oneByte.inits);
    }

    @Test
    public void singleCandidateEofAndNoMatch() {
        TwoByteExtractor twoByte = new TwoByteExtractor();
        extract(plugin(twoByte), "B", 0);
        // A single candidate is initialized without sniffing, even though "B" would not match its
        // magic.
        assertEquals("0 1", twoByte.sniffs + " " + twoByte.inits);
        OneByteExtractor oneByte = new OneByteExtractor();
        VlcPlayerPlugin plugin = plugin(new TwoByteExtractor(), oneByte);
        // The two-byte sniff runs out of input on a one-byte stream; that counts as no match, and
        // the next candidate is tried.
        extract(plugin, "B", 0);
        assertSame(oneByte, plugin.context);
        VlcPlayerPlugin none = plugin(new TwoByteExtractor(), new OneByteExtractor());
        Exception exception = assertThrows(UnrecognizedFormatException.class, () -> extract(none, "C", 5));
        assertEquals("None of the available extractors (TwoByteExtractor, OneByteExtractor) could read the stream.",
                exception.getMessage());
        // Even when every candidate fails, the start position is recorded and context stays null.
        assertEquals(5, none.getCurrentInputPosition());
        assertNull(none.context);
        assertThrows(IllegalStateException.class, () -> extract(plugin(new SniffingExtractor("!"), new OneByteExtractor()), "B", 0));
    }
}
