/*
 * A second set of player API kinds, 0 to 16, wired to VlcPlayerPlugin; message unwrapping and
 * error replies come from PlayerApiHandler.onMessage.
 */
package vlc;

import common.PairBox;
import vlcplayer.VlcPlayerPlugin;

/** The second group of player API channels, answered like PlayerApiHandler. */
public class PlayerCallHandler extends PlayerApiHandler {

    public PlayerCallHandler(VlcPlayerPlugin plugin, int kind) {
        super(plugin, kind);
    }

    @Override
    protected Object call(Object request) {
        Object result = null;
        // The same kind number means a different method here than in PlayerApiHandler: kind 1
        // casts to a renderer here but reads SPU tracks there.
        switch (kind) {
            case 0 -> result = plugin.getRendererDevices((LongMessage) request);
            case 1 -> plugin.castToRenderer((LongMessage) request);
            case 2 -> result = plugin.startRecording((StringValueMessage) request);
            case 3 -> result = plugin.getDuration((LongMessage) request);
            case 4 -> result = plugin.stopRecording((LongMessage) request);
            case 5 -> plugin.resumePlayer((LongMessage) request);
            case 6 -> plugin.pausePlayer((LongMessage) request);
            case 7 -> plugin.stopIfPlaying((LongMessage) request);
            case 8 -> result = plugin.isPlaying((LongMessage) request);
            case 9 -> result = plugin.isSeekable((LongMessage) request);
            // Looping takes a PairBox request, the only non-message type in this switch.
            case 10 -> plugin.setLooping((PairBox) request);
            case 11 -> plugin.setVolume((LongValueMessage) request);
            case 12 -> result = plugin.getVolume((LongMessage) request);
            case 13 -> plugin.setPlaybackSpeed((DoubleValueMessage) request);
            case 14 -> result = plugin.getPlaybackRate((LongMessage) request);
            case 15 -> result = plugin.takeSnapshot((LongMessage) request);
            case 16 -> result = plugin.getSpuTracksCount((LongMessage) request);
        }
        // Kinds outside 0 to 16 reach this point with result null and reply [null].
        return result;
    }
}
