/*
 * Extends the standard codec so player API message objects travel as one type byte followed by
 * their fields as a standard list. Writing matches each known class to its byte and field order,
 * then recurses into writeValue so that nested values follow the same rules; any other value falls
 * through to StandardCodec. Reading takes bytes 128 to 159, reads the field list, widens its
 * Integers and rebuilds the object by its code. The field order in writeValue and in
 * readValueOfType must stay in step, or fields land in the wrong slots.
 */
package channels;

import common.PairBox;
import common.ValueBox;
import compat.CreateMessage;
import compat.MediaMessage;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import messages.TrackMapMessage;
import results.ListMessage;
import strings.TextValue;
import vlc.DoubleValueMessage;
import vlc.LongMessage;
import vlc.LongValueMessage;
import vlc.StringValueMessage;
import vlc.TrackMessage;

/**
 * The standard codec plus the player API messages, each written as its type byte and then its
 * fields as one List. Type bytes: 128 CreateMessage, 129 MediaMessage, 130 LongMessage,
 * 131 StringValueMessage, 132 TrackMessage, 133 PairBox, 134 TrackMapMessage, 135 ListMessage,
 * 136 TextValue, 137 ValueBox, 140 + kind LongValueMessage, 150 + kind DoubleValueMessage
 * (kinds 0 to 9). On reading, a field that is an Integer (a small Dart int) becomes a Long.
 */
public class ApiCodec extends StandardCodec {

    @Override
    protected void writeValue(ByteArrayOutputStream stream, Object value) {
        int type;
        Object[] fields;
        if (value instanceof CreateMessage message) {
            type = 128;
            fields = new Object[] {message.playerId, message.uri, message.type, message.packageName, message.autoPlay,
                    message.hwAcc, message.vlcOptions};
        } else if (value instanceof MediaMessage message) {
            type = 129;
            fields = new Object[] {message.playerId, message.uri, message.type, message.packageName, message.autoPlay,
                    message.hwAcc};
        } else if (value instanceof LongMessage message) {
            type = 130;
            fields = new Object[] {message.value};
        } else if (value instanceof StringValueMessage message) {
            type = 131;
            fields = new Object[] {message.playerId, message.value};
        } else if (value instanceof TrackMessage message) {
            type = 132;
            fields = new Object[] {message.playerId, message.uri, message.isSelected};
        } else if (value instanceof PairBox message) {
            type = 133;
            fields = new Object[] {message.first, message.second};
        } else if (value instanceof TrackMapMessage message) {
            type = 134;
            fields = new Object[] {message.tracks};
        } else if (value instanceof ListMessage message) {
            type = 135;
            fields = new Object[] {message.items};
        } else if (value instanceof TextValue message) {
            type = 136;
            fields = new Object[] {message.text};
        } else if (value instanceof ValueBox message) {
            type = 137;
            fields = new Object[] {message.value};
        } else if (value instanceof LongValueMessage message) {
            // Kinds 0 to 9 keep these codes in 140 to 149, apart from the 150 range: kind 5 gives
            // 145.
            type = 140 + message.kind;
            fields = new Object[] {message.playerId, message.value};
        } else if (value instanceof DoubleValueMessage message) {
            type = 150 + message.kind;
            fields = new Object[] {message.playerId, message.value};
        } else {
            super.writeValue(stream, value);
            return;
        }
        // Example: a LongMessage with value 1L becomes 130, then 12 (list), size 1, then 4 and
        // eight little-endian bytes.
        stream.write(type);
        // Each field goes back through this same method, so a message object inside a field is
        // also given its type byte; a null field is written as type 0.
        writeValue(stream, Arrays.asList(fields));
    }

    /** Dart ints: an Integer becomes a Long; anything else is returned as it is. */
    private static Object wide(Object value) {
        // Boxing through Long.valueOf keeps the number unchanged: Integer 7 becomes Long 7L, so
        // the (Long) casts below succeed.
        return value instanceof Integer integer ? Long.valueOf(integer) : value;
    }

    @Override
    protected Object readValueOfType(byte type, ByteBuffer buffer) {
        // The type byte is signed in Java, so masking turns -126 into 130 before the range checks.
        int typeCode = type & 0xff;
        if (typeCode < 128 || typeCode >= 160) {
            return super.readValueOfType(type, buffer);
        }
        // Every custom body is a standard list, and readValue builds it as an ArrayList, so
        // replaceAll can change it in place.
        List fields = (List) readValue(buffer);
        // Only top-level fields are widened; values inside a nested list or map keep their Integer
        // type.
        fields.replaceAll(ApiCodec::wide);
        // The 150 range is tested first because those codes would also pass the >= 140 test.
        if (typeCode >= 150) {
            DoubleValueMessage message = new DoubleValueMessage(typeCode - 150);
            message.playerId = (Long) fields.get(0);
            // A null value stays null, and a Long or a Double becomes a double.
            message.value = fields.get(1) == null ? null : ((Number) fields.get(1)).doubleValue();
            return message;
        }
        if (typeCode >= 140) {
            LongValueMessage message = new LongValueMessage(typeCode - 140);
            // A field of another type fails here with ClassCastException, for example a String
            // where a Long is expected.
            message.playerId = (Long) fields.get(0);
            message.value = (Long) fields.get(1);
            return message;
        }
        switch (typeCode) {
            case 128:
            // Codes 128 and 129 share their first six fields, so both objects are filled from the
            // same list and only the one that matches the code is returned.
            case 129: {
                MediaMessage media = new MediaMessage();
                CreateMessage create = new CreateMessage();
                create.playerId = media.playerId = fields.get(0);
                create.uri = media.uri = fields.get(1);
                create.type = media.type = fields.get(2);
                create.packageName = media.packageName = fields.get(3);
                create.autoPlay = media.autoPlay = fields.get(4);
                create.hwAcc = media.hwAcc = fields.get(5);
                if (typeCode == 129) {
                    return media;
                }
                // Only code 128 has a seventh field, so this read happens after the 129 return.
                create.vlcOptions = fields.get(6);
                return create;
            }
            case 130: {
                LongMessage message = new LongMessage();
                message.value = (Long) fields.get(0);
                return message;
            }
            case 131: {
                StringValueMessage message = new StringValueMessage();
                message.playerId = (Long) fields.get(0);
                message.value = (String) fields.get(1);
                return message;
            }
            case 132: {
                TrackMessage message = new TrackMessage();
                message.playerId = (Long) fields.get(0);
                message.uri = (String) fields.get(1);
                message.isSelected = (Boolean) fields.get(2);
                return message;
            }
            case 133: {
                PairBox message = new PairBox();
                message.first = fields.get(0);
                message.second = fields.get(1);
                return message;
            }
            case 134: {
                TrackMapMessage message = new TrackMapMessage();
                message.tracks = (Map) fields.get(0);
                return message;
            }
            case 135: {
                ListMessage message = new ListMessage();
                message.items = (List) fields.get(0);
                return message;
            }
            case 136: {
                TextValue message = new TextValue();
                message.text = (String) fields.get(0);
                return message;
            }
            case 137: {
                ValueBox message = new ValueBox();
                message.value = fields.get(0);
                return message;
            }
            // Codes 138 and 139 have no message here, and the standard reader rejects them as
            // corrupted.
            default:
                return super.readValueOfType(type, buffer);
        }
    }
}
