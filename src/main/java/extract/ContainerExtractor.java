/*
 * A container reader: sniff peeks at a StreamInput, and init gives it an ExtractorSink.
 */
package extract;

import java.io.IOException;
import vlcplayer.ExtractorSink;

public interface ContainerExtractor {
    boolean sniff(StreamInput input) throws IOException;

    Object sniffFailureDetails();

    void init(ExtractorSink output);
}
