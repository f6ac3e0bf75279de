package channels;

import java.nio.ByteBuffer;

/** The host's binary messenger. */
public interface Messenger {
    /** A null handler clears the channel. */
    void setMessageHandler(String channel, MessageHandler handler);

    /** Platform to host. */
    void send(String channel, ByteBuffer message);
}
