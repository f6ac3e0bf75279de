/*
 * Tests reading drawables and fonts from the attributes of the Styled style. The index constants
 * name positions in the seven-attribute array given to obtainStyledAttributes. Font results reach
 * the callback through the main looper, so idle() must run before got reflects them. Loaded
 * typefaces are stored in the TypefaceLoader cache, keyed by resources, resource id, value string,
 * asset cookie and style.
 */
package vlcplayer;

import static org.junit.Assert.*;
import static fonts.TypefaceLoader.*;
import static org.robolectric.Shadows.shadowOf;

import android.R.attr;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.util.TypedValue;
import compat.FontCallback;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import vlcplayer.plugin.R;

@RunWith(RobolectricTestRunner.class)
public class StyledAttributesTest {
    /**
     * Indices into the attribute array built in plugin(), in the same order.
     */
    static final int NONE = 0, COLOR = 1, SRC = 2, TEXT = 3, DRAWABLE = 4, SANS = 5, FAMILY = 6;
    final Context app = RuntimeEnvironment.getApplication();
    Typeface got;
    int failed;
    final FontCallback callback = new FontCallback() {
        public void onFailed() { failed++; }
        public void onRetrieved(Typeface typeface) { got = typeface; }
    };

    VlcPlayerPlugin plugin(Context context) {
        return new VlcPlayerPlugin(context, app.obtainStyledAttributes(R.style.Styled, new int[] {attr.icon, attr.textColor,
                attr.src, attr.text, attr.drawable, attr.fontFamily, attr.font}));
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void drawables() {
        VlcPlayerPlugin plugin = plugin(app);
        // The drawable attribute resolves to a GradientDrawable and src to a ColorDrawable; icon
        // is unset, so it gives null.
        assertEquals(0xFF2060C0, ((GradientDrawable) plugin.getDrawableResource(DRAWABLE)).getColor().getDefaultColor());
        assertEquals(0xFF00FF00, ((ColorDrawable) plugin.getDrawableResource(SRC)).getColor());
        assertNull(plugin.getDrawableResource(NONE));
        plugin.recycleAttributes();
        // Once the attributes are recycled, reading them throws.
        assertThrows(RuntimeException.class, () -> plugin.getDrawableResource(DRAWABLE));
    }

    @Test
    public void fontsArePostedAndCached() {
        VlcPlayerPlugin plugin = plugin(app);
        // The typeface is returned at once, but the callback only runs once the looper is idled.
        Typeface typeface = plugin.loadFontResource(SANS, 2, callback);
        assertNull(got);
        idle();
        assertSame(typeface, got);
        Resources resources = app.getResources();
        // extra holds the TypedValue of the last lookup; its string and asset cookie are part of
        // the cache key.
        TypedValue value = (TypedValue) plugin.extra;
        String key = cacheKey(resources, R.font.sans, "" + value.string, value.assetCookie, 2);
        assertSame(typeface, cache.get(key));
        cache.put(key, Typeface.MONOSPACE);
        // A cached entry wins over loading, so the replaced MONOSPACE is returned and also sent to
        // the callback.
        assertSame(Typeface.MONOSPACE, plugin.loadFontResource(SANS, 2, callback));
        idle();
        assertSame(Typeface.MONOSPACE, got);
        // The family resource resolves to the same font as sans, and is cached under the family id
        // with style 0.
        typeface = plugin.loadFontResource(FAMILY, 0, callback);
        idle();
        assertEquals(resources.getFont(R.font.sans), typeface);
        assertSame(typeface, got);
        assertSame(typeface, cache.get(cacheKey(resources, R.font.family, "" + value.string, value.assetCookie, 0)));
    }

    @Test
    public void nonFontsFail() {
        VlcPlayerPlugin plugin = plugin(app);
        assertNull(plugin.loadFontResource(DRAWABLE, 0, callback));
        assertNull(plugin.loadFontResource(TEXT, 0, callback));
        // Drawable and text attributes are not fonts: each returns null and reports a failure
        // without waiting for the looper.
        assertEquals(2, failed);
        // An unset attribute returns null without calling back.
        assertNull(plugin.loadFontResource(NONE, 0, callback));
        // A color attribute has no font resource and throws NotFoundException.
        assertThrows(Resources.NotFoundException.class, () -> plugin.loadFontResource(COLOR, 0, callback));
        assertNull(plugin(new ContextWrapper(app) {
            public boolean isRestricted() { return true; }
        }).loadFontResource(SANS, 0, callback));
        idle();
        // The restricted context returns null, and neither it nor the unset attribute adds a
        // failure, even after idling.
        assertEquals(2, failed);
    }
}
