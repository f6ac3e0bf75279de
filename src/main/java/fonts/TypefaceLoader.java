/*
 * Loads the best-matching font resource of a family, caches it and reports it through a
 * FontCallback. loadFamily ranks the family's fonts by style distance and tries each through
 * impl.createFromResources until one loads. The result is stored in a shared LRU cache of 16
 * entries under a key built from the family's id, not the chosen font's id.
 */
package fonts;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import cache.MemoryCache;
import common.SwitchRunnable;
import compat.FontCallback;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import res.FontFamilyEntry;

public final class TypefaceLoader {
    public static final MemoryCache cache = new MemoryCache(16);
    public static final Impl impl = new Impl();

    public static final class Impl {
        /** The font of that resource with the style applied, or null when it is not a font. */
        public Typeface createFromResources(Context context, Resources resources, int id, String file, int style) {
            try {
                return Typeface.create(resources.getFont(id), style);
            } catch (RuntimeException exception) {
                return null;
            }
        }
    }

    public static String cacheKey(Resources resources, int id, String file, int cookie, int style) {
        return resources.getResourcePackageName(id) + '-' + file + '-' + cookie + '-' + id + '-' + style;
    }

    /**
     * Tries the family's fonts nearest the style first: weight 700 for bold else 400, and a
     * penalty when italic differs. The first that loads is cached and posted to the callback.
     */
    public static Typeface loadFamily(Context context, FontFamilyEntry family, Resources resources, int id,
            String file, int cookie, int style, FontCallback callback) {
        int weight = (style & Typeface.BOLD) != 0 ? 700 : 400;
        boolean italic = (style & Typeface.ITALIC) != 0;
        List<FontFamilyEntry.Font> fonts = new ArrayList<>(family.fonts);
        // Example: bold italic asks for 700 italic, so a 400 italic font scores 300 and a 700
        // upright font scores 1000, and the italic one is tried first. List.sort is stable, so
        // fonts with equal scores keep the family's order.
        fonts.sort(Comparator.comparingInt(font -> Math.abs(font.weight - weight) + (font.italic != italic ? 1000 : 0)));
        for (FontFamilyEntry.Font font : fonts) {
            Typeface typeface = impl.createFromResources(context, resources, font.resId, file, style);
            if (typeface != null) {
                cache.put(cacheKey(resources, id, file, cookie, style), typeface);
                // The post makes the callback run later on the main thread, after this method has
                // already returned the typeface.
                new Handler(Looper.getMainLooper()).post(new SwitchRunnable(11, callback, typeface));
                return typeface;
            }
        }
        // On failure the callback runs directly on the calling thread, not through the main
        // looper.
        callback.onFailed();
        return null;
    }
}
