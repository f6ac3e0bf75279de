/*
 * An immutable description of one media track, copied field by field from a TrackFormatBuilder.
 * buildUpon goes the other way, so a format is changed by editing a builder and constructing a new
 * TrackFormat from it.
 */
package format;

import java.util.List;

public class TrackFormat {
    public final String id;
    public final String containerMimeType;
    public final String sampleMimeType;
    public final long subsampleOffsetUs;
    public final int selectionFlags;
    public final String language;
    public final int accessibilityChannel;
    public final List<byte[]> initializationData;

    /**
     * Reads the builder's fields as they are at this moment, so later changes to the builder do
     * not reach this object. The initializationData list is shared by reference, not copied.
     */
    public TrackFormat(TrackFormatBuilder builder) {
        id = builder.id;
        containerMimeType = builder.containerMimeType;
        sampleMimeType = builder.sampleMimeType;
        subsampleOffsetUs = builder.subsampleOffsetUs;
        selectionFlags = builder.selectionFlags;
        language = builder.language;
        accessibilityChannel = builder.accessibilityChannel;
        initializationData = builder.initializationData;
    }

    public TrackFormatBuilder buildUpon() {
        TrackFormatBuilder builder = new TrackFormatBuilder();
        builder.id = id;
        builder.containerMimeType = containerMimeType;
        builder.sampleMimeType = sampleMimeType;
        builder.subsampleOffsetUs = subsampleOffsetUs;
        builder.selectionFlags = selectionFlags;
        builder.language = language;
        builder.accessibilityChannel = accessibilityChannel;
        builder.initializationData = initializationData;
        return builder;
    }
}
