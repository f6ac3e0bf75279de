/*
 * Binds a named channel on a Messenger to a Handler, using the codec in both directions.
 */
package pigeon;

import channels.Messenger;
import channels.StandardCodec;

/** A basic message channel: each message and reply is one value encoded with the codec. */
public class ApiChannel {
    public interface Handler {
        void onMessage(Object message, Reply reply);
    }

    public interface Reply {
        void reply(Object value);
    }

    private final Messenger messenger;
    private final String name;
    private final StandardCodec codec;

    /** taskQueue and kind are accepted as the first commit passes them (null and 10), and not used. */
    public ApiChannel(Messenger messenger, String name, StandardCodec codec, Object taskQueue, int kind) {
        this.messenger = messenger;
        this.name = name;
        this.codec = codec;
    }

    /** A null handler clears the channel. */
    public void setHandler(Handler handler) {
        if (handler == null) {
            messenger.setMessageHandler(name, null);
            return;
        }
        // Each raw message is decoded before the handler sees it. The Reply given to the handler
        // encodes its value before passing it to the messenger's callback, so handlers only ever
        // work with decoded values.
        messenger.setMessageHandler(name, (message, callback) -> handler.onMessage(
                codec.decodeMessage(message), value -> callback.reply(codec.encodeMessage(value))));
    }
}
