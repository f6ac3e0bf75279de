// Stand-in for LibVLC's renderer discoverer (org.videolan.libvlc.RendererDiscoverer); this engine has no renderer modules.
package org.videolan.libvlc;

public class RendererDiscoverer {
    public boolean stopped;
    public boolean released;

    /** Lists the renderer services: none here. */
    public static Description[] list(LibVLC libVLC) {
        return new Description[0];
    }

    public void stop() {
        stopped = true;
    }

    public void release() {
        released = true;
    }

    public static class Description {
    }
}
