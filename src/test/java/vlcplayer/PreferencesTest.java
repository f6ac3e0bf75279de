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
    Context c = RuntimeEnvironment.getApplication();
    SharedPreferences s = c.getSharedPreferences(c.getPackageName() + "_preferences", 0);
    VlcPlayerPlugin p = new VlcPlayerPlugin(null, c, new extract.ListEncoder());
    PreferencesOptions d = new PreferencesOptions(null), n = new PreferencesOptions("n");

    @Test public void typesReadBack() throws Exception {
        p.setStringValue("s", "v", d);
        p.setBoolValue("b", false, d);
        p.setDoubleValue("d", 0.1, d);
        p.setLongValue("l", 1L << 40, d);
        p.setStringListValue("a", List.of("x", 2, "y"), d);
        s.edit().putInt("i", 7).commit();
        assertEquals(List.of("v", false, 0.1, 1L << 40, 7L, List.of("x", "y")),
                List.of(p.getStringValue("s", d), p.getBoolValue("b", d), p.getDoubleValue("d", d),
                p.getLongValue("l", d), p.getLongValue("i", d), p.getStringListValue("a", d)));
        assertEquals(Collections.nCopies(6, null), Arrays.asList(p.getStringValue("m", d),
                p.getBoolValue("m", d), p.getDoubleValue("m", d), p.getLongValue("m", d),
                p.getStringListValue("m", d), p.getFlutterValue("m", d)));
    }

    @Test public void filesKeptApart() {
        p.setStringValue("k", "d", d);
        p.setStringValue("k", "n", n);
        assertEquals(List.of("d", "n"), List.of(s.getString("k", ""), p.getStringValue("k", n)));
    }

    @Test public void formsAndAllowList() throws Exception {
        String j = PreferenceUtils.LIST_PREFIX + "![\"a\"]";
        p.setStringValue("j", j, d);
        p.setDoubleValue("d", 0.1, d);
        p.setStringListValue("a", List.of("x"), d);
        p.setBoolValue("b", true, d);
        s.edit().putStringSet("t", Set.of()).commit();
        StringListResult r = p.getFlutterValue("j", d);
        assertEquals(List.of(JSON_ENCODED, j, PLATFORM_ENCODED, UNEXPECTED_STRING), List.of(r.type,
                r.jsonEncodedValue, p.getFlutterValue("a", d).type, p.getFlutterValue("d", d).type));
        assertNull(p.getStringListValue("j", d));
        assertEquals(Map.of("d", 0.1, "a", List.of("x"), "j", j), p.getAllPreferences(List.of("d", "a", "j"), d));
        assertEquals(List.of("b"), p.getKeys(List.of("b", "t"), d));
        p.clearPreferences(List.of("d", "t"), d);
        assertEquals(Set.of("a", "b", "j", "t"), s.getAll().keySet());
    }
}
