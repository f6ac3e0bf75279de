/*
 * Encodes values as little-endian bytes, decodes them back, and frames method-call replies.
 * writeValue and readValueOfType are the two halves of one format, and subclasses override both to
 * add types; readValue reads one type byte and dispatches on it. encodeSuccess and encodeError put
 * an envelope byte before the values, and decodeMethodCall reads two values in a row from one
 * buffer.
 */
package channels;

import calls.CallMessage;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Flutter's standard message codec, little-endian. Type bytes: 0 null, 1 true, 2 false,
 * 3 Integer, 4 Long, 6 Double (aligned to 8 bytes from the buffer start), 7 String (UTF-8),
 * 8 byte[], 12 List, 13 Map. A size below 254 is one byte; 254 is followed by a uint16 and 255
 * by a uint32.
 */
public class StandardCodec implements MethodCodec {
    /**
     * The class has no instance fields, so this one shared instance can serve every caller.
     */
    public static final StandardCodec INSTANCE = new StandardCodec();

    public ByteBuffer encodeMessage(Object message) {
        // A null message becomes a null buffer, not a buffer holding the null type byte 0.
        if (message == null) {
            return null;
        }
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        writeValue(stream, message);
        return wrap(stream);
    }

    public Object decodeMessage(ByteBuffer message) {
        if (message == null) {
            return null;
        }
        // order() changes the caller's buffer and returns that same buffer, and reading advances
        // its position.
        return readValue(message.order(ByteOrder.LITTLE_ENDIAN));
    }

    @Override
    public CallMessage decodeMethodCall(ByteBuffer message) {
        message.order(ByteOrder.LITTLE_ENDIAN);
        String method = (String) readValue(message);
        // The method name is read first; a first value that is not a String throws
        // ClassCastException.
        return new CallMessage(method, readValue(message));
    }

    @Override
    public ByteBuffer encodeSuccess(Object result) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        stream.write(0);
        writeValue(stream, result);
        return wrap(stream);
    }

    @Override
    public ByteBuffer encodeError(String code, String message, Object details) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        stream.write(1);
        writeValue(stream, code);
        writeValue(stream, message);
        writeValue(stream, details);
        return wrap(stream);
    }

    private static ByteBuffer wrap(ByteArrayOutputStream stream) {
        // The wrapped buffer starts at position 0, so the read side measures Double alignment from
        // the same start as the writer.
        return ByteBuffer.wrap(stream.toByteArray()).order(ByteOrder.LITTLE_ENDIAN);
    }

    /** Writes the low count bytes of value, least significant first. */
    private static void writeLittleEndian(ByteArrayOutputStream stream, long value, int count) {
        for (int index = 0; index < count; index++) {
            // write keeps only the low 8 bits of the int, so size 300 with count 2 gives 0x2C and
            // then 0x01.
            stream.write((int) (value >>> (8 * index)));
        }
    }

    /**
     * Example: 253 fits in one byte, 300 becomes 254, 0x2C, 0x01, and 70000 becomes 255 followed
     * by four bytes.
     */
    private static void writeSize(ByteArrayOutputStream stream, int size) {
        if (size < 254) {
            stream.write(size);
        } else if (size <= 0xffff) {
            stream.write(254);
            writeLittleEndian(stream, size, 2);
        } else {
            stream.write(255);
            writeLittleEndian(stream, size, 4);
        }
    }

    protected void writeValue(ByteArrayOutputStream stream, Object value) {
        if (value == null) {
            stream.write(0);
        } else if (value instanceof Boolean flag) {
            stream.write(flag ? 1 : 2);
        } else if (value instanceof Integer integer) {
            stream.write(3);
            // The int is sign-extended to a long, and its low 4 bytes are exactly the int's
            // two's-complement bytes, so negative values survive.
            writeLittleEndian(stream, integer, 4);
        } else if (value instanceof Long longValue) {
            stream.write(4);
            writeLittleEndian(stream, longValue, 8);
        } else if (value instanceof Double doubleValue) {
            stream.write(6);
            // The padding counts every byte already in the stream, envelope byte included:
            // encodeSuccess(1.5) writes 0, then 6, then six zero bytes, and puts the double at
            // offset 8.
            while (stream.size() % 8 != 0) {
                stream.write(0);
            }
            writeLittleEndian(stream, Double.doubleToLongBits(doubleValue), 8);
        } else if (value instanceof String string) {
            stream.write(7);
            byte[] bytes = string.getBytes(StandardCharsets.UTF_8);
            // The size is the UTF-8 byte count, not the char count, so "é" has size 2.
            writeSize(stream, bytes.length);
            stream.write(bytes, 0, bytes.length);
        } else if (value instanceof byte[] bytes) {
            stream.write(8);
            writeSize(stream, bytes.length);
            stream.write(bytes, 0, bytes.length);
        } else if (value instanceof List<?> list) {
            stream.write(12);
            writeSize(stream, list.size());
            for (Object item : list) {
                writeValue(stream, item);
            }
        } else if (value instanceof Map<?, ?> map) {
            stream.write(13);
            writeSize(stream, map.size());
            for (Map.Entry<?, ?> entry : map.entrySet()) {
                writeValue(stream, entry.getKey());
                writeValue(stream, entry.getValue());
            }
        } else {
            // Any type not listed above, such as Float or Set, ends here.
            throw new IllegalArgumentException("Unsupported value: " + value.getClass().getName());
        }
    }

    private static int readSize(ByteBuffer buffer) {
        // Masking reads the size byte as unsigned 0 to 255.
        int size = buffer.get() & 0xff;
        if (size == 254) {
            // getChar reads an unsigned 16-bit value, so a size up to 65535 stays positive.
            return buffer.getChar();
        }
        return size == 255 ? buffer.getInt() : size;
    }

    private static byte[] readBytes(ByteBuffer buffer) {
        byte[] bytes = new byte[readSize(buffer)];
        buffer.get(bytes);
        return bytes;
    }

    /** The buffer must be in little-endian order. */
    protected Object readValue(ByteBuffer buffer) {
        return readValueOfType(buffer.get(), buffer);
    }

    protected Object readValueOfType(byte type, ByteBuffer buffer) {
        switch (type) {
            case 0:
                return null;
            case 1:
                return Boolean.TRUE;
            case 2:
                return Boolean.FALSE;
            case 3:
                return buffer.getInt();
            case 4:
                return buffer.getLong();
            case 6:
                // Alignment is taken from the buffer's position, so it only matches the writer
                // when the buffer begins at the start of the encoded message.
                while (buffer.position() % 8 != 0) {
                    buffer.get();
                }
                return buffer.getDouble();
            case 7:
                return new String(readBytes(buffer), StandardCharsets.UTF_8);
            case 8:
                return readBytes(buffer);
            case 12: {
                int size = readSize(buffer);
                // The list is a mutable ArrayList, which ApiCodec relies on when it widens fields
                // in place.
                List<Object> list = new ArrayList<>(size);
                for (int index = 0; index < size; index++) {
                    list.add(readValue(buffer));
                }
                return list;
            }
            case 13: {
                int size = readSize(buffer);
                // A HashMap does not keep the entry order, and when a key appears twice the later
                // value wins.
                Map<Object, Object> map = new HashMap<>();
                for (int index = 0; index < size; index++) {
                    map.put(readValue(buffer), readValue(buffer));
                }
                return map;
            }
            default:
                // The byte is masked in the message, so -1 is reported as 255.
                throw new IllegalArgumentException("Message corrupted: type " + (type & 0xff));
        }
    }
}
