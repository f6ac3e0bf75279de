// Stand-in for LibVLC's video output (the media player's getVLCVout()): it keeps the window size and surface.
package org.videolan.libvlc;

import android.graphics.SurfaceTexture;

public class VideoOutput {
    public int width;
    public int height;
    public SurfaceTexture surface;

    public void setWindowSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setVideoSurface(SurfaceTexture surface) {
        this.surface = surface;
    }
}
