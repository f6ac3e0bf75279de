/*
 * One libVLC player bound to its own texture view and SurfaceTexture. libVLC and mediaPlayer are
 * assigned from outside and must be set before setMedia, and dispose tears everything down once.
 */
package vlc;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;

public class VlcPlayer {
    public Context context;
    public VideoTextureView textureView;
    public SurfaceTexture textureEntry;
    public List options;
    public LibVLC libVLC;
    public MediaPlayer mediaPlayer;
    public ArrayList rendererItems = new ArrayList<>();
    public ArrayList rendererDiscoverers = new ArrayList<>();
    public boolean disposed;

    public VlcPlayer(Context context) {
        this.context = context;
        textureView = new VideoTextureView(context);
        textureEntry = new SurfaceTexture(0);
        textureView.setTextureEntry(textureEntry);
    }

    /**
     * A local resource is an asset key, opened under file:///android_asset/. hwAcc 0 turns
     * hardware decoding off, 1 on, 2 and 3 force it.
     */
    public void setMedia(String resource, boolean isLocal, Boolean autoPlay, Long hwAcc) {
        Uri uri = Uri.parse(isLocal ? "file:///android_asset/" + resource : resource);
        Media media = new Media(libVLC, uri);
        // hwAcc 0 gives (false, false), 1 gives (true, false), and 2 or 3 give (true, true); a
        // null hwAcc throws NullPointerException when it is unboxed.
        media.setHWDecoderEnabled(hwAcc != 0, hwAcc >= 2);
        mediaPlayer.setMedia(media);
        // A null autoPlay counts as false.
        if (Boolean.TRUE.equals(autoPlay)) {
            mediaPlayer.play();
        }
    }

    public void dispose() {
        // The flag turns repeated dispose calls into no-ops, so nothing is released twice.
        if (disposed) {
            return;
        }
        disposed = true;
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
        if (libVLC != null) {
            libVLC.release();
        }
        // Released without a null check, since the constructor always creates it.
        textureEntry.release();
    }
}
