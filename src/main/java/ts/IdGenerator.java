/*
 * Hands out numbered track ids as text.
 */
package ts;

import mediautil.Checks;

public class IdGenerator {
    private final int firstTrackId;
    private final int step;
    public int trackId;
    /** The track id as text; null until nextId has run. */
    public String formatId;

    public IdGenerator(int firstTrackId, int step) {
        this.firstTrackId = firstTrackId;
        this.step = step;
    }

    public void nextId() {
        // The first call yields firstTrackId and each later call adds step, so with 1 and 256 the
        // ids are "1", "257", "513".
        trackId = formatId == null ? firstTrackId : trackId + step;
        formatId = String.valueOf(trackId);
    }

    public void ensureInitialized() {
        // Throws IllegalStateException until nextId has run at least once.
        Checks.checkState(formatId != null);
    }
}
