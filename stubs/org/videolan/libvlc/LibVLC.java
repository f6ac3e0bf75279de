// Stand-in for the LibVLC engine instance (org.videolan.libvlc.LibVLC); it loads no native code.
package org.videolan.libvlc;

import android.content.Context;

import java.util.List;

public class LibVLC {
    public final Context context;
    public final List<String> options;
    public boolean released;

    public LibVLC(Context context, List<String> options) {
        this.context = context;
        this.options = options;
    }

    /**
     * Only flags it; nothing native is freed.
     */
    public void release() {
        released = true;
    }
}
