/*
 * Takes the encoded reply bytes for one handled message.
 */
package dart;

import java.nio.ByteBuffer;

public interface ReplyCallback {
    void reply(ByteBuffer reply);
}
