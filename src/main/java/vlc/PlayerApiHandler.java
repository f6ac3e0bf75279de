/*
 * Dispatches player API messages to VlcPlayerPlugin. onMessage unwraps the request, call picks the
 * plugin method by kind, and the outcome goes back as a list of one or three elements. Subclasses
 * reuse onMessage and override call to map kinds to other methods.
 */
package vlc;

import android.util.LongSparseArray;
import compat.CreateMessage;
import compat.MediaMessage;
import java.util.ArrayList;
import java.util.List;
import pigeon.ApiChannel;
import vlcplayer.VlcPlayerPlugin;

/**
 * Answers one player API channel; the kind picks the plugin call. The message is the argument
 * list (null when there are none), whose first element is the request. The reply is [result]
 * ([null] for a void call), or [error class name, message, null] when the call throws.
 */
public class PlayerApiHandler implements ApiChannel.Handler {
    protected final VlcPlayerPlugin plugin;
    protected final int kind;

    public PlayerApiHandler(VlcPlayerPlugin plugin, int kind) {
        this.plugin = plugin;
        this.kind = kind;
    }

    @Override
    public void onMessage(Object message, ApiChannel.Reply reply) {
        ArrayList<Object> wrapped = new ArrayList<>();
        try {
            // Only element 0 is read, and it is cast inside call, so a request of the wrong type
            // throws ClassCastException and comes back as an error reply instead of escaping.
            wrapped.add(call(message == null ? null : ((List) message).get(0)));
        } catch (Exception exception) {
            wrapped.add(exception.getClass().getSimpleName());
            wrapped.add(exception.getMessage());
            wrapped.add(null);
        }
        // On both paths reply receives exactly one list.
        reply.reply(wrapped);
    }

    /** Returns the result, null for a void call. */
    protected Object call(Object request) {
        // Stays null for setters, which produces the [null] reply.
        Object result = null;
        switch (kind) {
            // Kind 0 does nothing and replies [null]; kinds outside 0 to 29 behave the same way.
            case 0 -> { }
            case 1 -> result = plugin.getSpuTracks((LongMessage) request);
            case 2 -> plugin.createPlayer((CreateMessage) request);
            case 3 -> plugin.setSpuTrack((LongValueMessage) request);
            case 4 -> result = plugin.getSpuTrack((LongMessage) request);
            case 5 -> plugin.setSpuDelay((LongValueMessage) request);
            case 6 -> result = plugin.getSpuDelayValue((LongMessage) request);
            case 7 -> plugin.addSubtitleTrack((TrackMessage) request);
            case 8 -> result = plugin.getAudioTracksCount((LongMessage) request);
            case 9 -> result = plugin.getAudioTracks((LongMessage) request);
            case 10 -> plugin.setAudioTrack((LongValueMessage) request);
            case 11 -> plugin.seekToTime((LongValueMessage) request);
            case 12 -> result = plugin.getAudioTrack((LongMessage) request);
            case 13 -> plugin.setAudioDelay((LongValueMessage) request);
            // Disposes the player stored under the id in the plugin's holder. For an id with no
            // player, get returns null, and the resulting NullPointerException is reported as
            // ["NullPointerException", message, null].
            case 14 -> ((VlcPlayer) ((LongSparseArray) plugin.holder).get(((LongMessage) request).value)).dispose();
            case 15 -> result = plugin.getAudioDelayValue((LongMessage) request);
            case 16 -> plugin.addAudioTrack((TrackMessage) request);
            case 17 -> result = plugin.getVideoTracksCount((LongMessage) request);
            case 18 -> result = plugin.getVideoTracks((LongMessage) request);
            case 19 -> plugin.setVideoTrack((LongValueMessage) request);
            case 20 -> result = plugin.getVideoTrack((LongMessage) request);
            case 21 -> plugin.setVideoScale((DoubleValueMessage) request);
            case 22 -> result = plugin.getTime((LongMessage) request);
            case 23 -> result = plugin.getVideoScale((LongMessage) request);
            case 24 -> plugin.setAspectRatio((StringValueMessage) request);
            case 25 -> result = plugin.getVideoAspectRatio((LongMessage) request);
            case 26 -> plugin.setStreamUrl((MediaMessage) request);
            case 27 -> result = plugin.getRendererServices((LongMessage) request);
            case 28 -> plugin.startRendererDiscovery((LongMessage) request);
            case 29 -> plugin.stopRendererScanning((LongMessage) request);
        }
        return result;
    }
}
