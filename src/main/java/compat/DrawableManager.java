/*
 * A single shared instance that forwards to Context.getDrawable, so a missing id throws
 * Resources.NotFoundException from the platform.
 */
package compat;

import android.content.Context;
import android.graphics.drawable.Drawable;

public final class DrawableManager {
    private static final DrawableManager INSTANCE = new DrawableManager();

    public static DrawableManager get() {
        return INSTANCE;
    }

    public Drawable getDrawable(Context context, int id) {
        return context.getDrawable(id);
    }
}
