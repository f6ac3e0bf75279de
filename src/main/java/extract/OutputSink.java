/*
 * Returns the SampleOutput for a track id and type.
 */
package extract;

public interface OutputSink {
    SampleOutput track(int id, int type);
}
