/*
 * A marker subtype of OutputSink that adds no methods of its own.
 */
package vlcplayer;

import extract.OutputSink;

public interface ExtractorSink extends OutputSink {
}
