/*
 * Turns an incoming call's bytes into a CallMessage and encodes success and error replies as byte
 * buffers; StandardCodec implements it.
 */
package channels;

import calls.CallMessage;
import java.nio.ByteBuffer;

public interface MethodCodec {
    /** The method name value, then the arguments value. */
    CallMessage decodeMethodCall(ByteBuffer message);

    /** Byte 0, then the result. */
    ByteBuffer encodeSuccess(Object result);

    /** Byte 1, then code, message and details. */
    ByteBuffer encodeError(String code, String message, Object details);
}
