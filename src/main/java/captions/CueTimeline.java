package captions;

import java.util.List;

public interface CueTimeline {
    int getTrackIndex(long timeUs);

    int getTrackCount();

    long getTrackTime(int index);

    List getCueList(long timeUs);
}
