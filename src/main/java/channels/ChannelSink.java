/*
 * Sends one event stream's success, error and end-of-stream messages to the host. Each message is
 * encoded with the codec held by the channel and sent on the channel's name through its Messenger.
 * Every call checks activity first against the AtomicReference in the stream's context, so
 * replacing or clearing that reference silences this sink at once.
 */
package channels;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicReference;
import vlcplayer.VlcPlayerPlugin;

/**
 * Sends events of one stream. stream is the stream's incoming handler: its context holds the
 * active sink and its extra is the channel, whose holder is the Messenger, context the channel
 * name and extra the MethodCodec. A sink that is not the active one sends nothing.
 */
public class ChannelSink {
    private final VlcPlayerPlugin stream;

    public ChannelSink(VlcPlayerPlugin stream) {
        this.stream = stream;
    }

    public void success(Object event) {
        if (isActive()) {
            send(codec().encodeSuccess(event));
        }
    }

    public void error(String code, String message, Object details) {
        if (isActive()) {
            send(codec().encodeError(code, message, details));
        }
    }

    /** Sends a null message. */
    public void endOfStream() {
        if (isActive()) {
            send(null);
        }
    }

    private boolean isActive() {
        // This is an identity test with ==, so any other sink object, even one for the same
        // stream, does not count as active.
        return ((AtomicReference) stream.context).get() == this;
    }

    private MethodCodec codec() {
        // The codec sits two levels down: stream.extra is the channel, and that channel's extra is
        // the MethodCodec.
        return (MethodCodec) ((VlcPlayerPlugin) stream.extra).extra;
    }

    private void send(ByteBuffer message) {
        VlcPlayerPlugin channel = (VlcPlayerPlugin) stream.extra;
        ((Messenger) channel.holder).send((String) channel.context, message);
    }
}
