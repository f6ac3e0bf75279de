/*
 * Receives one binary message and answers it through the given ReplyCallback.
 */
package channels;

import dart.ReplyCallback;
import java.nio.ByteBuffer;

public interface MessageHandler {
    void onMessage(ByteBuffer message, ReplyCallback reply);
}
