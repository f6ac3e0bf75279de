/*
 * A TextureView that shows a libVLC MediaPlayer's video and keeps the player's output window size
 * equal to the view's size.
 */
package vlc;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.TextureView;

import org.videolan.libvlc.MediaPlayer;

public class VideoTextureView extends TextureView {
    public MediaPlayer mediaPlayer;

    public VideoTextureView(Context context) {
        super(context);
    }

    /** TextureView refuses the texture it already has, so setting it again changes nothing. */
    public void setTextureEntry(SurfaceTexture texture) {
        // The comparison is by identity, so only a different SurfaceTexture object is installed.
        if (getSurfaceTexture() != texture) {
            setSurfaceTexture(texture);
        }
    }

    public void setMediaPlayer(MediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // setMediaPlayer does not send the current size, so the window size reaches a newly set
        // player only at the next size change.
        if (mediaPlayer != null) {
            mediaPlayer.getVLCVout().setWindowSize(width, height);
        }
    }
}
