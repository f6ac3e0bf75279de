// Stand-in for LibVLC's renderer discoverer (org.videolan.libvlc.RendererDiscoverer); this engine has no renderer modules.
package org.videolan.libvlc;

public class RendererDiscoverer {
    public boolean stopped;
    public boolean released;

    /** Lists the renderer services: none here. */
    public static Description[] e(LibVLC libVLC) {
        return new Description[0];
    }

    /** Stops discovery. */
    public void g() {
        stopped = true;
    }

    /** Releases the discoverer. */
    public void f() {
        released = true;
    }

    public static class Description {
    }
}
