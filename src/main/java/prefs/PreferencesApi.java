/*
 * Typed get and set operations for preferences stored under string keys; PreferencesOptions picks
 * the backing file on each call.
 */
package prefs;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public interface PreferencesApi {
    void setStringValue(String key, String value, PreferencesOptions options);

    String getStringValue(String key, PreferencesOptions options);

    void setBoolValue(String key, boolean value, PreferencesOptions options);

    Boolean getBoolValue(String key, PreferencesOptions options);

    void setDoubleValue(String key, double value, PreferencesOptions options);

    Double getDoubleValue(String key, PreferencesOptions options);

    void setLongValue(String key, long value, PreferencesOptions options);

    Long getLongValue(String key, PreferencesOptions options);

    /**
     * The only setter declared to throw IOException, so callers must handle that failure.
     */
    void setStringListValue(String key, List value, PreferencesOptions options) throws IOException;

    ArrayList getStringListValue(String key, PreferencesOptions options);

    /**
     * Returns the stored text with a StringListEncoding tag rather than a decoded list, leaving
     * the caller to choose how to read it.
     */
    StringListResult getFlutterValue(String key, PreferencesOptions options);

    void setSecureString(String key, String value, PreferencesOptions options);

    /**
     * clearPreferences, getAllPreferences and getKeys each take an allow list of keys.
     */
    void clearPreferences(List allowList, PreferencesOptions options);

    Map getAllPreferences(List allowList, PreferencesOptions options);

    List getKeys(List allowList, PreferencesOptions options);
}
