/*
 * A mutable holder of track format fields, read by the TrackFormat constructor; fields that are
 * never set keep the defaults below.
 */
package format;

import java.util.List;

public class TrackFormatBuilder {
    public String id;
    public String containerMimeType;
    public String sampleMimeType;
    /** Long.MAX_VALUE when no offset is set. */
    public long subsampleOffsetUs = Long.MAX_VALUE;
    public int selectionFlags;
    public String language;
    public int accessibilityChannel = -1;
    public List<byte[]> initializationData;
}
