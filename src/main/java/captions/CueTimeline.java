/*
 * Declares lookups of event times by index and of the cues at a time given in microseconds.
 */
package captions;

import java.util.List;

public interface CueTimeline {
    int getNextEventTimeIndex(long timeUs);

    int getEventTimeCount();

    long getEventTime(int index);

    List getCues(long timeUs);
}
