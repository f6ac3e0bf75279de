/*
 * TypefaceLoader calls onFailed at once and calls onRetrieved through a main-looper post.
 */
package compat;

import android.graphics.Typeface;

public abstract class FontCallback {
    public abstract void onFailed();

    public abstract void onRetrieved(Typeface typeface);
}
