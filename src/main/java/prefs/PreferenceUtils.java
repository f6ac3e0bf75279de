/*
 * Decodes stored preference values whose text starts with a marker prefix, and filters which
 * entries may be returned.
 */
package prefs;

import extract.ListEncoder;
import java.util.Set;

public final class PreferenceUtils {
    public static final String LIST_PREFIX = "VGhpcyBpcyB0aGUgcHJlZml4IGZvciBhIGxpc3Qu";
    public static final String DOUBLE_PREFIX = "VGhpcyBpcyB0aGUgcHJlZml4IGZvciBEb3VibGUu";

    /** A list-prefixed String (not the "!" form) becomes its List, a double-prefixed one its Double. */
    public static Object decodeValue(Object value, ListEncoder encoder) {
        if (value instanceof String text) {
            // Text that continues with "!" right after the list prefix is left as a String.
            if (text.startsWith(LIST_PREFIX) && !text.startsWith(LIST_PREFIX + "!")) {
                return encoder.decode(text.substring(LIST_PREFIX.length()));
            }
            if (text.startsWith(DOUBLE_PREFIX)) {
                // The rest of the text must parse as a double: DOUBLE_PREFIX + "1.5" gives 1.5,
                // and any other text throws NumberFormatException.
                return Double.valueOf(text.substring(DOUBLE_PREFIX.length()));
            }
        }
        return value;
    }

    /** The key is in the allow list (any key when null) and the value is a String, Boolean or Long. */
    public static boolean isAllowed(String key, Object value, Set allowList) {
        // Integer and Double values fail. With a null allow list, key "a" with 3L passes, and a
        // null value never passes.
        return (allowList == null || allowList.contains(key))
                && (value instanceof String || value instanceof Boolean || value instanceof Long);
    }
}
