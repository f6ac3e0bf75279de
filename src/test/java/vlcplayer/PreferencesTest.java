/*
 * Tests the plugin's shared-preferences getters and setters. PreferencesOptions with no name
 * address the default file, read directly through stored, while the named options write to a
 * separate file. The tests cover type round-trips, missing keys, how string lists are encoded and
 * reported by getFlutterValue, and how allow-lists limit getAllPreferences, getKeys and
 * clearPreferences.
 */
package vlcplayer;

import static org.junit.Assert.*;
import static prefs.StringListEncoding.*;

import android.content.*;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import prefs.*;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {
    Context context = RuntimeEnvironment.getApplication();
    /**
     * The default preferences file, read directly to see what the plugin wrote.
     */
    SharedPreferences stored = context.getSharedPreferences(context.getPackageName() + "_preferences", 0);
    VlcPlayerPlugin plugin = new VlcPlayerPlugin(null, context, new extract.ListEncoder());
    PreferencesOptions options = new PreferencesOptions(null), named = new PreferencesOptions("n");

    @Test public void typesReadBack() throws Exception {
        plugin.setStringValue("s", "v", options);
        plugin.setBoolValue("b", false, options);
        plugin.setDoubleValue("d", 0.1, options);
        plugin.setLongValue("l", 1L << 40, options);
        // Non-string elements are dropped: only "x" and "y" read back.
        plugin.setStringListValue("a", List.of("x", 2, "y"), options);
        // An int written natively reads back through getLongValue as the long 7.
        stored.edit().putInt("i", 7).commit();
        assertEquals(List.of("v", false, 0.1, 1L << 40, 7L, List.of("x", "y")),
                List.of(plugin.getStringValue("s", options), plugin.getBoolValue("b", options),
                plugin.getDoubleValue("d", options), plugin.getLongValue("l", options), plugin.getLongValue("i", options),
                plugin.getStringListValue("a", options)));
        // Every getter returns null for a missing key.
        assertEquals(Collections.nCopies(6, null), Arrays.asList(plugin.getStringValue("m", options),
                plugin.getBoolValue("m", options), plugin.getDoubleValue("m", options), plugin.getLongValue("m", options),
                plugin.getStringListValue("m", options), plugin.getFlutterValue("m", options)));
    }

    @Test public void filesKeptApart() {
        plugin.setStringValue("k", "d", options);
        plugin.setStringValue("k", "n", named);
        assertEquals(List.of("d", "n"), List.of(stored.getString("k", ""), plugin.getStringValue("k", named)));
    }

    @Test public void formsAndAllowList() throws Exception {
        String json = PreferenceUtils.LIST_PREFIX + "![\"a\"]";
        // A string beginning with LIST_PREFIX plus "!" is reported by getFlutterValue as
        // JSON_ENCODED, with the raw string as its value.
        plugin.setStringValue("j", json, options);
        plugin.setDoubleValue("d", 0.1, options);
        plugin.setStringListValue("a", List.of("x"), options);
        plugin.setBoolValue("b", true, options);
        stored.edit().putStringSet("t", Set.of()).commit();
        StringListResult result = plugin.getFlutterValue("j", options);
        assertEquals(List.of(JSON_ENCODED, json, PLATFORM_ENCODED, UNEXPECTED_STRING), List.of(result.type, result.jsonEncodedValue,
                plugin.getFlutterValue("a", options).type, plugin.getFlutterValue("d", options).type));
        // getStringListValue does not decode the JSON form and returns null.
        assertNull(plugin.getStringListValue("j", options));
        // Only allow-listed keys are returned, so "b" is left out even though it exists.
        assertEquals(Map.of("d", 0.1, "a", List.of("x"), "j", json), plugin.getAllPreferences(List.of("d", "a", "j"), options));
        // "t" is allowed but holds a string set, so only "b" is returned.
        assertEquals(List.of("b"), plugin.getKeys(List.of("b", "t"), options));
        plugin.clearPreferences(List.of("d", "t"), options);
        // Clearing removes "d" but leaves the allowed string set "t" in place.
        assertEquals(Set.of("a", "b", "j", "t"), stored.getAll().keySet());
    }
}
