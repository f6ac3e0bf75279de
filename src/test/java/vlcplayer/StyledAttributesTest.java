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
    static final int NONE = 0, COLOR = 1, SRC = 2, TEXT = 3, DRAWABLE = 4, SANS = 5, FAMILY = 6;
    final Context app = RuntimeEnvironment.getApplication();
    Typeface got;
    int failed;
    final FontCallback cb = new FontCallback() {
        public void onFailed() { failed++; }
        public void onRetrieved(Typeface t) { got = t; }
    };

    VlcPlayerPlugin plugin(Context c) {
        return new VlcPlayerPlugin(c, app.obtainStyledAttributes(R.style.A, new int[] {attr.icon, attr.textColor,
                attr.src, attr.text, attr.drawable, attr.fontFamily, attr.font}));
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void drawables() {
        VlcPlayerPlugin p = plugin(app);
        assertEquals(0xFF2060C0, ((GradientDrawable) p.getDrawableResource(DRAWABLE)).getColor().getDefaultColor());
        assertEquals(0xFF00FF00, ((ColorDrawable) p.getDrawableResource(SRC)).getColor());
        assertNull(p.getDrawableResource(NONE));
        p.recycleAttributes();
        assertThrows(RuntimeException.class, () -> p.getDrawableResource(DRAWABLE));
    }

    @Test
    public void fontsArePostedAndCached() {
        VlcPlayerPlugin p = plugin(app);
        Typeface t = p.loadFontResource(SANS, 2, cb);
        assertNull(got);
        idle();
        assertSame(t, got);
        Resources r = app.getResources();
        TypedValue v = (TypedValue) p.extra;
        String key = cacheKey(r, R.font.sans, "" + v.string, v.assetCookie, 2);
        assertSame(t, cache.get(key));
        cache.put(key, Typeface.MONOSPACE);
        assertSame(Typeface.MONOSPACE, p.loadFontResource(SANS, 2, cb));
        idle();
        assertSame(Typeface.MONOSPACE, got);
        t = p.loadFontResource(FAMILY, 0, cb);
        idle();
        assertEquals(r.getFont(R.font.sans), t);
        assertSame(t, got);
        assertSame(t, cache.get(cacheKey(r, R.font.family, "" + v.string, v.assetCookie, 0)));
    }

    @Test
    public void nonFontsFail() {
        VlcPlayerPlugin p = plugin(app);
        assertNull(p.loadFontResource(DRAWABLE, 0, cb));
        assertNull(p.loadFontResource(TEXT, 0, cb));
        assertEquals(2, failed);
        assertNull(p.loadFontResource(NONE, 0, cb));
        assertThrows(Resources.NotFoundException.class, () -> p.loadFontResource(COLOR, 0, cb));
        assertNull(plugin(new ContextWrapper(app) {
            public boolean isRestricted() { return true; }
        }).loadFontResource(SANS, 0, cb));
        idle();
        assertEquals(2, failed);
    }
}
