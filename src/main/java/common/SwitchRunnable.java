/*
 * Carries a kind, a FontCallback and a Typeface for later use as a Runnable. TypefaceLoader posts
 * one with kind 11 to the main looper, so onRetrieved runs on that thread after loadFamily has
 * returned.
 */
package common;

import android.graphics.Typeface;
import compat.FontCallback;

/** Kind 11 gives the typeface to the callback's success method. */
public final class SwitchRunnable implements Runnable {
    private final int kind;
    private final FontCallback callback;
    private final Typeface typeface;

    public SwitchRunnable(int kind, FontCallback callback, Typeface typeface) {
        this.kind = kind;
        this.callback = callback;
        this.typeface = typeface;
    }

    @Override
    public void run() {
        // Any other kind makes run do nothing.
        if (kind == 11) {
            callback.onRetrieved(typeface);
        }
    }
}
