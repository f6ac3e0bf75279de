/*
 * Holds either a text field or a separator used to join values.
 */
package strings;

import java.util.StringJoiner;

/** A message holding text, or, built with a separator, a joiner. */
public class TextValue {
    public String text;
    public String separator;

    public TextValue() {}

    public TextValue(String separator) {
        this.separator = separator;
    }

    /** Each element's String.valueOf text, with the separator between them. */
    public String join(Iterable parts) {
        // StringJoiner rejects a null separator, so join needs an instance built with the
        // separator constructor.
        StringJoiner joiner = new StringJoiner(separator);
        for (Object part : parts) {
            // Null elements become "null": with ", ", [1, null, "a"] joins to "1, null, a", and no
            // parts at all give "".
            joiner.add(String.valueOf(part));
        }
        return joiner.toString();
    }
}
