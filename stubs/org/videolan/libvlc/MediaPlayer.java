// Stand-in for LibVLC's media player (org.videolan.libvlc.MediaPlayer): it plays and shows
// nothing, keeps the state the calls set and fires no events.
package org.videolan.libvlc;

import android.net.Uri;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import org.videolan.libvlc.interfaces.IMedia;

public class MediaPlayer {
    public final LibVLC libVLC;
    private final VideoOutput vlcVout = new VideoOutput();
    /** The flag I(boolean) sets. */
    public boolean flag;
    public EventListener listener;
    public IMedia media;
    public boolean playing;
    public long time;
    public int volume = 100;
    public float rate = 1;
    public final List<TrackDescription> spuTracks = new ArrayList<>();
    public final List<TrackDescription> audioTracks = new ArrayList<>();
    public int spuTrack = -1;
    public int audioTrack = -1;
    public int videoTrack = -1;
    public long spuDelay;
    public long audioDelay;
    public float scale;
    public String aspectRatio;
    public boolean recording;
    public boolean released;

    public MediaPlayer(LibVLC libVLC) {
        this.libVLC = libVLC;
    }

    /** The video output. */
    public VideoOutput getVLCVout() {
        return vlcVout;
    }

    public void I(boolean value) {
        flag = value;
    }

    /** Keeps the listener; nothing plays, so it is never called. */
    public void setEventListener(EventListener listener) {
        this.listener = listener;
    }

    public void setMedia(IMedia media) {
        this.media = media;
    }

    public IMedia getMedia() {
        return media;
    }

    /** Play: playing only while a media is set. */
    public void play() {
        playing = media != null;
    }

    public void pause() {
        playing = false;
    }

    public void stop() {
        playing = false;
        time = 0;
    }

    public boolean isPlaying() {
        return playing;
    }

    /** The length in ms of a media that is a local audio file javax.sound.sampled reads; else -1. */
    public long getLength() {
        // LibVLC reports the length of any parsed media; this stub measures only file URIs that
        // javax.sound.sampled decodes, such as WAV, and gives -1 otherwise.
        if (!(media instanceof Media) || !"file".equals(((Media) media).uri.getScheme())) {
            return -1;
        }
        try (AudioInputStream stream = AudioSystem.getAudioInputStream(new File(((Media) media).uri.getPath()))) {
            return (long) (stream.getFrameLength() * 1000 / stream.getFormat().getFrameRate());
        } catch (Exception exception) {
            return -1;
        }
    }

    public boolean isSeekable() {
        // Follows getLength here, so only a readable local audio file counts as seekable; LibVLC
        // asks the native player instead.
        return getLength() >= 0;
    }

    public long getTime() {
        return time;
    }

    /**
     * The fast flag is ignored and the time is stored as given; LibVLC uses fast to pick a
     * quicker, less precise seek.
     */
    public void nativeSetTime(long time, boolean fast) {
        this.time = time;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public float getRate() {
        return rate;
    }

    public void setRate(float rate) {
        this.rate = rate;
    }

    /** Adds a slave: type 0 a subtitle track, 1 an audio track; select makes it current. */
    public void addSlave(int type, Uri uri, boolean select) {
        List<TrackDescription> tracks = type == 0 ? spuTracks : audioTracks;
        // Ids are list positions from 0 and names are the URI's last path segment, where LibVLC
        // assigns its own; LibVLC's addSlave also returns whether it succeeded.
        int id = tracks.size();
        tracks.add(new TrackDescription(id, uri.getLastPathSegment()));
        if (select) {
            if (type == 0) {
                spuTrack = id;
            } else {
                audioTrack = id;
            }
        }
    }

    public TrackDescription[] getSpuTracks() {
        return spuTracks.toArray(new TrackDescription[0]);
    }

    public TrackDescription[] getAudioTracks() {
        return audioTracks.toArray(new TrackDescription[0]);
    }

    /** Video tracks: none here. */
    public TrackDescription[] getVideoTracks() {
        return new TrackDescription[0];
    }

    public int getSpuTracksCount() {
        return spuTracks.size();
    }

    public int getAudioTracksCount() {
        return audioTracks.size();
    }

    public int getVideoTracksCount() {
        return 0;
    }

    public void setSpuTrack(long id) {
        spuTrack = (int) id;
    }

    public int getSpuTrack() {
        return spuTrack;
    }

    public void setAudioTrack(int id) {
        audioTrack = id;
    }

    public int getAudioTrack() {
        return audioTrack;
    }

    public void setVideoTrack(int id) {
        videoTrack = id;
    }

    public int getVideoTrack() {
        return videoTrack;
    }

    public void setSpuDelay(long delay) {
        spuDelay = delay;
    }

    public long getSpuDelay() {
        return spuDelay;
    }

    public void setAudioDelay(long delay) {
        audioDelay = delay;
    }

    public long getAudioDelay() {
        return audioDelay;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public float getScale() {
        return scale;
    }

    public void setAspectRatio(String aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public String getAspectRatio() {
        return aspectRatio;
    }

    /** Recording: null stops it and answers true; a path starts it and answers whether it is a directory. */
    public boolean record(String dir) {
        if (dir == null) {
            recording = false;
            return true;
        }
        recording = true;
        return new File(dir).isDirectory();
    }

    /** Drops the renderer: this engine has none, so playback is always local. */
    public void D() {
    }

    public void release() {
        released = true;
    }

    public static class TrackDescription {
        public final int id;
        public final String name;

        public TrackDescription(int id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    public static class Event {
        public final int type;

        public Event(int type) {
            this.type = type;
        }
    }

    public interface EventListener {
        void onEvent(Event event);
    }
}
