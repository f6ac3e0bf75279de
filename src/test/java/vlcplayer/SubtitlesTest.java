/*
 * Checks the helpers VlcPlayerPlugin exposes for playback: finding the next event time, choosing
 * and numbering the cues shown at a moment, filling a message template from typed arguments, and
 * reading lines from a queue before a reader. Each test builds the plugin through a different
 * constructor that holds only the data that test needs.
 */
package vlcplayer;

import static org.junit.Assert.*;

import cues.CueData;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.NoSuchElementException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import subtitles.CueEntry;

@RunWith(RobolectricTestRunner.class)
public class SubtitlesTest {
    @Test
    public void eventTimes() {
        VlcPlayerPlugin plugin = new VlcPlayerPlugin(null, null, new long[] {0, 1000, 2000});
        // The answer is the index of the first time strictly after the argument, so 1000 maps to
        // index 2, not 1, and past the last time the answer is -1.
        assertEquals(1, plugin.getNextEventTimeIndex(500));
        assertEquals(2, plugin.getNextEventTimeIndex(1000));
        assertEquals(-1, plugin.getNextEventTimeIndex(2500));
        assertEquals(3, plugin.getEventTimeCount());
        assertEquals(2000, plugin.getEventTime(2));
        assertThrows(IllegalArgumentException.class, () -> plugin.getEventTime(-1));
        assertThrows(IllegalArgumentException.class, () -> plugin.getEventTime(3));
    }

    static CueEntry cue(String text, float line, long start) {
        // Only text and line are set; every other field is zero, null or false.
        return new CueEntry(new CueData(text, null, null, null, line, 0, 0, 0, 0, 0, 0, 0, 0, false, 0, 0, 0), start, 0);
    }

    static String cues(VlcPlayerPlugin plugin, long time) {
        String shown = "";
        for (Object item : plugin.getCues(time)) {
            CueData data = (CueData) item;
            shown += data.text + ":" + data.line + ":" + data.lineType + " ";
        }
        return shown;
    }

    @Test
    public void cuesShowingAtATime() {
        float unset = -Float.MAX_VALUE;
        // The expected strings fit reading the long array as start and end pairs for the cues in
        // list order. At 100, p (0 to 100) is gone and n (100 to 200) is shown, so an end is
        // exclusive. Cues with no line come out numbered -1, -2 by start time, with lineType 1.
        VlcPlayerPlugin plugin = new VlcPlayerPlugin(List.of(cue("u2", unset, 50), cue("p", 3, 0), cue("u1", unset, 10), cue("n", 4, 100)),
                new long[] {50, 200, 0, 100, 10, 200, 100, 200}, null);
        assertEquals("p:3.0:0 u1:-1.0:1 u2:-2.0:1 ", cues(plugin, 50));
        assertEquals("n:4.0:0 u1:-1.0:1 u2:-2.0:1 ", cues(plugin, 100));
    }

    static String format(List<Object> parts, List<Object> types, String... patterns) {
        return new VlcPlayerPlugin(new ArrayList<>(parts), new ArrayList<>(types), new ArrayList<>(Arrays.asList(patterns)))
                .formatMessage("b", 7, 42, 255);
    }

    @Test
    public void formatMessageFillsTemplate() {
        assertEquals("seg-00042.ts", format(List.of("seg-", ".ts"), List.of(3), "%05d"));
        Locale locale = Locale.getDefault();
        // This locale uses Arabic-Indic digits by default, so the expected ASCII output shows that
        // formatting ignores the default locale.
        Locale.setDefault(Locale.forLanguageTag("ar-EG-u-nu-arab"));
        try {
            assertEquals("<b|7|042|ff|>", format(List.of("<", "|", "|", "|", "|", ">"), List.of(1, 2, 3, 4, 0), null, "%d", "%03d", "%x", "%d"));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void readsQueuedThenTrimmedLines() throws IOException {
        VlcPlayerPlugin plugin = new VlcPlayerPlugin(new ArrayDeque<>(List.of(" q ")), new BufferedReader(new StringReader("  a \n\n \nb")));
        assertEquals(" q ", plugin.readNextLine());
        assertTrue(plugin.advanceReader());
        assertTrue(plugin.advanceReader());
        assertEquals("a", plugin.readNextLine());
        assertEquals("b", plugin.readNextLine());
        assertFalse(plugin.advanceReader());
        assertThrows(NoSuchElementException.class, plugin::readNextLine);
    }
}
