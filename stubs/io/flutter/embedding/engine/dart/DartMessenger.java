// Stand-in for the Flutter engine's binary messenger, seen from the host (Dart) side.
package io.flutter.embedding.engine.dart;

import channels.MessageHandler;
import channels.Messenger;
import java.nio.ByteBuffer;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Synchronous: a message sent to the platform is answered before sendToPlatform returns. */
public class DartMessenger implements Messenger {
    public final Map<String, MessageHandler> handlers = new HashMap<>();
    /** What the plugin sent, in order: channel name and message (null for end of stream). */
    public final List<Map.Entry<String, ByteBuffer>> sent = new ArrayList<>();

    @Override
    public void setMessageHandler(String channel, MessageHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    @Override
    public void send(String channel, ByteBuffer message) {
        sent.add(new AbstractMap.SimpleEntry<>(channel, message));
    }

    /** Hands the message to the channel's handler and returns its reply; null when there is no handler. */
    public ByteBuffer sendToPlatform(String channel, ByteBuffer message) {
        MessageHandler handler = handlers.get(channel);
        if (handler == null) {
            return null;
        }
        ByteBuffer[] reply = new ByteBuffer[1];
        handler.onMessage(message, answer -> reply[0] = answer);
        return reply[0];
    }
}
