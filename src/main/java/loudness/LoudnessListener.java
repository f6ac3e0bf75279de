/*
 * A stateless listener, so the single DEFAULT instance can be handed to any loudness codec
 * controller.
 */
package loudness;

import android.media.LoudnessCodecController;

/** Keeps the interface's default: the codec's parameters are left unchanged. */
public final class LoudnessListener implements LoudnessCodecController.OnLoudnessCodecUpdateListener {
    public static final LoudnessListener DEFAULT = new LoudnessListener();
}
