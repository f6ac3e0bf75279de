/*
 * Drives the VlcPlayerApi channels that VlcPlayerPlugin.register sets up on a DartMessenger. send
 * wraps a request in a one-element list, encodes it with ApiCodec and sends it under
 * "dev.flutter.pigeon.VlcPlayerApi." plus the method name, then decodes the reply list. fill
 * builds request messages reflectively, and call unwraps the last public field of the reply
 * object. get and set address the player id held in player. setUp writes a silent WAV file and
 * creates player 1 on it, so the tests can also read the VlcPlayer, MediaPlayer and LibVLC objects
 * kept in plugin.holder.
 */
package vlcplayer;

import static org.junit.Assert.*;

import android.util.LongSparseArray;
import channels.ApiCodec;
import common.PairBox;
import compat.*;
import io.flutter.embedding.engine.dart.DartMessenger;
import java.io.*;
import java.lang.reflect.*;
import java.nio.ByteBuffer;
import java.util.*;
import javax.sound.sampled.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.videolan.libvlc.*;
import strings.TextValue;
import vlc.*;

@RunWith(RobolectricTestRunner.class)
public class PlayerApiTest {
    DartMessenger host = new DartMessenger();
    ApiCodec codec = new ApiCodec();
    VlcPlayerPlugin plugin = VlcPlayerPlugin.register(host);
    File wav;
    long player = 1;

    @Before
    public void setUp() throws Exception {
        wav = File.createTempFile("wav", ".wav");
        wav.deleteOnExit();
        // 16000 zero bytes make 8000 frames of 16-bit mono at 8000 Hz, which is one second of
        // audio; duration is later asserted as 1000 ms.
        AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(new byte[16000]),
                new AudioFormat(8000, 16, 1, true, false), 8000), AudioFileFormat.Type.WAVE, wav);
        create(1, "file://" + wav, 1, null);
    }

    /** An asset (type 0) plays at once; the id is an Integer, as from Dart. */
    void create(int id, String uri, long type, String packageName) throws Exception {
        // The view must exist and be laid out before create refers to it by id.
        plugin.createView(RuntimeEnvironment.getApplication(), id).layout(0, 0, 320, 180);
        call("create", fill(new CreateMessage(), id, uri, type, packageName, type == 0, 0L, List.of("-v")));
    }

    /** Fills the fields in declaration order. */
    static Object fill(Object message, Object... values) throws Exception {
        int index = 0;
        // Final fields are skipped, so values must cover exactly the non-final fields; too few
        // values throws ArrayIndexOutOfBoundsException.
        for (Field field : message.getClass().getFields()) if (!Modifier.isFinal(field.getModifiers())) field.set(message, values[index++]);
        return message;
    }

    static Object id(long value) throws Exception {
        return fill(new LongMessage(), value);
    }

    List send(String name, Object request) {
        return (List) codec.decodeMessage(host.sendToPlatform("dev.flutter.pigeon.VlcPlayerApi." + name,
                codec.encodeMessage(Arrays.asList(request))));
    }

    /** The reply's last field. */
    Object call(String name, Object request) throws Exception {
        List reply = send(name, request);
        // A successful reply is a one-element list; the reply's own text is the assertion message,
        // so error replies show up in the failure.
        assertEquals(reply.toString(), 1, reply.size());
        Object result = reply.get(0);
        Field[] fields = result == null ? null : result.getClass().getFields();
        // Void methods reply with null, which passes through as null.
        return result == null ? null : fields[fields.length - 1].get(result);
    }

    Object set(String name, Object value) throws Exception {
        // The message class follows the Java type of value: Long, Double, or otherwise String.
        // player goes into the first field and value into the second.
        return call(name, fill(value instanceof Long ? new LongValueMessage(0)
                : value instanceof Double ? new DoubleValueMessage(0) : new StringValueMessage(), player, value));
    }

    List get(String... names) throws Exception {
        List replies = new ArrayList();
        for (String name : names) replies.add(call(name, id(player)));
        return replies;
    }

    VlcPlayer playerOf(long id) {
        // holder maps player ids to their VlcPlayer.
        return (VlcPlayer) ((LongSparseArray) plugin.holder).get(id);
    }

    @Test
    public void createPlayAndSeek() throws Exception {
        // The count of registered channels.
        assertEquals(47, host.handlers.size());
        // The video output surface is the player's texture entry.
        assertSame(playerOf(1).textureEntry, playerOf(1).mediaPlayer.getVLCVout().surface);
        // Void calls give null. Play followed by pause leaves the player stopped, and a second
        // play starts it again. Duration matches the one-second WAV.
        assertEquals(Arrays.asList(null, false, null, null, false, null, true, 1000L, true), get("initialize",
                "isPlaying", "play", "pause", "isPlaying", "play", "isPlaying", "duration", "isSeekable"));
        set("seekTo", 500L);
        // Seeking sets the position to 500, and stop resets it to 0 and ends playback.
        assertEquals(Arrays.asList(500L, null, 0L, false), get("position", "stop", "position", "isPlaying"));
        // An asset with package pk resolves under flutter_assets/packages/pk, and type 0 starts
        // playing without a play call.
        create(2, "v.mp4", 0, "pk");
        assertEquals(List.of("file:///android_asset/flutter_assets/packages/pk/v.mp4", true),
                List.of(((Media) playerOf(2).mediaPlayer.getMedia()).uri.toString(), call("isPlaying", id(2))));
    }

    @Test
    public void volumeIsClamped() throws Exception {
        // Each pair is a requested volume and the value read back. 150 is capped at 100, -5 is
        // raised to 0, and 2^32 also gives 100, so clamping happens on the long rather than on a
        // truncated int.
        for (long[] volumes : new long[][] {{150, 100}, {-5, 0}, {1L << 32, 100}}) {
            set("setVolume", volumes[0]);
            assertEquals(List.of(volumes[1]), get("getVolume"));
        }
    }

    @Test
    public void speedScaleAndDelays() throws Exception {
        set("setPlaybackSpeed", 1.5);
        set("setVideoScale", .5);
        set("setVideoAspectRatio", "16:9");
        set("setSpuDelay", 200L);
        set("setAudioDelay", -300L);
        assertEquals(List.of(1.5, .5, "16:9", 200L, -300L),
                get("getPlaybackSpeed", "getVideoScale", "getVideoAspectRatio", "getSpuDelay", "getAudioDelay"));
    }

    @Test
    public void tracks() throws Exception {
        call("addSubtitleTrack", fill(new TrackMessage(), 1L, "/en.srt", true));
        call("addSubtitleTrack", fill(new TrackMessage(), 1L, "/de.srt", false));
        call("addAudioTrack", fill(new TrackMessage(), 1L, "/fr.mp3", false));
        // The track maps go from index to file name. Only the subtitle added with true is selected
        // (track 0); the audio track added with false leaves the audio selection at -1.
        assertEquals(List.of(Map.of(0, "en.srt", 1, "de.srt"), Map.of(0, "fr.mp3"), 2L, 1L, 0L, -1L),
                get("getSpuTracks", "getAudioTracks", "getSpuTracksCount", "getAudioTracksCount", "getSpuTrack",
                        "getAudioTrack"));
        set("setSpuTrack", 1L);
        set("setAudioTrack", 0L);
        set("setVideoTrack", 2L);
        // Track setters are read back unchanged, including video track 2.
        assertEquals(List.of(1L, 0L, 2L), get("getSpuTrack", "getAudioTrack", "getVideoTrack"));
    }

    @Test
    public void snapshot() throws Exception {
        // The snapshot reply is a TextValue holding Base64 text; its first two bytes are the JPEG
        // start-of-image marker.
        byte[] jpeg = Base64.getDecoder().decode(((TextValue) send("takeSnapshot", id(1)).get(0)).text);
        assertEquals(0xFFD8, (jpeg[0] & 0xFF) << 8 | jpeg[1] & 0xFF);
    }

    @Test
    public void recordingAndLooping() throws Exception {
        // Recording into an existing directory succeeds, a path beneath a regular file fails, and
        // stopRecording then reports true.
        assertEquals(List.of(true, false, true), List.of(set("startRecording", wav.getParent()),
                set("startRecording", wav + "/no"), get("stopRecording").get(0)));
        call("setLooping", fill(new PairBox(), 1, true));
        call("setLooping", fill(new PairBox(), 1, false));
        // Each setLooping call appends its own option to the media, so both options remain in
        // order.
        assertEquals(List.of("--loop", "--no-loop"), ((Media) playerOf(1).mediaPlayer.getMedia()).options);
    }

    @Test
    public void rendererCalls() throws Exception {
        // Before any scan, the service list and the device map are empty, and playback continues.
        assertEquals(Arrays.asList(List.of(), null, true, Map.of()),
                get("getAvailableRendererServices", "stopRendererScanning", "isPlaying", "getRendererDevices"));
        // With a renderer item present, castToRenderer after pause leaves the player playing.
        playerOf(1).rendererItems.add("x");
        assertEquals(Arrays.asList(null, null, null, true),
                get("startRendererScanning", "pause", "castToRenderer", "isPlaying"));
    }

    @Test
    public void dispose() throws Exception {
        get("play", "dispose", "dispose", "castToRenderer", "stopRendererScanning");
        assertTrue(playerOf(1).disposed && playerOf(1).mediaPlayer.released && playerOf(1).libVLC.released);
        // A disposed player reports that it is not playing.
        assertEquals(List.of(false), get("isPlaying"));
    }

    @Test
    public void errors() throws Exception {
        // An unknown player id gives an error reply whose first entry is the exception class name;
        // the details (third entry) are null.
        List reply = send("play", id(9));
        assertEquals("NullPointerException", reply.get(0));
        assertNull(reply.get(2));
        // Player 2 has a view but was never created; duration is -1 there, and stopRecording
        // reports true.
        plugin.createView(RuntimeEnvironment.getApplication(), player = 2);
        assertEquals(List.of(-1L, true), get("duration", "stopRecording"));
        // A null implementation removes every channel handler.
        VlcPlayerPlugin.setUpChannels(host, null);
        assertTrue(host.handlers.isEmpty());
    }

    /** The calls above carry each message both ways. */
    @Test
    public void codecRoundTrip() throws Exception {
        byte[] big = new byte[300];
        // The string is 80000 UTF-8 bytes and the array 300 bytes, so both need the longer size
        // prefixes of the standard codec.
        List<Object> in = Arrays.asList(null, true, false, 7, 1L << 40, 1.5, "é".repeat(40000), List.of(-1L),
                Map.of("k", 2.5), big, new LongValueMessage(7));
        List out = (List) codec.decodeMessage(codec.encodeMessage(in));
        // Byte arrays and message objects compare by identity, so the decoded ones are checked and
        // swapped back before comparing the whole list.
        assertArrayEquals(big, (byte[]) out.set(9, big));
        assertEquals(7, ((LongValueMessage) out.set(10, in.get(10))).kind);
        assertEquals(in, out);
        // The bytes are list tag 12 and size 2, tag 1 for true, then tag 6 for the double. Four
        // zero bytes pad to an 8-byte boundary, and the little-endian 1.5 follows.
        assertEquals(ByteBuffer.wrap(new byte[] {12, 2, 1, 6, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, -8, 63}),
                codec.encodeMessage(List.of(true, 1.5)));
        // A success envelope is 0 followed by the encoded value, here tag 1 for true.
        assertEquals(ByteBuffer.wrap(new byte[] {0, 1}), codec.encodeSuccess(true));
        // An error envelope is 1, then the code and the message as one-character strings (tag 7,
        // length 1), then null details.
        assertEquals(ByteBuffer.wrap(new byte[] {1, 7, 1, 'c', 7, 1, 'm', 0}), codec.encodeError("c", "m", null));
        // A method call is the method name as a string, followed by the int32 argument 5 (tag 3,
        // little-endian).
        calls.CallMessage call = codec.decodeMethodCall(ByteBuffer.wrap(new byte[] {7, 1, 'm', 3, 5, 0, 0, 0}));
        assertEquals(List.of("m", 5), List.of(call.method, call.arguments));
    }
}
