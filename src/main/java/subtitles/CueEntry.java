/*
 * An immutable pairing of a cue with the start and end of its display time, both in microseconds.
 */
package subtitles;

import cues.CueData;

public class CueEntry {
    public final CueData cue;
    public final long startTimeUs;
    public final long endTimeUs;

    public CueEntry(CueData cue, long startTimeUs, long endTimeUs) {
        this.cue = cue;
        this.startTimeUs = startTimeUs;
        this.endTimeUs = endTimeUs;
    }
}
