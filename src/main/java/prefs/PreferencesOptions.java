/*
 * Per-call options naming the preferences file to read or write.
 */
package prefs;

public final class PreferencesOptions {
    public final String fileName;

    public PreferencesOptions(String fileName) {
        this.fileName = fileName;
    }
}
