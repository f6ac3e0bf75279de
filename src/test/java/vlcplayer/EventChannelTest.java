/*
 * Tests the stream channel that the plugin registers under "s" on a DartMessenger. Each call
 * encodes a method and an optional argument, hands them to the registered handler, and turns the
 * reply envelope into a string. StreamHandler keeps the sink it receives on listen and counts
 * onCancel calls. sent() renders everything that sink pushed to the host. The tests cover
 * listening, listening again, cancelling, failure replies and replacing the handler.
 */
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
    /**
     * Expected decoded reply when cancel arrives while nothing is listening: status 1, then code,
     * message and null details.
     */
    static final String NO_STREAM = "[1, error, No active stream to cancel, null]";
    DartMessenger host = new DartMessenger();
    VlcPlayerPlugin plugin = new VlcPlayerPlugin(host, "s");
    StreamHandler handler = new StreamHandler();
    { plugin.setStreamHandler(handler); }

    static class StreamHandler implements EventStreamHandler {
        ChannelSink sink;
        int cancels;
        boolean fail;

        public void listen(Object arguments, ChannelSink sink) {
            // A non-null argument makes listen throw with that argument as the message, so
            // failedListen can check the error reply.
            if (arguments != null) throw new RuntimeException((String) arguments);
            this.sink = sink;
        }

        public void onCancel() {
            cancels++;
            // The counter is raised before the optional throw, so a failing cancel still counts.
            if (fail) throw new RuntimeException("no");
        }
    }

    static String decode(ByteBuffer reply) {
        if (reply == null) return null;
        // The first byte is the envelope status (0 on success, 1 on error, per the assertions).
        // The rest is decoded value by value, so an error's code, message and details each become
        // their own list entry.
        List<Object> values = new ArrayList<>(List.of(reply.get()));
        while (reply.hasRemaining()) values.add(StandardCodec.INSTANCE.decodeMessage(reply));
        return values.toString();
    }

    String call(String... methodAndArgument) {
        String[] result = {"-"};
        // position(2) skips the list tag and the size byte, which leaves the method and argument
        // as two consecutive values. result[0] stays "-" if the reply callback never runs, and
        // becomes null for a null reply.
        host.handlers.get("s").onMessage(StandardCodec.INSTANCE.encodeMessage(Arrays.asList(methodAndArgument[0],
                methodAndArgument.length > 1 ? methodAndArgument[1] : null)).position(2), reply -> result[0] = decode(reply));
        return result[0];
    }

    String sent() {
        return "" + host.sent.stream().map(entry -> entry.getKey() + decode(entry.getValue())).toList();
    }

    @Test
    public void listen() {
        // A successful listen replies with status 0 and a null value.
        assertEquals("[0, null]", call("listen"));
        handler.sink.success(1);
        handler.sink.error("c", "m", 2);
        handler.sink.endOfStream();
        // Each entry is the channel name followed by the decoded payload. endOfStream sends a null
        // payload, which gives "snull".
        assertEquals("[s[0, 1], s[1, c, m, 2], snull]", sent());
    }

    @Test
    public void relisten() {
        call("listen");
        ChannelSink old = handler.sink;
        handler.fail = true;
        // A second listen cancels the first stream (cancels becomes 1) and still succeeds, even
        // though onCancel throws. The old sink is then inert, so only 2 reaches the host.
        assertEquals("[0, null]", call("listen"));
        old.success(1);
        handler.sink.success(2);
        assertEquals(1, handler.cancels);
        assertEquals("[s[0, 2]]", sent());
    }

    @Test
    public void cancel() {
        call("listen");
        assertEquals("[0, null]", call("cancel"));
        // After cancel the sink sends nothing, and a second cancel finds no stream.
        handler.sink.success(1);
        assertEquals(NO_STREAM, call("cancel"));
        assertEquals(1, handler.cancels);
        assertEquals("[]", sent());
        call("listen");
        handler.fail = true;
        // An exception from onCancel comes back as an error reply carrying its message.
        assertEquals("[1, error, no, null]", call("cancel"));
    }

    @Test
    public void failedListen() {
        assertEquals("[1, error, x, null]", call("listen", "x"));
        // A listen that failed leaves no stream behind, so onCancel is never called.
        assertEquals(NO_STREAM, call("cancel"));
        assertEquals(0, handler.cancels);
    }

    @Test
    public void otherMethod() {
        // An unknown method gets a null reply rather than an envelope.
        assertNull(call("foo"));
    }

    @Test
    public void setStreamHandler() {
        call("listen");
        // Setting the handler again drops the stream that was listening.
        plugin.setStreamHandler(handler);
        assertEquals(NO_STREAM, call("cancel"));
        plugin.setStreamHandler(null);
        // A null handler unregisters the channel from the messenger.
        assertTrue(host.handlers.isEmpty());
    }
}
