/*
 * Holds a kind number and satisfies MediaPlayer.EventListener with an onEvent that does nothing.
 */
package listeners;

import org.videolan.libvlc.MediaPlayer;

/** Kind 16: the media player's event listener, which ignores events. Kind 19: only kept. */
public class SwitchListener implements MediaPlayer.EventListener {
    public final int kind;

    public SwitchListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onEvent(MediaPlayer.Event event) {
    }
}
