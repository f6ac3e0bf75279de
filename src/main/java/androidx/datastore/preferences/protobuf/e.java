package androidx.datastore.preferences.protobuf;

import extract.SampleOutput;
import format.TrackFormat;
import format.TrackFormatBuilder;

public final class e {
    /** Builds the builder's format and sets it on the output. */
    public static void o(TrackFormatBuilder builder, SampleOutput output) {
        output.setFormat(new TrackFormat(builder));
    }
}
