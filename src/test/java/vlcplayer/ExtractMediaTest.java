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
    static class X implements ContainerExtractor {
        final String magic;
        int sniffs;
        ExtractorSink init;
        int inits;

        X(String magic) {
            this.magic = magic;
        }

        public boolean sniff(StreamInput in) throws IOException {
            sniffs++;
            byte[] b = new byte[magic.length()];
            in.peekFully(b, 0, b.length);
            if (magic.equals("!")) { // reads, which sniffing must not
                in.position++;
            }
            return new String(b).equals(magic);
        }

        public Object sniffFailureDetails() {
            return null;
        }

        public void init(ExtractorSink output) {
            init = output;
            inits++;
        }
    }

    static class A extends X {
        A() {
            super("AA");
        }
    }

    static class B extends X {
        B() {
            super("B");
        }
    }

    final ExtractorSink out = (id, type) -> null;

    VlcPlayerPlugin plugin(X... xs) {
        return new VlcPlayerPlugin((ExtractorFactory) (uri, headers) -> xs, null, null);
    }

    void extract(VlcPlayerPlugin p, String data, long position) {
        p.extractMedia(new ByteArrayInputStream(data.getBytes())::read, Uri.EMPTY, null, position, 9, out);
    }

    @Test
    public void choosesTheExtractorThatSniffsTheStream() {
        A a = new A();
        B b = new B();
        VlcPlayerPlugin p = plugin(a, b);
        assertEquals(-1, p.getCurrentInputPosition());
        extract(p, "BA", 7);
        assertSame(b, p.context);
        assertEquals(7, p.getCurrentInputPosition());
        assertSame(out, b.init);
        assertEquals(0, ((StreamInput) p.extra).peekPosition);
        extract(p, "AA", 3);
        assertEquals(3, p.getCurrentInputPosition());
        assertEquals("1 1 0 1", a.sniffs + " " + b.sniffs + " " + a.inits + " " + b.inits);
    }

    @Test
    public void singleCandidateEofAndNoMatch() {
        A a = new A();
        extract(plugin(a), "B", 0);
        assertEquals("0 1", a.sniffs + " " + a.inits);
        B b = new B();
        VlcPlayerPlugin p = plugin(new A(), b);
        extract(p, "B", 0);
        assertSame(b, p.context);
        VlcPlayerPlugin none = plugin(new A(), new B());
        Exception e = assertThrows(UnrecognizedFormatException.class, () -> extract(none, "C", 5));
        assertEquals("None of the available extractors (A, B) could read the stream.", e.getMessage());
        assertEquals(5, none.getCurrentInputPosition());
        assertNull(none.context);
        assertThrows(IllegalStateException.class, () -> extract(plugin(new X("!"), new B()), "B", 0));
    }
}
