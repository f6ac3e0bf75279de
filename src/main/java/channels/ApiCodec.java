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
        if (value instanceof CreateMessage m) {
            type = 128;
            fields = new Object[] {m.playerId, m.uri, m.type, m.packageName, m.autoPlay, m.hwAcc, m.vlcOptions};
        } else if (value instanceof MediaMessage m) {
            type = 129;
            fields = new Object[] {m.playerId, m.uri, m.type, m.packageName, m.autoPlay, m.hwAcc};
        } else if (value instanceof LongMessage m) {
            type = 130;
            fields = new Object[] {m.value};
        } else if (value instanceof StringValueMessage m) {
            type = 131;
            fields = new Object[] {m.playerId, m.value};
        } else if (value instanceof TrackMessage m) {
            type = 132;
            fields = new Object[] {m.playerId, m.uri, m.isSelected};
        } else if (value instanceof PairBox m) {
            type = 133;
            fields = new Object[] {m.first, m.second};
        } else if (value instanceof TrackMapMessage m) {
            type = 134;
            fields = new Object[] {m.tracks};
        } else if (value instanceof ListMessage m) {
            type = 135;
            fields = new Object[] {m.items};
        } else if (value instanceof TextValue m) {
            type = 136;
            fields = new Object[] {m.text};
        } else if (value instanceof ValueBox m) {
            type = 137;
            fields = new Object[] {m.value};
        } else if (value instanceof LongValueMessage m) {
            type = 140 + m.kind;
            fields = new Object[] {m.playerId, m.value};
        } else if (value instanceof DoubleValueMessage m) {
            type = 150 + m.kind;
            fields = new Object[] {m.playerId, m.value};
        } else {
            super.writeValue(stream, value);
            return;
        }
        stream.write(type);
        writeValue(stream, Arrays.asList(fields));
    }

    /** Dart ints: an Integer becomes a Long; anything else is returned as it is. */
    private static Object wide(Object value) {
        return value instanceof Integer i ? Long.valueOf(i) : value;
    }

    @Override
    protected Object readValueOfType(byte type, ByteBuffer buffer) {
        int t = type & 0xff;
        if (t < 128 || t >= 160) {
            return super.readValueOfType(type, buffer);
        }
        List f = (List) readValue(buffer);
        f.replaceAll(ApiCodec::wide);
        if (t >= 150) {
            DoubleValueMessage m = new DoubleValueMessage(t - 150);
            m.playerId = (Long) f.get(0);
            m.value = f.get(1) == null ? null : ((Number) f.get(1)).doubleValue();
            return m;
        }
        if (t >= 140) {
            LongValueMessage m = new LongValueMessage(t - 140);
            m.playerId = (Long) f.get(0);
            m.value = (Long) f.get(1);
            return m;
        }
        switch (t) {
            case 128:
            case 129: {
                MediaMessage media = new MediaMessage();
                CreateMessage create = new CreateMessage();
                create.playerId = media.playerId = f.get(0);
                create.uri = media.uri = f.get(1);
                create.type = media.type = f.get(2);
                create.packageName = media.packageName = f.get(3);
                create.autoPlay = media.autoPlay = f.get(4);
                create.hwAcc = media.hwAcc = f.get(5);
                if (t == 129) {
                    return media;
                }
                create.vlcOptions = f.get(6);
                return create;
            }
            case 130: {
                LongMessage m = new LongMessage();
                m.value = (Long) f.get(0);
                return m;
            }
            case 131: {
                StringValueMessage m = new StringValueMessage();
                m.playerId = (Long) f.get(0);
                m.value = (String) f.get(1);
                return m;
            }
            case 132: {
                TrackMessage m = new TrackMessage();
                m.playerId = (Long) f.get(0);
                m.uri = (String) f.get(1);
                m.isSelected = (Boolean) f.get(2);
                return m;
            }
            case 133: {
                PairBox m = new PairBox();
                m.first = f.get(0);
                m.second = f.get(1);
                return m;
            }
            case 134: {
                TrackMapMessage m = new TrackMapMessage();
                m.tracks = (Map) f.get(0);
                return m;
            }
            case 135: {
                ListMessage m = new ListMessage();
                m.items = (List) f.get(0);
                return m;
            }
            case 136: {
                TextValue m = new TextValue();
                m.text = (String) f.get(0);
                return m;
            }
            case 137: {
                ValueBox m = new ValueBox();
                m.value = f.get(0);
                return m;
            }
            default:
                return super.readValueOfType(type, buffer);
        }
    }
}
