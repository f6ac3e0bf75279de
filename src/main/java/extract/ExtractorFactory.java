/*
 * Builds the candidate extractors for a Uri and its response headers.
 */
package extract;

import android.net.Uri;
import java.util.Map;

public interface ExtractorFactory {
    ContainerExtractor[] createExtractors(Uri uri, Map responseHeaders);
}
