/*
 * Pairs a string-list value's JSON text with the StringListEncoding saying which form it had.
 */
package prefs;

public final class StringListResult {
    public final String jsonEncodedValue;
    public final StringListEncoding type;

    public StringListResult(String jsonEncodedValue, StringListEncoding type) {
        this.jsonEncodedValue = jsonEncodedValue;
        this.type = type;
    }
}
