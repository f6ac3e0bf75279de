/*
 * Orders CueEntry values by startTimeUs, ascending.
 */
package common;

import java.util.Comparator;
import subtitles.CueEntry;

/** Kind 15: CueEntry by start time, ascending. */
public class SwitchComparator implements Comparator<CueEntry> {
    public final int kind;

    public SwitchComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(CueEntry first, CueEntry second) {
        // Long.compare gives the sign without subtracting, so start times far apart cannot
        // overflow; equal start times compare as 0.
        return Long.compare(first.startTimeUs, second.startTimeUs);
    }
}
