// Stand-in for LibVLC's media interface (org.videolan.libvlc.interfaces.IMedia).
package org.videolan.libvlc.interfaces;

/**
 * Empty, unlike LibVLC's.
 */
public interface IMedia {
}
