/*
 * Lowercases MIME types with the US locale, so the result does not depend on the device locale;
 * null passes through as null.
 */
package format;

import java.util.Locale;

public final class MimeTypeUtil {
    public static String normalize(String mimeType) {
        return mimeType == null ? null : mimeType.toLowerCase(Locale.US);
    }
}
