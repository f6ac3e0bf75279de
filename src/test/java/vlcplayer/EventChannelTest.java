package vlcplayer;

import static org.junit.Assert.*;

import channels.*;
import io.flutter.embedding.engine.dart.DartMessenger;
import java.nio.ByteBuffer;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EventChannelTest {
    static final String NO = "[1, error, No active stream to cancel, null]";
    DartMessenger m = new DartMessenger();
    VlcPlayerPlugin p = new VlcPlayerPlugin(m, "s");
    H h = new H();
    { p.setStreamHandler(h); }

    static class H implements EventStreamHandler {
        ChannelSink sink;
        int cancels;
        boolean fail;

        public void listen(Object a, ChannelSink s) {
            if (a != null) throw new RuntimeException((String) a);
            sink = s;
        }

        public void onCancel() {
            cancels++;
            if (fail) throw new RuntimeException("no");
        }
    }

    static String dec(ByteBuffer r) {
        if (r == null) return null;
        List<Object> l = new ArrayList<>(List.of(r.get()));
        while (r.hasRemaining()) l.add(StandardCodec.INSTANCE.decodeMessage(r));
        return l.toString();
    }

    String call(String... c) {
        String[] r = {"-"};
        m.handlers.get("s").onMessage(StandardCodec.INSTANCE.encodeMessage(Arrays.asList(c[0], c.length > 1 ? c[1] : null)).position(2), x -> r[0] = dec(x));
        return r[0];
    }

    String sent() {
        return "" + m.sent.stream().map(e -> e.getKey() + dec(e.getValue())).toList();
    }

    @Test
    public void listen() {
        assertEquals("[0, null]", call("listen"));
        h.sink.success(1);
        h.sink.error("c", "m", 2);
        h.sink.endOfStream();
        assertEquals("[s[0, 1], s[1, c, m, 2], snull]", sent());
    }

    @Test
    public void relisten() {
        call("listen");
        ChannelSink old = h.sink;
        h.fail = true;
        assertEquals("[0, null]", call("listen"));
        old.success(1);
        h.sink.success(2);
        assertEquals(1, h.cancels);
        assertEquals("[s[0, 2]]", sent());
    }

    @Test
    public void cancel() {
        call("listen");
        assertEquals("[0, null]", call("cancel"));
        h.sink.success(1);
        assertEquals(NO, call("cancel"));
        assertEquals(1, h.cancels);
        assertEquals("[]", sent());
        call("listen");
        h.fail = true;
        assertEquals("[1, error, no, null]", call("cancel"));
    }

    @Test
    public void failedListen() {
        assertEquals("[1, error, x, null]", call("listen", "x"));
        assertEquals(NO, call("cancel"));
        assertEquals(0, h.cancels);
    }

    @Test
    public void otherMethod() {
        assertNull(call("foo"));
    }

    @Test
    public void setStreamHandler() {
        call("listen");
        p.setStreamHandler(h);
        assertEquals(NO, call("cancel"));
        p.setStreamHandler(null);
        assertTrue(m.handlers.isEmpty());
    }
}
