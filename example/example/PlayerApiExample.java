// Example of the player API, doing the host's part under Robolectric:
// mvn -B test -Dtest=PlayerApiExample
package example;

import android.os.Looper;

import channels.ApiCodec;
import compat.CreateMessage;
import io.flutter.embedding.engine.dart.DartMessenger;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.util.List;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import vlc.LongMessage;
import vlc.LongValueMessage;
import vlc.TrackMessage;
import vlc.VideoTextureView;
import vlcplayer.VlcPlayerPlugin;

@RunWith(RobolectricTestRunner.class)
public class PlayerApiExample {
    /**
     * call() sends every request through the same messenger that register() was given, so the
     * plug-in's handlers receive them.
     */
    private final DartMessenger host = new DartMessenger();
    /**
     * Requests are encoded and replies are decoded with ApiCodec, so message objects carry their
     * player API type bytes in both directions.
     */
    private final ApiCodec codec = new ApiCodec();

    @Test
    public void run() throws Exception {
        // The host starts the plug-in on its messenger, then shows player view 1.
        VlcPlayerPlugin plugin = VlcPlayerPlugin.register(host);
        // View id 1 is the same number as playerId 1 in every message below.
        VideoTextureView view = plugin.createView(RuntimeEnvironment.getApplication(), 1);
        view.layout(0, 0, 320, 180);

        // One second of 8 kHz mono silence as a WAV file.
        File wav = File.createTempFile("silence", ".wav");
        // 8000 Hz, 16-bit, one channel, signed, little-endian: each frame takes 2 bytes.
        AudioFormat format = new AudioFormat(8000, 16, 1, true, false);
        // The stream length counts frames, so 16000 zero bytes at 2 bytes per frame make 8000
        // frames, which is one second at 8000 Hz.
        AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(new byte[16000]), format, 8000),
                AudioFileFormat.Type.WAVE, wav);

        CreateMessage create = new CreateMessage();
        create.playerId = 1L;
        // A Unix absolute path starts with a slash, so this gives three slashes before the path.
        create.uri = "file://" + wav.getAbsolutePath();
        // Whole numbers are set as Long (1L), so they go on the wire as type 4, the same type the
        // decoder's widening produces for Dart ints.
        create.type = 1L;
        create.autoPlay = false;
        create.hwAcc = 0L;
        create.vlcOptions = List.of("--no-audio-time-stretch");
        call("create", create);

        LongMessage player = new LongMessage();
        player.value = 1L;
        call("play", player);

        // Kind 5 is written as type byte 145 (140 + 5) and read back as kind 145 - 140 = 5.
        LongValueMessage volume = new LongValueMessage(5);
        volume.playerId = 1L;
        volume.value = 150L;
        call("setVolume", volume);
        call("getVolume", player);
        call("isPlaying", player);
        call("duration", player);

        TrackMessage subtitle = new TrackMessage();
        subtitle.playerId = 1L;
        subtitle.uri = "file:///sdcard/Movies/english.srt";
        subtitle.isSelected = true;
        call("addSubtitleTrack", subtitle);
        call("getSpuTracks", player);
        call("takeSnapshot", player);
        // Runs the tasks still queued on the main looper, so work posted there during the calls
        // runs before this method returns.
        org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sends the request as the host does, as encoded bytes, and prints the decoded reply. */
    private void call(String method, Object request) throws Exception {
        // The channel name is the fixed prefix plus the method name, and the request goes as a
        // one-element list (type 12) with the message inside it.
        ByteBuffer reply = host.sendToPlatform("dev.flutter.pigeon.VlcPlayerApi." + method,
                codec.encodeMessage(List.of(request)));
        List answer = (List) codec.decodeMessage(reply);
        // A reply list with more than one element is printed whole as an error; otherwise its
        // first element is shown as the result.
        System.out.println(method + " -> " + (answer.size() > 1 ? "error " + answer : show(answer.get(0))));
    }

    /** A message's public fields; a long text (the snapshot) is shown by its size. */
    private static String show(Object value) throws IllegalAccessException {
        // A null result, from a call that returns no value, prints as done.
        if (value == null) {
            return "done";
        }
        StringBuilder text = new StringBuilder(value.getClass().getSimpleName());
        // getFields lists only public fields, inherited ones included, in no set order.
        for (Field field : value.getClass().getFields()) {
            Object fieldValue = field.get(value);
            text.append(' ').append(field.getName()).append('=').append(
                    fieldValue instanceof String string && string.length() > 40 ? string.length() + " chars of Base64 JPEG" : fieldValue);
        }
        return text.toString();
    }
}
