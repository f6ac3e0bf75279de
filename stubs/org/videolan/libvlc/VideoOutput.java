// Stand-in for LibVLC's video output (the media player's field m): it keeps the window size and surface.
package org.videolan.libvlc;

import android.graphics.SurfaceTexture;

public class VideoOutput {
    public int width;
    public int height;
    public SurfaceTexture surface;

    /** Sets the window size. */
    public void d(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** Sets the video surface. */
    public void c(SurfaceTexture surface) {
        this.surface = surface;
    }
}
