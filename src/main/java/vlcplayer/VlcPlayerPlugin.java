/*
 * Gathers many unrelated roles into one class whose three untyped fields, holder, context and
 * extra, change meaning with the constructor, so methods cast them to the types they expect and
 * work only on an instance built for that role. The largest role binds libVLC player calls to
 * messenger channels and routes each call to the VlcPlayer kept in a LongSparseArray in holder,
 * with asset lookups in context and extra. Other roles handle event-channel listen and cancel
 * messages, write transport-stream samples and caption tracks to sample outputs, choose a
 * container extractor by sniffing, and answer cue-timeline queries. Further roles fill segment
 * templates, read trimmed lines, redispatch key events, load styled drawables and fonts, track
 * media codecs, map a value flow, notify window-layout listeners and read and write shared
 * preferences. A method called on an instance built for another role reads fields of the wrong
 * type.
 */
package vlcplayer;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.LoudnessCodecController;
import android.media.MediaCodec;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.util.Base64;
import android.util.Log;
import android.util.LongSparseArray;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.TextureView;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import io.flutter.embedding.engine.FlutterJNI;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.Serializable;
import java.nio.ByteBuffer;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.ReentrantLock;

import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;
import org.videolan.libvlc.RendererDiscoverer;
import org.videolan.libvlc.interfaces.IMedia;
import org.xmlpull.v1.XmlPullParserException;

import cache.MemoryCache;
import calls.CallMessage;
import captions.CueTimeline;
import channels.ApiCodec;
import channels.ChannelSink;
import channels.EventStreamHandler;
import channels.MessageHandler;
import channels.Messenger;
import channels.MethodCodec;
import channels.StandardCodec;
import collect.CollectUtil;
import collect.FrozenArrayList;
import collect.FrozenList;
import collect.ListBuilder;
import collections.CollectionExt;
import common.PairBox;
import common.SwitchCallback;
import common.SwitchComparator;
import common.SwitchRunnable;
import common.ValueBox;
import compat.CreateMessage;
import compat.DeferredValue;
import compat.DrawableManager;
import compat.FontCallback;
import compat.MediaMessage;
import coroutines.Resumable;
import cues.CueData;
import dart.ReplyCallback;
import errors.UnrecognizedFormatException;
import extract.ContainerExtractor;
import extract.ExtractorFactory;
import extract.ListEncoder;
import extract.OutputSink;
import extract.SampleOutput;
import extract.StreamInput;
import flow.ValueCollector;
import flow.ValueFlow;
import fonts.TypefaceLoader;
import format.MimeTypeUtil;
import format.TrackFormat;
import format.TrackFormatBuilder;
import functions.SwitchFunction;
import intrinsics.SuspendMarker;
import keyboard.FlutterHostView;
import keyboard.KeyResponder;
import keyboard.KeyViewDelegate;
import keyboard.PendingKeyEvent;
import lang.UnitValue;
import layout.WindowInfo;
import listeners.SwitchListener;
import loader.EngineLoader;
import loudness.LoudnessListener;
import mediautil.ByteReader;
import mediautil.Checks;
import mediautil.PlatformUtil;
import mediautil.TimeAdjuster;
import messages.TrackMapMessage;
import pigeon.ApiChannel;
import prefs.MappedCollector;
import prefs.PreferenceUtils;
import prefs.PreferencesApi;
import prefs.PreferencesOptions;
import prefs.StringListEncoding;
import prefs.StringListResult;
import prefs.ValueTransform;
import res.FontFamilyEntry;
import res.FontXmlParser;
import responses.ResponseCallback;
import results.ListMessage;
import source.ByteSource;
import store.StoreContext;
import strings.TextValue;
import subtitles.CueEntry;
import threads.EngineThreadFactory;
import ts.IdGenerator;
import ts.SectionReader;
import vlc.AssetLookup;
import vlc.DoubleValueMessage;
import vlc.LongMessage;
import vlc.LongValueMessage;
import vlc.PlayerApiHandler;
import vlc.PlayerCallHandler;
import vlc.StringValueMessage;
import vlc.TrackMessage;
import vlc.VideoTextureView;
import vlc.VlcPlayer;
import window.LayoutListener;
import window.ListenerRegistry;

/**
 * Implements message handling, cue timeline, section reading, preferences and value flow at once.
 * Only the interface that matches the constructor used finds its fields filled with the types it
 * casts to.
 */
public final class VlcPlayerPlugin
        implements MessageHandler, CueTimeline, SectionReader, PreferencesApi, ValueFlow {

    /**
     * Set by getInstance on its first call and returned unchanged afterwards. Its holder carries
     * the EngineLoader that register reads.
     */
    public static VlcPlayerPlugin instance;
    /**
     * First role slot. Depending on the constructor it holds the player map, a queue or set,
     * caption formats, a TrackFormat, a Context, a reader, the engine loader, a messenger, an
     * event handler, an extractor factory, key responders, template parts, a flow or a boxed
     * registry.
     */
    public Object holder;
    /**
     * Second role slot. Examples are the asset lookup, channel name, sink reference, time
     * adjuster, chosen extractor, cue times, TypedArray, pushed-back lines, redispatched-event
     * set, lock, store context or preferences Context.
     */
    public Object context;
    /**
     * Third role slot. It can hold the package-asset lookup, a codec, a sample output, a
     * StreamInput, sorted event times, format patterns, the current line, a view delegate, a
     * cached TypedValue, a codec controller, a transform, a layout map or the list encoder.
     */
    public Object extra;

    /**
     * Picks an empty container for holder by numeric code. Code 10 gives a ConcurrentLinkedQueue,
     * code 18 a HashSet with LoudnessListener.DEFAULT in context, and any other code a
     * LongSparseArray. extra stays null in all three cases.
     */
    public VlcPlayerPlugin(int type) {
        switch (type) {
            case 10:
                holder = new ConcurrentLinkedQueue<>();
                return;
            case 18: {
                LoudnessListener listener = LoudnessListener.DEFAULT;
                // With this code holder is the codec set that removeMediaCodec reads. extra is
                // still null, so removeMediaCodec only drops codecs from the set until a
                // controller is stored in extra.
                holder = new HashSet<>();
                context = listener;
                return;
            }
            default:
                holder = new LongSparseArray<>();
                return;
        }
    }

    /**
     * Sets all three slots directly. register uses it for the player role, and the messenger
     * constructor below resolves to it because it is the only other three-argument constructor.
     */
    public VlcPlayerPlugin(Object holder, Object context, Object extra) {
        this.holder = holder;
        this.context = context;
        this.extra = extra;
    }

    /**
     * Caption role. holder keeps the caption formats, and context gets one empty SampleOutput slot
     * per format, which createCaptionTracks fills in the same order. extra wraps a deferred
     * callback bound to this instance.
     */
    public VlcPlayerPlugin(List formats) {
        this.holder = formats;
        this.context = new SampleOutput[formats.size()];
        this.extra = new DeferredValue(new SwitchCallback(this, 24));
    }

    /**
     * Resolves to the three-Object constructor, so holder becomes the messenger, context the
     * channel name and extra the standard codec. setStreamHandler and onMessage read the fields in
     * exactly this layout.
     */
    public VlcPlayerPlugin(Messenger binaryMessenger, String name) {
        this(binaryMessenger, name, StandardCodec.INSTANCE);
    }

    /**
     * Single-track role for initTrackOutput and writeSample. The format's container type is the
     * normalized "video/mp2t" and its sample type the normalized argument. context and extra stay
     * null until initTrackOutput sets the adjuster and the track.
     */
    public VlcPlayerPlugin(String mimeType) {
        TrackFormatBuilder builder = new TrackFormatBuilder();
        builder.containerMimeType = MimeTypeUtil.normalize("video/mp2t");
        builder.sampleMimeType = MimeTypeUtil.normalize(mimeType);
        this.holder = new TrackFormat(builder);
    }

    /**
     * Styled-attribute role. holder is the Context used to resolve resources, and context is the
     * TypedArray read by getDrawableResource and loadFontResource. extra later caches one
     * TypedValue for font lookups.
     */
    public VlcPlayerPlugin(Context appContext, TypedArray attributes) {
        this.holder = appContext;
        this.context = attributes;
    }

    /**
     * Line-reader role. context holds lines pushed back for reuse and holder the reader. extra is
     * the peeked line, or null when none is buffered.
     */
    public VlcPlayerPlugin(ArrayDeque lines, BufferedReader reader) {
        this.context = lines;
        this.holder = reader;
    }

    /**
     * Leaves all slots null. getInstance and setStreamHandler fill them by hand afterward.
     */
    public VlcPlayerPlugin() {}

    /**
     * Builds the shared instance lazily. holder is a new EngineLoader with both flags false, wired
     * to a fresh FlutterJNI and a cached thread pool. context is a SwitchListener and extra is the
     * same executor the loader got, so both share one pool.
     */
    public static VlcPlayerPlugin getInstance() {
        if (instance == null) {
            SwitchListener listener = new SwitchListener(19);
            EngineThreadFactory threadFactory = new EngineThreadFactory();
            threadFactory.threadCount = 0;
            // A cached pool creates threads through the factory on demand and reuses idle ones, so
            // work submitted by the loader does not queue behind a fixed thread count.
            ExecutorService executorService = Executors.newCachedThreadPool(threadFactory);
            FlutterJNI flutterJNI = new FlutterJNI();

            EngineLoader loader = new EngineLoader();
            loader.initialized = false;
            loader.initializing = false;
            loader.flutterJNI = flutterJNI;
            loader.executorService = executorService;

            VlcPlayerPlugin plugin = new VlcPlayerPlugin();
            plugin.holder = loader;
            plugin.context = listener;
            plugin.extra = executorService;
            instance = plugin;
        }

        return instance;
    }

    /**
     * The start: the host hands in its messenger. Asset keys come from the shared loader, both for
     * plain and for packaged assets.
     */
    public static VlcPlayerPlugin register(Messenger messenger) {
        // getInstance runs first so the shared loader exists. Both lookups wrap that same loader:
        // createPlayer and setStreamUrl use the one in context for plain keys and the one in extra
        // for package keys.
        EngineLoader loader = (EngineLoader) getInstance().holder;
        VlcPlayerPlugin plugin = new VlcPlayerPlugin(new LongSparseArray<VlcPlayer>(), new AssetLookup(loader), new AssetLookup(loader));
        // The handlers are bound to this new plugin, not to the shared instance, so player calls
        // reach the map created on the line above.
        setUpChannels(messenger, plugin);
        return plugin;
    }

    /**
     * Called by the host when it shows a player view: the player for the id is made and kept.
     */
    public VideoTextureView createView(Context context, long viewId) {
        // Players made here have neither LibVLC nor a MediaPlayer until createPlayer runs, which
        // is why most player calls test mediaPlayer for null. A second view with the same id
        // replaces the earlier entry, because LongSparseArray.put overwrites.
        VlcPlayer player = new VlcPlayer(context);
        ((LongSparseArray) holder).put(viewId, player);
        return player.textureView;
    }

    /**
     * Rethrows any Throwable without declaring it. T is erased at run time, so the cast does
     * nothing and a checked exception passes through unchanged. Callers write throw sneakyThrow(x)
     * so the compiler treats the statement as ending there.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable exception) throws T {
        throw (T) exception;
    }

    /**
     * Binds one ApiChannel per player API method, each with a fresh ApiCodec. With a null plugin
     * every setHandler receives null. A handler's number is only unique within its class: 14 is
     * dispose in PlayerApiHandler and getPlaybackSpeed in PlayerCallHandler, so change class and
     * number together.
     */
    public static void setUpChannels(Messenger messenger, VlcPlayerPlugin plugin) {
        // Every channel name is this prefix followed by the method name, for example the prefix
        // plus "play". The host must use the same names for calls to arrive.
        final String str = "dev.flutter.pigeon.VlcPlayerApi.";

        new ApiChannel(messenger, str + "initialize", new ApiCodec(), null, 10).setHandler(
                plugin != null ? new PlayerApiHandler(plugin, 0) : null);

        new ApiChannel(messenger, str + "create", new ApiCodec(), null, 10).setHandler(
                plugin != null ? new PlayerApiHandler(plugin, 2) : null);

        new ApiChannel(messenger, str + "dispose", new ApiCodec(), null, 10).setHandler(
                plugin != null ? new PlayerApiHandler(plugin, 14) : null);

        new ApiChannel(messenger, str + "setStreamUrl", new ApiCodec(), null, 10).setHandler(
                plugin != null ? new PlayerApiHandler(plugin, 26) : null);

        // From here the calls use PlayerCallHandler, whose numbers count independently of
        // PlayerApiHandler's.
        new ApiChannel(messenger, str + "play", new ApiCodec(), null, 10).setHandler(
                plugin != null ? new PlayerCallHandler(plugin, 5) : null);

        new ApiChannel(messenger, str + "pause", new ApiCodec(), null, 10).setHandler(
                plugin != null ? new PlayerCallHandler(plugin, 6) : null);

        new ApiChannel(messenger, str + "stop", new ApiCodec(), null, 10).setHandler(
                plugin != null ? new PlayerCallHandler(plugin, 7) : null);

        new ApiChannel(messenger, str + "isPlaying", new ApiCodec(), null, 10).setHandler(
                plugin != null ? new PlayerCallHandler(plugin, 8) : null);

        new ApiChannel(messenger, str + "isSeekable", new ApiCodec(), null, 10).setHandler(
                plugin != null ? new PlayerCallHandler(plugin, 9) : null);

        new ApiChannel(messenger, str + "setLooping", new ApiCodec(), null, 10).setHandler(
                plugin != null ? new PlayerCallHandler(plugin, 10) : null);

        new ApiChannel(messenger, str + "seekTo", new ApiCodec(), null, 10).setHandler(
                plugin != null ? new PlayerApiHandler(plugin, 11) : null);

        new ApiChannel(messenger, str + "position", new ApiCodec(), null, 10).setHandler(
                plugin != null ? new PlayerApiHandler(plugin, 22) : null);

        new ApiChannel(messenger, str + "duration", new ApiCodec(), null, 10).setHandler(
                plugin != null ? new PlayerCallHandler(plugin, 3) : null);

        new ApiChannel(messenger, str + "setVolume", new ApiCodec(), null, 10).setHandler(
                plugin != null ? new PlayerCallHandler(plugin, 11) : null);

        new ApiChannel(messenger, str + "getVolume", new ApiCodec(), null, 10).setHandler(
                plugin != null ? new PlayerCallHandler(plugin, 12) : null);

        new ApiChannel(messenger, str + "setPlaybackSpeed", new ApiCodec(), null, 10).setHandler(
                plugin != null ? new PlayerCallHandler(plugin, 13) : null);

        new ApiChannel(messenger, str + "getPlaybackSpeed", new ApiCodec(), null, 10).setHandler(
                plugin != null ? new PlayerCallHandler(plugin, 14) : null);

        new ApiChannel(messenger, str + "takeSnapshot", new ApiCodec(), null, 10).setHandler(
                plugin != null ? new PlayerCallHandler(plugin, 15) : null);

        new ApiChannel(messenger, str + "getSpuTracksCount", new ApiCodec(), null, 10).setHandler(
                plugin != null ? new PlayerCallHandler(plugin, 16) : null);

        new ApiChannel(messenger, str + "getSpuTracks", new ApiCodec(), null, 10).setHandler(
                plugin != null ? new PlayerApiHandler(plugin, 1) : null);

        new ApiChannel(messenger, str + "setSpuTrack", new ApiCodec(), null, 10).setHandler(
                plugin != null ? new PlayerApiHandler(plugin, 3) : null);

        new ApiChannel(messenger, str + "getSpuTrack", new ApiCodec(), null, 10).setHandler(
                plugin != null ? new PlayerApiHandler(plugin, 4) : null);

        new ApiChannel(messenger, str + "setSpuDelay", new ApiCodec(), null, 10).setHandler(
                plugin != null ? new PlayerApiHandler(plugin, 5) : null);

        new ApiChannel(messenger, str + "getSpuDelay", new ApiCodec(), null, 10).setHandler(
                plugin != null ? new PlayerApiHandler(plugin, 6) : null);

        new ApiChannel(messenger, str + "addSubtitleTrack", new ApiCodec(), null, 10).setHandler(
                plugin != null ? new PlayerApiHandler(plugin, 7) : null);

        new ApiChannel(messenger, str + "getAudioTracksCount", new ApiCodec(), null, 10).setHandler(
                plugin != null ? new PlayerApiHandler(plugin, 8) : null);

        new ApiChannel(messenger, str + "getAudioTracks", new ApiCodec(), null, 10).setHandler(
                plugin != null ? new PlayerApiHandler(plugin, 9) : null);

        new ApiChannel(messenger, str + "setAudioTrack", new ApiCodec(), null, 10).setHandler(
                plugin != null ? new PlayerApiHandler(plugin, 10) : null);

        new ApiChannel(messenger, str + "getAudioTrack", new ApiCodec(), null, 10).setHandler(
                plugin != null ? new PlayerApiHandler(plugin, 12) : null);

        new ApiChannel(messenger, str + "setAudioDelay", new ApiCodec(), null, 10).setHandler(
                plugin != null ? new PlayerApiHandler(plugin, 13) : null);

        new ApiChannel(messenger, str + "getAudioDelay", new ApiCodec(), null, 10).setHandler(
                plugin != null ? new PlayerApiHandler(plugin, 15) : null);

        new ApiChannel(messenger, str + "addAudioTrack", new ApiCodec(), null, 10).setHandler(
                plugin != null ? new PlayerApiHandler(plugin, 16) : null);

        new ApiChannel(messenger, str + "getVideoTracksCount", new ApiCodec(), null, 10).setHandler(
                plugin != null ? new PlayerApiHandler(plugin, 17) : null);

        new ApiChannel(messenger, str + "getVideoTracks", new ApiCodec(), null, 10).setHandler(
                plugin != null ? new PlayerApiHandler(plugin, 18) : null);

        new ApiChannel(messenger, str + "setVideoTrack", new ApiCodec(), null, 10).setHandler(
                plugin != null ? new PlayerApiHandler(plugin, 19) : null);

        new ApiChannel(messenger, str + "getVideoTrack", new ApiCodec(), null, 10).setHandler(
                plugin != null ? new PlayerApiHandler(plugin, 20) : null);

        new ApiChannel(messenger, str + "setVideoScale", new ApiCodec(), null, 10).setHandler(
                plugin != null ? new PlayerApiHandler(plugin, 21) : null);

        new ApiChannel(messenger, str + "getVideoScale", new ApiCodec(), null, 10).setHandler(
                plugin != null ? new PlayerApiHandler(plugin, 23) : null);

        new ApiChannel(messenger, str + "setVideoAspectRatio", new ApiCodec(), null, 10).setHandler(
                plugin != null ? new PlayerApiHandler(plugin, 24) : null);

        new ApiChannel(messenger, str + "getVideoAspectRatio", new ApiCodec(), null, 10).setHandler(
                plugin != null ? new PlayerApiHandler(plugin, 25) : null);

        new ApiChannel(messenger, str + "getAvailableRendererServices", new ApiCodec(), null, 10).setHandler(
                plugin != null ? new PlayerApiHandler(plugin, 27) : null);

        new ApiChannel(messenger, str + "startRendererScanning", new ApiCodec(), null, 10).setHandler(
                plugin != null ? new PlayerApiHandler(plugin, 28) : null);

        new ApiChannel(messenger, str + "stopRendererScanning", new ApiCodec(), null, 10).setHandler(
                plugin != null ? new PlayerApiHandler(plugin, 29) : null);

        // Renderer devices, casting and recording use PlayerCallHandler numbers 0, 1, 2 and 4.
        // PlayerApiHandler uses the same numbers for other calls.
        new ApiChannel(messenger, str + "getRendererDevices", new ApiCodec(), null, 10).setHandler(
                plugin != null ? new PlayerCallHandler(plugin, 0) : null);

        new ApiChannel(messenger, str + "castToRenderer", new ApiCodec(), null, 10).setHandler(
                plugin != null ? new PlayerCallHandler(plugin, 1) : null);

        new ApiChannel(messenger, str + "startRecording", new ApiCodec(), null, 10).setHandler(
                plugin != null ? new PlayerCallHandler(plugin, 2) : null);

        new ApiChannel(messenger, str + "stopRecording", new ApiCodec(), null, 10).setHandler(
                plugin != null ? new PlayerCallHandler(plugin, 4) : null);
    }

    /**
     * Completes a player made by createView. It builds LibVLC from the host's options, creates the
     * MediaPlayer, attaches the view's surface at the view's current size, then resolves the media
     * and hands it to setMedia. createView must have run for the same id first, or get returns
     * null and the first field access throws.
     */
    public void createPlayer(CreateMessage message) {
        VlcPlayer player = (VlcPlayer) ((LongSparseArray) holder).get(((Long) message.playerId).longValue());

        // The host's options are copied element by element into a new list, each read as a String,
        // and the player keeps that copy.
        ArrayList vlcOptions = new ArrayList<>();
        if (((List) message.vlcOptions).size() > 0) {
            for (String option : (List<String>) message.vlcOptions) {
                vlcOptions.add(option);
            }
        }

        player.options = vlcOptions;
        // LibVLC takes its options only here at construction. setStreamUrl does not rebuild it, so
        // these options stay for the player's life.
        player.libVLC = new LibVLC(player.context, vlcOptions);
        MediaPlayer mediaPlayer = player.mediaPlayer = new MediaPlayer(player.libVLC);

        VideoTextureView textureView = player.textureView;
        // The size comes from the view as laid out right now. A TextureView that has not been laid
        // out yet reports 0 for both width and height.
        int width = textureView.getWidth();
        int height = textureView.getHeight();
        mediaPlayer.getVLCVout().setWindowSize(width, height);
        player.mediaPlayer.getVLCVout().setVideoSurface(textureView.getSurfaceTexture());

        textureView.setTextureEntry(player.textureEntry);
        textureView.setMediaPlayer(player.mediaPlayer);

        player.mediaPlayer.I(true);
        player.mediaPlayer.setEventListener(new SwitchListener(16));

        boolean isLocal;
        String resource;
        // Type 0 is an asset that is resolved to its lookup key
        if (((Long) message.type).longValue() == 0) {
            String packageName = (String) message.packageName;
            // A package name selects the package-asset lookup in extra, otherwise the plain lookup
            // in context. Both resolved keys go on with isLocal true, while any other type passes
            // the uri through unchanged with isLocal false.
            if (packageName != null) {
                resource = ((AssetLookup) extra).lookup.packageAssetKey((String) message.uri, packageName);
            } else {
                resource = ((AssetLookup) context).lookup.assetKey((String) message.uri);
            }
            isLocal = true;
        } else {
            resource = (String) message.uri;
            isLocal = false;
        }

        player.setMedia(resource, isLocal, (Boolean) message.autoPlay, (Long) message.hwAcc);
    }

    /**
     * Repeats createPlayer's media resolution for an existing player. It creates no new LibVLC or
     * MediaPlayer, so only the media changes.
     */
    public void setStreamUrl(MediaMessage message) {
        // setStreamUrl before createPlayer leaves the player's mediaPlayer unset. What setMedia
        // does then depends on VlcPlayer.
        VlcPlayer player = (VlcPlayer) ((LongSparseArray) holder).get(((Long) message.playerId).longValue());

        boolean isLocal;
        String resource;
        if (((Long) message.type).longValue() == 0) {
            String packageName = (String) message.packageName;
            if (packageName != null) {
                resource = ((AssetLookup) extra).lookup.packageAssetKey((String) message.uri, packageName);
            } else {
                resource = ((AssetLookup) context).lookup.assetKey((String) message.uri);
            }
            isLocal = true;
        } else {
            resource = (String) message.uri;
            isLocal = false;
        }

        player.setMedia(resource, isLocal, (Boolean) message.autoPlay, (Long) message.hwAcc);
    }

    /**
     * The id is in the message's value field. The reply is -1 when createPlayer has not run yet,
     * otherwise the length libVLC reports for the current media.
     */
    public LongMessage getDuration(LongMessage message) {
        VlcPlayer player = (VlcPlayer) ((LongSparseArray) holder).get(message.value.longValue());

        LongMessage value = new LongMessage();
        MediaPlayer mediaPlayer = player.mediaPlayer;
        value.value = mediaPlayer == null ? -1L : mediaPlayer.getLength();

        return value;
    }

    /**
     * Count getters return -1 rather than failing before createPlayer, so the host can tell "no
     * player yet" apart from a real count of 0.
     */
    public LongValueMessage getSpuTracksCount(LongMessage message) {
        VlcPlayer player = (VlcPlayer) ((LongSparseArray) holder).get(message.value.longValue());
        LongValueMessage value = new LongValueMessage(1);
        MediaPlayer mediaPlayer = player.mediaPlayer;
        value.value = mediaPlayer == null ? -1L : mediaPlayer.getSpuTracksCount();

        return value;
    }

    public LongValueMessage getAudioTracksCount(LongMessage message) {
        VlcPlayer player = (VlcPlayer) ((LongSparseArray) holder).get(message.value.longValue());
        LongValueMessage value = new LongValueMessage(0);
        MediaPlayer mediaPlayer = player.mediaPlayer;
        // The ternary is an int expression widened to long, so -1 stays -1 and a count of 3
        // becomes 3L.
        value.value = (long) (mediaPlayer == null ? -1 : mediaPlayer.getAudioTracksCount());

        return value;
    }

    public LongValueMessage getVolume(LongMessage message) {
        VlcPlayer player = (VlcPlayer) ((LongSparseArray) holder).get(message.value.longValue());
        LongValueMessage value = new LongValueMessage(5);
        MediaPlayer mediaPlayer = player.mediaPlayer;
        // Volume is read the same way as the counts, and -1 marks a missing player.
        value.value = (long) (mediaPlayer == null ? -1 : mediaPlayer.getVolume());

        return value;
    }

    /**
     * The player id sits in playerId here, unlike the getters, which carry it in value.
     */
    public void setVolume(LongValueMessage message) {
        VlcPlayer player = (VlcPlayer) ((LongSparseArray) holder).get(message.playerId.longValue());
        long volume = message.value;

        // Setters quietly ignore calls made before createPlayer instead of throwing, and the host
        // gets no signal that nothing changed.
        if (player.mediaPlayer == null) {
            return;
        }

        // Clamping happens before the int cast, so 150 becomes 100 and -5 becomes 0. A long beyond
        // int range is clamped first and therefore cannot wrap in the cast.
        volume = Math.max(0L, Math.min(100L, volume));
        player.mediaPlayer.setVolume((int) volume);
    }

    public DoubleValueMessage getPlaybackRate(LongMessage message) {
        VlcPlayer player = (VlcPlayer) ((LongSparseArray) holder).get(message.value.longValue());
        DoubleValueMessage value = new DoubleValueMessage(0);
        MediaPlayer mediaPlayer = player.mediaPlayer;
        // libVLC keeps the rate as a float, which is widened to double for the reply; the
        // missing-player marker becomes -1.0.
        value.value = (double) (mediaPlayer == null ? -1.0f : mediaPlayer.getRate());

        return value;
    }

    public void setPlaybackSpeed(DoubleValueMessage message) {
        VlcPlayer player = (VlcPlayer) ((LongSparseArray) holder).get(message.playerId.longValue());
        double rate = message.value;

        if (player.mediaPlayer == null) {
            return;
        }

        // Unlike setVolume, no clamping happens here: the host's double is narrowed to float and
        // passed as given.
        player.mediaPlayer.setRate((float) rate);
    }

    public TextValue takeSnapshot(LongMessage message) {
        VlcPlayer player = (VlcPlayer) ((LongSparseArray) holder).get(message.value.longValue());
        TextValue value = new TextValue();
        String base64Image;
        TextureView textureView = player.textureView;

        if (textureView == null) {
            base64Image = "";
        } else {
            // getBitmap copies the view's current content at the view's own size, so a snapshot of
            // a small view has low resolution whatever the video's size.
            Bitmap imageBitmap = textureView.getBitmap();
            // The JPEG is held in memory twice before encoding, once in the stream and once in the
            // array that toByteArray copies out.
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            imageBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            // NO_WRAP keeps line breaks out of the string. The image is JPEG at quality 100, and
            // with no texture view the result is "".
            base64Image = Base64.encodeToString(outputStream.toByteArray(), Base64.NO_WRAP);
        }

        value.text = base64Image;

        return value;
    }

    public TrackMapMessage getRendererDevices(LongMessage message) {
        VlcPlayer player = (VlcPlayer) ((LongSparseArray) holder).get(message.value.longValue());
        TrackMapMessage value = new TrackMapMessage();
        HashMap tracks = new HashMap<>();

        ArrayList items = player.rendererItems;
        // A null list, before startRendererDiscovery has run, and an empty list both lead to an
        // empty map in the reply.
        if (items != null) {
            Iterator iterator = items.iterator();
            if (iterator.hasNext()) {
                iterator.next().getClass();
                SwitchFunction.fail();
                return null;
            }
        }

        value.tracks = tracks;

        return value;
    }

    /**
     * The number from the message goes straight to libVLC, which picks the subtitle track by that
     * value. getSpuTracks lists the values as map keys.
     */
    public void setSpuTrack(LongValueMessage message) {
        VlcPlayer player = (VlcPlayer) ((LongSparseArray) holder).get(message.playerId.longValue());
        long spuTrackNumber = message.value;

        if (player.mediaPlayer == null) {
            return;
        }

        player.mediaPlayer.setSpuTrack(spuTrackNumber);
    }

    public LongValueMessage getSpuDelayValue(LongMessage message) {
        VlcPlayer player = (VlcPlayer) ((LongSparseArray) holder).get(message.value.longValue());
        LongValueMessage value = new LongValueMessage(1);
        MediaPlayer mediaPlayer = player.mediaPlayer;
        // The delay is returned as libVLC reports it, with -1 when there is no MediaPlayer.
        value.value = mediaPlayer == null ? -1L : mediaPlayer.getSpuDelay();

        return value;
    }

    public void setSpuDelay(LongValueMessage message) {
        VlcPlayer player = (VlcPlayer) ((LongSparseArray) holder).get(message.playerId.longValue());
        // intValue keeps the low 32 bits, so a delay outside int range wraps rather than
        // saturating. setAudioDelay, by contrast, passes the full long.
        int spuDelay = message.value.intValue();

        if (player.mediaPlayer == null) {
            return;
        }

        player.mediaPlayer.setSpuDelay(spuDelay);
    }

    /**
     * Builds an id-to-name map from libVLC's track descriptions. No MediaPlayer, a null array or
     * an empty array all give an empty map. Because ids are keys, a repeated id keeps only its
     * last name, and the map's order is HashMap order, not track order.
     */
    public TrackMapMessage getAudioTracks(LongMessage message) {
        VlcPlayer player = (VlcPlayer) ((LongSparseArray) holder).get(message.value.longValue());
        TrackMapMessage value = new TrackMapMessage();
        MediaPlayer mediaPlayer = player.mediaPlayer;
        HashMap audioTracks;
        if (mediaPlayer == null) {
            audioTracks = new HashMap<>();
        } else {
            MediaPlayer.TrackDescription[] descriptions = mediaPlayer.getAudioTracks();
            audioTracks = new HashMap<>();
            if (descriptions != null && descriptions.length > 0) {
                for (MediaPlayer.TrackDescription description : descriptions) {
                    audioTracks.put(description.id, description.name);
                }
            }
        }

        value.tracks = audioTracks;
        return value;
    }

    /**
     * Returns the selected subtitle track value from libVLC, widened from int to long, or -1
     * without a MediaPlayer.
     */
    public LongMessage getSpuTrack(LongMessage message) {
        VlcPlayer player = (VlcPlayer) ((LongSparseArray) holder).get(message.value.longValue());

        LongMessage value = new LongMessage();
        MediaPlayer mediaPlayer = player.mediaPlayer;
        value.value = (long) (mediaPlayer == null ? -1 : mediaPlayer.getSpuTrack());

        return value;
    }

    public LongMessage getAudioTrack(LongMessage message) {
        VlcPlayer player = (VlcPlayer) ((LongSparseArray) holder).get(message.value.longValue());

        LongMessage value = new LongMessage();
        MediaPlayer mediaPlayer = player.mediaPlayer;
        value.value = (long) (mediaPlayer == null ? -1 : mediaPlayer.getAudioTrack());

        return value;
    }

    public void setAudioTrack(LongValueMessage message) {
        VlcPlayer player = (VlcPlayer) ((LongSparseArray) holder).get(message.playerId.longValue());
        // Narrowed with intValue, as for subtitle delay, so values outside int range wrap.
        int audioTrack = message.value.intValue();

        if (player.mediaPlayer == null) {
            return;
        }

        player.mediaPlayer.setAudioTrack(audioTrack);
    }

    /**
     * Audio delay is read like subtitle delay, with -1 for a missing player.
     */
    public LongValueMessage getAudioDelayValue(LongMessage message) {
        VlcPlayer player = (VlcPlayer) ((LongSparseArray) holder).get(message.value.longValue());
        LongValueMessage value = new LongValueMessage(3);
        MediaPlayer mediaPlayer = player.mediaPlayer;
        value.value = (long) (mediaPlayer == null ? -1 : mediaPlayer.getAudioDelay());

        return value;
    }

    public void setAudioDelay(LongValueMessage message) {
        VlcPlayer player = (VlcPlayer) ((LongSparseArray) holder).get(message.playerId.longValue());
        long delay = message.value;

        if (player.mediaPlayer == null) {
            return;
        }

        // The long is passed whole, unlike setSpuDelay, which narrows to int first.
        player.mediaPlayer.setAudioDelay(delay);
    }

    /**
     * Built the same way as getAudioTracks, over subtitle descriptions, with the same empty-map
     * cases.
     */
    public TrackMapMessage getSpuTracks(LongMessage message) {
        VlcPlayer player = (VlcPlayer) ((LongSparseArray) holder).get(message.value.longValue());
        TrackMapMessage value = new TrackMapMessage();
        MediaPlayer mediaPlayer = player.mediaPlayer;
        HashMap spuTracks;
        if (mediaPlayer == null) {
            spuTracks = new HashMap<>();
        } else {
            MediaPlayer.TrackDescription[] descriptions = mediaPlayer.getSpuTracks();
            spuTracks = new HashMap<>();
            if (descriptions != null && descriptions.length > 0) {
                for (MediaPlayer.TrackDescription description : descriptions) {
                    spuTracks.put(description.id, description.name);
                }
            }
        }

        value.tracks = spuTracks;
        return value;
    }

    /**
     * The same build again, over video descriptions.
     */
    public TrackMapMessage getVideoTracks(LongMessage message) {
        VlcPlayer player = (VlcPlayer) ((LongSparseArray) holder).get(message.value.longValue());
        TrackMapMessage value = new TrackMapMessage();
        MediaPlayer mediaPlayer = player.mediaPlayer;
        HashMap videoTracks;
        if (mediaPlayer == null) {
            videoTracks = new HashMap<>();
        } else {
            MediaPlayer.TrackDescription[] descriptions = mediaPlayer.getVideoTracks();
            videoTracks = new HashMap<>();
            if (descriptions != null && descriptions.length > 0) {
                for (MediaPlayer.TrackDescription description : descriptions) {
                    videoTracks.put(description.id, description.name);
                }
            }
        }

        value.tracks = videoTracks;
        return value;
    }

    public LongMessage getVideoTrack(LongMessage message) {
        VlcPlayer player = (VlcPlayer) ((LongSparseArray) holder).get(message.value.longValue());

        LongMessage value = new LongMessage();
        MediaPlayer mediaPlayer = player.mediaPlayer;
        value.value = (long) (mediaPlayer == null ? -1 : mediaPlayer.getVideoTrack());

        return value;
    }

    public void setVideoTrack(LongValueMessage message) {
        VlcPlayer player = (VlcPlayer) ((LongSparseArray) holder).get(message.playerId.longValue());
        int trackNumber = message.value.intValue();

        if (player.mediaPlayer == null) {
            return;
        }

        player.mediaPlayer.setVideoTrack(trackNumber);
    }

    /**
     * Unlike the audio and subtitle counts, this reply is a LongMessage rather than a
     * LongValueMessage.
     */
    public LongMessage getVideoTracksCount(LongMessage message) {
        VlcPlayer player = (VlcPlayer) ((LongSparseArray) holder).get(message.value.longValue());

        LongMessage value = new LongMessage();
        MediaPlayer mediaPlayer = player.mediaPlayer;
        value.value = (long) (mediaPlayer == null ? -1 : mediaPlayer.getVideoTracksCount());

        return value;
    }

    public void setVideoScale(DoubleValueMessage message) {
        VlcPlayer player = (VlcPlayer) ((LongSparseArray) holder).get(message.playerId.longValue());
        // The double is narrowed to float before it reaches libVLC, so very small differences in
        // the host's value can be lost.
        float scale = message.value.floatValue();

        if (player.mediaPlayer == null) {
            return;
        }

        player.mediaPlayer.setScale(scale);
    }

    public DoubleValueMessage getVideoScale(LongMessage message) {
        VlcPlayer player = (VlcPlayer) ((LongSparseArray) holder).get(message.value.longValue());

        DoubleValueMessage value = new DoubleValueMessage(1);
        MediaPlayer mediaPlayer = player.mediaPlayer;
        // The float scale is widened to double, with -1.0 when there is no MediaPlayer.
        value.value = (double) (mediaPlayer == null ? -1.0f : mediaPlayer.getScale());

        return value;
    }

    public void setAspectRatio(StringValueMessage message) {
        VlcPlayer player = (VlcPlayer) ((LongSparseArray) holder).get(message.playerId.longValue());
        String ratio = message.value;

        if (player.mediaPlayer == null) {
            return;
        }

        // The ratio string reaches libVLC unchanged, so it must already be in a form libVLC reads,
        // such as "16:9".
        player.mediaPlayer.setAspectRatio(ratio);
    }

    public ValueBox stopRecording(LongMessage message) {
        MediaPlayer mediaPlayer = ((VlcPlayer) ((LongSparseArray) holder).get(message.value.longValue())).mediaPlayer;
        // record with a null directory stops recording in libVLC. Without a MediaPlayer the reply
        // is TRUE, the same as a successful stop.
        Boolean result = mediaPlayer == null ? Boolean.TRUE : Boolean.valueOf(mediaPlayer.record(null));

        ValueBox value = new ValueBox();
        value.value = result;

        return value;
    }

    public StringValueMessage getVideoAspectRatio(LongMessage message) {
        VlcPlayer player = (VlcPlayer) ((LongSparseArray) holder).get(message.value.longValue());

        StringValueMessage value = new StringValueMessage();
        MediaPlayer mediaPlayer = player.mediaPlayer;
        // An empty string stands for a missing player here, since the reply is text rather than a
        // number.
        value.value = mediaPlayer == null ? "" : mediaPlayer.getAspectRatio();

        return value;
    }

    /**
     * The current playback time as libVLC reports it, or -1 before createPlayer. seekToTime takes
     * a value in the same scale.
     */
    public LongValueMessage getTime(LongMessage message) {
        VlcPlayer player = (VlcPlayer) ((LongSparseArray) holder).get(message.value.longValue());

        LongValueMessage value = new LongValueMessage(2);
        MediaPlayer mediaPlayer = player.mediaPlayer;
        value.value = mediaPlayer == null ? -1L : mediaPlayer.getTime();

        return value;
    }

    public void seekToTime(LongValueMessage args) {
        VlcPlayer player = (VlcPlayer) ((LongSparseArray) holder).get(args.playerId.longValue());
        // The long is narrowed to int, so targets past Integer.MAX_VALUE wrap before reaching
        // nativeSetTime.
        int time = args.value.intValue();
        MediaPlayer mediaPlayer = player.mediaPlayer;

        if (mediaPlayer == null) {
            return;
        }

        mediaPlayer.nativeSetTime(time, false);
    }

    public ValueBox isPlaying(LongMessage message) {
        VlcPlayer player = (VlcPlayer) ((LongSparseArray) holder).get(message.value.longValue());

        ValueBox value = new ValueBox();
        MediaPlayer mediaPlayer = player.mediaPlayer;
        // A missing player reads as not playing rather than as an error.
        value.value = mediaPlayer == null ? false : mediaPlayer.isPlaying();

        return value;
    }

    public ValueBox isSeekable(LongMessage message) {
        VlcPlayer player = (VlcPlayer) ((LongSparseArray) holder).get(message.value.longValue());

        ValueBox value = new ValueBox();
        MediaPlayer mediaPlayer = player.mediaPlayer;
        // A missing player also reads as not seekable.
        value.value = mediaPlayer == null ? false : mediaPlayer.isSeekable();

        return value;
    }

    /**
     * Attaches an external subtitle as a libVLC slave. Uri.parse does not validate the string, so
     * a bad uri only shows up inside libVLC. The select flag decides whether the new track becomes
     * active.
     */
    public void addSubtitleTrack(TrackMessage args) {
        VlcPlayer player = (VlcPlayer) ((LongSparseArray) holder).get(args.playerId.longValue());
        String uri = args.uri;
        boolean select = args.isSelected;
        MediaPlayer mediaPlayer = player.mediaPlayer;

        if (mediaPlayer == null) {
            return;
        }

        final int TYPE_SUBTITLE = 0;
        mediaPlayer.addSlave(TYPE_SUBTITLE, Uri.parse(uri), select);
    }

    /**
     * The same attachment as addSubtitleTrack, with the audio slave type.
     */
    public void addAudioTrack(TrackMessage args) {
        VlcPlayer player = (VlcPlayer) ((LongSparseArray) holder).get(args.playerId.longValue());
        String uri = args.uri;
        boolean select = args.isSelected;
        MediaPlayer mediaPlayer = player.mediaPlayer;

        if (mediaPlayer == null) {
            return;
        }

        final int TYPE_AUDIO = 1;
        mediaPlayer.addSlave(TYPE_AUDIO, Uri.parse(uri), select);
    }

    /**
     * Checks isPlaying first, so a call on a paused or stopped player has no effect.
     */
    public void pausePlayer(LongMessage message) {
        VlcPlayer player = (VlcPlayer) ((LongSparseArray) holder).get(message.value.longValue());

        MediaPlayer mediaPlayer = player.mediaPlayer;
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            player.mediaPlayer.pause();
        }
    }

    /**
     * Starts playback only when not already playing, so repeated calls do not restart the media.
     */
    public void resumePlayer(LongMessage message) {
        VlcPlayer player = (VlcPlayer) ((LongSparseArray) holder).get(message.value.longValue());

        MediaPlayer mediaPlayer = player.mediaPlayer;
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            player.mediaPlayer.play();
        }
    }

    /**
     * Returns early without a MediaPlayer or once the player is disposed. Otherwise it pauses
     * playback if needed, and with no renderer items it calls D and then play. rendererItems must
     * already be a list, which startRendererDiscovery sets up.
     */
    public void castToRenderer(LongMessage message) {
        VlcPlayer player = (VlcPlayer) ((LongSparseArray) holder).get(message.value.longValue());

        MediaPlayer mediaPlayer = player.mediaPlayer;
        if (mediaPlayer == null || player.disposed) {
            return;
        }

        if (mediaPlayer.isPlaying()) {
            player.mediaPlayer.pause();
        }

        Iterator iterator = player.rendererItems.iterator();
        if (!iterator.hasNext()) {
            player.mediaPlayer.D();
            player.mediaPlayer.play();
            return;
        }

        iterator.next().getClass();
        SwitchFunction.fail();
    }

    /**
     * Stops only while playing, so a paused player is left paused rather than stopped.
     */
    public void stopIfPlaying(LongMessage message) {
        VlcPlayer player = (VlcPlayer) ((LongSparseArray) holder).get(message.value.longValue());

        MediaPlayer mediaPlayer = player.mediaPlayer;
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            player.mediaPlayer.stop();
        }
    }

    /**
     * Each discoverer is stopped before it is released, then both lists are cleared so a later
     * scan starts empty. Afterwards the player is paused, D is called and play follows, which
     * resumes even a player that was paused before. The lists must exist, so
     * startRendererDiscovery must have run first.
     */
    public void stopRendererScanning(LongMessage message) {
        VlcPlayer player = (VlcPlayer) ((LongSparseArray) holder).get(message.value.longValue());

        if (player.mediaPlayer != null && !player.disposed) {
            ArrayList discoverers = player.rendererDiscoverers;
            int size = discoverers.size();
            for (int index = 0; index < size; index++) {
                RendererDiscoverer discoverer = (RendererDiscoverer) discoverers.get(index);
                discoverer.stop();
                discoverer.release();
            }

            player.rendererDiscoverers.clear();
            player.rendererItems.clear();

            MediaPlayer mediaPlayer = player.mediaPlayer;
            if (mediaPlayer != null) {
                mediaPlayer.pause();
                player.mediaPlayer.D();
                player.mediaPlayer.play();
            }
        }
    }

    /**
     * Appends "--loop" or "--no-loop" to the current Media's options. When no media is set yet
     * nothing happens, so this must follow createPlayer or setStreamUrl.
     */
    public void setLooping(PairBox args) {
        VlcPlayer player = (VlcPlayer) ((LongSparseArray) holder).get(((Long) args.first).longValue());
        boolean looping = (Boolean) args.second;

        MediaPlayer mediaPlayer = player.mediaPlayer;
        if (mediaPlayer != null && mediaPlayer.getMedia() != null) {
            IMedia media = player.mediaPlayer.getMedia();
            final String LOOP_OPTION_ENABLED = "--loop";
            final String LOOP_OPTION_DISABLED = "--no-loop";

            String loopOption = looping ? LOOP_OPTION_ENABLED : LOOP_OPTION_DISABLED;
            ((Media) media).addOption(loopOption);
        }
    }

    public ListMessage getRendererServices(LongMessage message) {
        VlcPlayer player = (VlcPlayer) ((LongSparseArray) holder).get(message.value.longValue());
        ListMessage value = new ListMessage();
        LibVLC libVLC = player.libVLC;
        ArrayList services;
        // Without LibVLC, that is before createPlayer, the reply carries an empty list.
        if (libVLC == null) {
            services = new ArrayList<>();
        } else {
            RendererDiscoverer.Description[] descriptions = RendererDiscoverer.list(libVLC);
            services = new ArrayList<>();
            if (descriptions.length > 0) {
                RendererDiscoverer.Description description = descriptions[0];
                throw null;
            }
        }

        value.items = services;
        return value;
    }

    public void startRendererDiscovery(LongMessage message) {
        VlcPlayer player = (VlcPlayer) ((LongSparseArray) holder).get(message.value.longValue());

        // Each call swaps in new empty lists for discoverers and items. stopRendererScanning and
        // castToRenderer depend on these lists being non-null.
        if (player.libVLC != null) {
            player.rendererDiscoverers = new ArrayList<>();
            player.rendererItems = new ArrayList<>();
            RendererDiscoverer.Description[] descriptions = RendererDiscoverer.list(player.libVLC);

            if (descriptions.length > 0) {
                RendererDiscoverer.Description description = descriptions[0];
                throw null;
            }
        }
    }

    /**
     * mediaPlayer is used directly, so createPlayer must have run for this id. The directory goes
     * to libVLC's record, and the reply carries its boolean result.
     */
    public ValueBox startRecording(StringValueMessage args) {
        VlcPlayer player = (VlcPlayer) ((LongSparseArray) holder).get(args.playerId.longValue());
        String directory = args.value;
        Boolean started = player.mediaPlayer.record(directory);

        ValueBox value = new ValueBox();
        value.value = started;

        return value;
    }

    /**
     * Accessibility role: context holds a FlutterJNI, and the action goes to it unchanged.
     */
    public void dispatchSemanticsAction(int virtualViewId, io.flutter.view.AccessibilityBridge.Action action) {
        ((FlutterJNI) context).dispatchSemanticsAction(virtualViewId, action);
    }

    /**
     * The same forwarding, with an extra argument for actions that carry data.
     */
    public void dispatchSemanticsActionWithArgs(int virtualViewId, io.flutter.view.AccessibilityBridge.Action action, Serializable args) {
        ((FlutterJNI) context).dispatchSemanticsAction(virtualViewId, action, args);
    }

    @Override
    public void onMessage(ByteBuffer buffer, ReplyCallback reply) {
        // This instance was made by setStreamHandler. context holds the sink of the open stream or
        // null, holder the host's handler, and extra the channel instance whose context and extra
        // are the name and codec.
        AtomicReference activeSink = (AtomicReference) context;
        EventStreamHandler handler = (EventStreamHandler) holder;
        VlcPlayerPlugin channel = (VlcPlayerPlugin) extra;
        String name = (String) channel.context;
        MethodCodec codec = (MethodCodec) channel.extra;
        CallMessage call = codec.decodeMethodCall(buffer);
        String method = (String) call.method;
        Object arguments = call.arguments;

        // "listen" opens a stream, "cancel" closes it, and any other method gets an empty reply.
        if (method.equals("listen")) {
            ChannelSink sink = new ChannelSink(this);
            // A second listen swaps in the new sink first and cancels the old stream. A failure in
            // that cancel is only logged, so the new listen still goes ahead.
            if (activeSink.getAndSet(sink) != null) {
                try {
                    handler.onCancel();
                } catch (RuntimeException exception) {
                    Log.e("EventChannel#" + name, "Failed to close existing event stream", exception);
                }
            }
            try {
                // The sink is stored before listen runs. If listen throws, the sink is cleared
                // again and the host gets an error envelope carrying the exception's message.
                handler.listen(arguments, sink);
                reply.reply(codec.encodeSuccess(null));
            } catch (RuntimeException exception) {
                activeSink.set(null);
                Log.e("EventChannel#" + name, "Failed to open event stream", exception);
                reply.reply(codec.encodeError("error", exception.getMessage(), null));
            }
        } else {
            if (!method.equals("cancel")) {
                reply.reply(null);
                return;
            }
            // getAndSet clears the sink before onCancel runs, so a cancel that throws still leaves
            // no active stream. Cancelling with no stream open replies with an error, not success.
            if (activeSink.getAndSet(null) != null) {
                try {
                    handler.onCancel();
                    reply.reply(codec.encodeSuccess(null));
                } catch (RuntimeException exception) {
                    Log.e("EventChannel#" + name, "Failed to close event stream", exception);
                    reply.reply(codec.encodeError("error", exception.getMessage(), null));
                }
            } else {
                reply.reply(codec.encodeError("error", "No active stream to cancel", null));
            }
        }
    }

    /**
     * Registers a new instance under this channel's name. It holds the handler and a fresh empty
     * sink reference, and its extra points back here for the name and codec. A null handler
     * registers null for the name. Each call makes a new reference, so a stream opened under an
     * earlier handler is not cancelled here.
     */
    public void setStreamHandler(EventStreamHandler handler) {
        String name = (String) context;
        Messenger messenger = (Messenger) holder;
        VlcPlayerPlugin incoming;
        if (handler == null) {
            incoming = null;
        } else {
            incoming = new VlcPlayerPlugin();
            incoming.extra = this;
            incoming.context = new AtomicReference<>(null);
            incoming.holder = handler;
        }
        messenger.setMessageHandler(name, incoming);
    }

    @Override
    public void initTrackOutput(TimeAdjuster timeAdjuster, OutputSink output, IdGenerator idGenerator) {
        // Must run before writeSample, which reads the adjuster stored here and the track stored
        // in extra.
        this.context = timeAdjuster;

        // The track id is read only after nextId and ensureInitialized. createCaptionTracks
        // follows the same order.
        idGenerator.nextId();
        idGenerator.ensureInitialized();

        SampleOutput trackOutput = output.track(idGenerator.trackId, 5);
        this.extra = trackOutput;
        // The track receives the format from holder at once, before any sample arrives.
        trackOutput.setFormat((TrackFormat) this.holder);
    }

    @Override
    public void writeSample(ByteReader data) {
        Checks.checkNotNull((TimeAdjuster) this.context);

        TimeAdjuster mediaClock = (TimeAdjuster) this.context;
        long sampleTimeUs;
        // -9223372036854775807L marks an unset time
        synchronized (mediaClock) {
            long lastTimestampUs = mediaClock.lastTimestampUs;
            sampleTimeUs = lastTimestampUs != -9223372036854775807L
                    ? lastTimestampUs + mediaClock.offsetUs
                    : mediaClock.firstSampleTimestampUs();
        }

        TimeAdjuster clock = (TimeAdjuster) this.context;
        long offsetUs;
        synchronized (clock) {
            offsetUs = clock.offsetUs;
        }

        // Samples are dropped while either value is still the unset marker, so nothing is written
        // before the adjuster has a time base.
        if (sampleTimeUs != -9223372036854775807L && offsetUs != -9223372036854775807L) {
            TrackFormat format = (TrackFormat) this.holder;

            // The format is rebuilt and re-sent only when the offset changes, so offsets 0, 0, 5
            // send it once more, for the 5. holder keeps the newest format for the next
            // comparison.
            if (offsetUs != format.subsampleOffsetUs) {
                TrackFormatBuilder builder = format.buildUpon();
                builder.subsampleOffsetUs = offsetUs;
                TrackFormat formatWithOffset = new TrackFormat(builder);
                this.holder = formatWithOffset;
                ((SampleOutput) this.extra).setFormat(formatWithOffset);
            }

            // The size is taken before writeData. The same size goes to writeMetadata, so the
            // whole remainder is one sample flagged as a key frame at offset 0.
            int size = data.bytesLeft();
            ((SampleOutput) this.extra).writeData(data, size, 0);
            ((SampleOutput) this.extra).writeMetadata(sampleTimeUs, MediaCodec.BUFFER_FLAG_KEY_FRAME, size, 0, null);
        }
    }

    /**
     * Position of the StreamInput last set by extractMedia, or -1 before any input exists.
     */
    public long getCurrentInputPosition() {
        StreamInput input = (StreamInput) this.extra;
        if (input != null) {
            return input.position;
        }
        return -1L;
    }

    /**
     * Wraps the source in a StreamInput, keeps it in extra, and on the first call picks an
     * extractor. With exactly one extractor that one is taken; otherwise it is the first whose
     * sniff accepts the input. Later calls find the choice in context and return before init, so
     * init runs only once. Checked exceptions leave unchecked through sneakyThrow.
     */
    public void extractMedia(
            ByteSource extractorInput,
            Uri uri,
            Map responseHeaders,
            long position,
            long length,
            ExtractorSink outputConsumer) {
        try {
            StreamInput input = new StreamInput(extractorInput, position, length);
            this.extra = input;

            // An extractor already chosen means a later call, so only the input in extra is
            // replaced.
            if ((ContainerExtractor) this.context != null) {
                return;
            }

            ContainerExtractor[] extractors = ((ExtractorFactory) this.holder).createExtractors(uri, responseHeaders);
            int expectedSize = extractors.length;
            // A negative count fails here before the builder is sized.
            CollectUtil.checkNonnegative("expectedSize", expectedSize);
            ListBuilder collector = new ListBuilder(expectedSize);

            // With exactly one extractor there is no sniffing, and it is used even if it cannot
            // read the stream.
            if (extractors.length != 1) {
                for (ContainerExtractor extractor : extractors) {
                    try {
                        if (extractor.sniff(input)) {
                            this.context = extractor;
                            // peekPosition goes back to 0 after each attempt, so the next
                            // extractor, or the chosen one in init, starts at the beginning.
                            input.peekPosition = 0;
                            break;
                        }
                        // A rejecting extractor adds its failure details. An EOFException adds
                        // nothing and only moves on to the next extractor.
                        collector.add(extractor.sniffFailureDetails());
                    } catch (EOFException exception) {
                        // An early end of input only fails this extractor
                    } catch (Throwable throwable) {
                        // Sniffing must not move the read position unless an extractor was chosen.
                        // The check runs before a rethrow as well as after each normal attempt.
                        Checks.checkState((ContainerExtractor) this.context != null || input.position == position);
                        input.peekPosition = 0;
                        throw throwable;
                    }

                    Checks.checkState((ContainerExtractor) this.context != null || input.position == position);
                    input.peekPosition = 0;
                }

                // When every extractor rejects the input, the message lists each one as
                // SwitchFunction maps it, joined by ", ". Mapped values "A" and "B" give "None of
                // the available extractors (A, B) could read the stream."
                if ((ContainerExtractor) this.context == null) {
                    String errorMessage = "None of the available extractors ("
                            + new TextValue(", ").join(
                                    CollectUtil.transform(FrozenList.copyOfArray(extractors), new SwitchFunction(4)))
                            + ") could read the stream.";
                    // getClass throws NullPointerException when uri is null, before the exception
                    // is built.
                    uri.getClass();
                    FrozenArrayList failures = collector.build();
                    UnrecognizedFormatException exception = new UnrecognizedFormatException(errorMessage, null, false, 1);
                    FrozenList.copyOfCollection(failures);
                    throw exception;
                }
            } else {
                this.context = extractors[0];
            }

            ((ContainerExtractor) this.context).init(outputConsumer);
        } catch (Throwable thrown) {
            // Any failure, checked or not, leaves the method unchecked, so the signature needs no
            // throws clause.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public int getNextEventTimeIndex(long timeUs) {
        // extra must hold event times sorted ascending for the binary search to hold.
        long[] times = (long[]) this.extra;

        // An index at or past the array's end means no later event and becomes -1, so callers must
        // test for -1 before using the result.
        int next = PlatformUtil.binarySearchCeil(times, timeUs, false);
        if (next < times.length) {
            return next;
        }

        return -1;
    }

    @Override
    public int getEventTimeCount() {
        // With no events the count is 0, and getEventTime then accepts no index at all.
        return ((long[]) this.extra).length;
    }

    @Override
    public long getEventTime(int index) {
        long[] times = (long[]) this.extra;
        // The index must lie in [0, getEventTimeCount()).
        Checks.checkArgument(index >= 0);
        Checks.checkArgument(index < times.length);

        return times[index];
    }

    /**
     * Fills a template. holder has one more text part than context has substitution types; each
     * part is followed by its substitution, and the last part closes the string. Type 1 inserts
     * representationId as is. Types 2, 3 and 4 format segmentNumber, bandwidth and time with the
     * matching pattern in extra. Any other type inserts nothing. With parts "seg-" and ".ts", type
     * 3, pattern "%05d" and bandwidth 42, the result is "seg-00042.ts".
     */
    public String formatMessage(String representationId, long segmentNumber, int bandwidth, long time) {
        ArrayList formats = (ArrayList) this.extra;
        ArrayList types = (ArrayList) this.context;
        StringBuilder text = new StringBuilder();

        int index = 0;
        while (true) {
            int size = types.size();
            ArrayList parts = (ArrayList) this.holder;
            if (index >= size) {
                // parts must have exactly types.size() + 1 entries, since the last one is appended
                // once the loop ends. If parts is as long as types, this get throws
                // IndexOutOfBoundsException.
                return text.append((String) parts.get(types.size())).toString();
            }

            text.append((String) parts.get(index));

            // Each type must be an Integer; a null entry throws on intValue before anything is
            // appended for it.
            if (((Integer) types.get(index)).intValue() == 1) {
                text.append(representationId);
            } else if (((Integer) types.get(index)).intValue() == 2) {
                // Locale.US keeps the digits ASCII whatever the device locale, so a pattern like
                // "%05d" always yields Latin digits.
                text.append(String.format(Locale.US, (String) formats.get(index), Long.valueOf(segmentNumber)));
            } else if (((Integer) types.get(index)).intValue() == 3) {
                text.append(String.format(Locale.US, (String) formats.get(index), Integer.valueOf(bandwidth)));
            } else if (((Integer) types.get(index)).intValue() == 4) {
                text.append(String.format(Locale.US, (String) formats.get(index), Long.valueOf(time)));
            }

            index++;
        }
    }

    @Override
    public List getCues(long timeUs) {
        // holder has the cue entries and context a flat array of two times per entry, so entry i
        // uses times[2i] and times[2i + 1].
        List subtitles = (List) this.holder;
        ArrayList result = new ArrayList<>();
        ArrayList unpositionedCues = new ArrayList<>();

        for (int index = 0; index < subtitles.size(); index++) {
            long[] times = (long[]) this.context;
            int timeIndex = index * 2;

            // The interval is half-open: for the pair 1000 and 2000, the cue shows at 1000 and at
            // 1999 but not at 2000.
            if (times[timeIndex] <= timeUs && timeUs < times[timeIndex + 1]) {
                CueEntry entry = (CueEntry) subtitles.get(index);
                CueData cue = entry.cue;

                // -Float.MAX_VALUE marks a cue without a set line
                if (cue.line == -Float.MAX_VALUE) {
                    // Cues without a line are held back and added after all the positioned ones.
                    unpositionedCues.add(entry);
                } else {
                    result.add(cue);
                }
            }
        }

        // Sorting happens before lines are assigned, so the comparator's order decides which
        // unpositioned cue gets which line.
        Collections.sort(unpositionedCues, new SwitchComparator(15));

        for (int index = 0; index < unpositionedCues.size(); index++) {
            CueData cue = ((CueEntry) unpositionedCues.get(index)).cue;

            // Each held-back cue is copied with line -1 - index and line type 1, so the first gets
            // -1, the second -2 and so on. Every other field is kept as it was.
            CueData finalCue = new CueData(
                    cue.text,
                    cue.textAlignment,
                    cue.multiRowAlignment,
                    cue.bitmap,
                    -1 - index,
                    1,
                    cue.lineAnchor,
                    cue.position,
                    cue.positionAnchor,
                    cue.textSizeType,
                    cue.textSize,
                    cue.size,
                    cue.bitmapHeight,
                    cue.windowColorSet,
                    cue.windowColor,
                    cue.verticalType,
                    cue.shearDegrees
            );
            result.add(finalCue);
        }

        return result;
    }

    /**
     * Opens one track per caption format in holder order and stores each in the matching context
     * slot, so slot i belongs to format i. Only CEA-608 and CEA-708 types pass. Any other type
     * throws after its track has been opened but before its format is set.
     */
    public void createCaptionTracks(OutputSink output, IdGenerator idGenerator) {
        SampleOutput[] outputs = (SampleOutput[]) this.context;
        for (int index = 0; index < outputs.length; index++) {
            idGenerator.nextId();
            idGenerator.ensureInitialized();

            SampleOutput trackOutput = output.track(idGenerator.trackId, 3);
            TrackFormat format = (TrackFormat) ((List) this.holder).get(index);

            final String mimeType = format.sampleMimeType;
            final boolean hasValidMimeType = "application/cea-608".equals(mimeType)
                    || "application/cea-708".equals(mimeType);
            Checks.checkArgumentWithMessage("Invalid closed caption MIME type provided: " + mimeType, hasValidMimeType);

            String id = format.id;

            // A format without an id takes the generator's formatId, read after ensureInitialized.
            if (id == null) {
                idGenerator.ensureInitialized();
                id = idGenerator.formatId;
            }

            // Only id, the two types, selection flags, language, accessibility channel and
            // initialization data are carried over. The container type here is the normalized
            // "video/mp2t".
            TrackFormatBuilder mediaFormat = new TrackFormatBuilder();
            mediaFormat.id = id;
            mediaFormat.containerMimeType = MimeTypeUtil.normalize("video/mp2t");
            mediaFormat.sampleMimeType = MimeTypeUtil.normalize(mimeType);
            mediaFormat.selectionFlags = format.selectionFlags;
            mediaFormat.language = format.language;
            mediaFormat.accessibilityChannel = format.accessibilityChannel;
            mediaFormat.initializationData = format.initializationData;
            trackOutput.setFormat(new TrackFormat(mediaFormat));
            outputs[index] = trackOutput;
        }
    }

    /**
     * Makes sure extra holds the next line. A pushed-back line is taken from context as is;
     * otherwise lines come from the reader, trimmed, with blank ones skipped. It returns false
     * only at end of input, leaving extra null, and calling it again before readNextLine keeps the
     * same line.
     */
    public boolean advanceReader() throws IOException {
        ArrayDeque lines = (ArrayDeque) this.context;
        if ((String) this.extra == null) {
            if (!lines.isEmpty()) {
                this.extra = lines.poll();
                return true;
            }

            String result;
            do {
                String line = ((BufferedReader) this.holder).readLine();
                this.extra = line;
                if (line == null) {
                    return false;
                }
                // A line of only spaces trims to "", so the loop reads on to the next one.
                result = line.trim();
                this.extra = result;
            } while (result.isEmpty());
        }

        return true;
    }

    /**
     * Hands over the peeked line and clears extra so the next call advances. At end of input it
     * throws NoSuchElementException instead of returning null.
     */
    public String readNextLine() throws IOException {
        if (!advanceReader()) {
            throw new NoSuchElementException();
        }

        String line = (String) this.extra;
        this.extra = null;

        return line;
    }

    public boolean handleEvent(KeyEvent event) {
        // holder holds the responders, context the events this class redispatched, and extra the
        // view delegate.
        KeyResponder[] responders = (KeyResponder[]) this.holder;
        boolean remove = ((HashSet) this.context).remove(event);
        // An event found in the set is one coming back from redispatch. It is removed and reported
        // unhandled so it continues through the view system.
        if (remove) {
            return false;
        }

        // Every responder gets the event with its own callback, all sharing one PendingKeyEvent.
        // true is returned at once because the outcome arrives later through the callbacks.
        if (responders.length > 0) {
            PendingKeyEvent pending = new PendingKeyEvent(this, event);
            for (int index = 0; index < responders.length; index++) {
                KeyResponder responder = responders[index];
                ResponseCallback callback = new ResponseCallback(0);
                callback.pending = pending;
                callback.handled = false;
                responder.handleEvent(event, callback);
            }
            return true;
        }

        // With no responders the event goes straight to redispatch and counts as handled.
        redispatch(event);
        return true;
    }

    /**
     * Tries the text input first while the input method accepts text. Anything left unhandled is
     * sent again through the root view, marked in the set so handleEvent lets it pass.
     */
    public void redispatch(KeyEvent event) {
        HashSet redispatched = (HashSet) this.context;
        KeyViewDelegate delegate = (KeyViewDelegate) this.extra;
        if (delegate == null) {
            return;
        }

        io.flutter.plugin.editing.TextInputPlugin textInput = ((FlutterHostView) delegate).textInput;
        boolean acceptingText = textInput.mImm.isAcceptingText();
        boolean handled = false;

        if (acceptingText) {
            InputConnection connection = textInput.lastInputConnection;
            if (connection != null) {
                // For Flutter's own adaptor, key-down events are applied to its editable directly;
                // other connections receive the event through sendKeyEvent.
                if (connection instanceof io.flutter.plugin.editing.InputConnectionAdaptor) {
                    io.flutter.plugin.editing.InputConnectionAdaptor editable = (io.flutter.plugin.editing.InputConnectionAdaptor) connection;
                    SpannableStringBuilder text = editable.mEditable;
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        // Arrow keys move the selection, enter runs the editor action
                        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                            handled = editable.handleHorizontalMovement(true, event.isShiftPressed());
                        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                            handled = editable.handleHorizontalMovement(false, event.isShiftPressed());
                        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                            handled = editable.handleVerticalMovement(true, event.isShiftPressed());
                        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                            handled = editable.handleVerticalMovement(false, event.isShiftPressed());
                        } else {
                            EditorInfo editorInfo;
                            // Enter and numpad Enter run the editor action only when the
                            // multi-line flag is clear.
                            if ((event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                                    || event.getKeyCode() == KeyEvent.KEYCODE_NUMPAD_ENTER)
                                    && ((editorInfo = editable.mEditorInfo).inputType & InputType.TYPE_TEXT_FLAG_MULTI_LINE) == 0) {
                                editable.performEditorAction(editorInfo.imeOptions & EditorInfo.IME_MASK_ACTION);
                                handled = true;
                            } else {
                                int selectionStart = Selection.getSelectionStart(text);
                                int selectionEnd = Selection.getSelectionEnd(text);
                                int unicodeChar = event.getUnicodeChar();
                                // Needs a valid selection and a printable key. getUnicodeChar
                                // returns 0 for keys with no character, such as a modifier pressed
                                // alone.
                                if (selectionStart >= 0 && selectionEnd >= 0 && unicodeChar != 0) {
                                    // The selection is put in order first, so a backward selection
                                    // works: start 5 and end 2 deletes [2, 5), inserts at 2 and
                                    // puts the cursor at 3.
                                    int min = Math.min(selectionStart, selectionEnd);
                                    int max = Math.max(selectionStart, selectionEnd);
                                    // The batch edit groups the delete, the insert and the
                                    // selection change, so the input method sees them as one
                                    // change.
                                    editable.beginBatchEdit();
                                    if (min != max) {
                                        text.delete(min, max);
                                    }
                                    // The char cast keeps only 16 bits, so a code point above
                                    // U+FFFF is cut down to its low 16 bits.
                                    text.insert(min, String.valueOf((char) unicodeChar));
                                    int cursor = min + 1;
                                    editable.setSelection(cursor, cursor);
                                    editable.endBatchEdit();
                                    handled = true;
                                }
                            }
                        }
                    }
                } else {
                    handled = connection.sendKeyEvent(event);
                }
            }
        }

        if (!handled) {
            // The event is marked before dispatch. If it comes back through handleEvent, the mark
            // is removed there; a mark still present afterward means something else consumed the
            // event first, which is logged.
            redispatched.add(event);
            ((FlutterHostView) delegate).getRootView().dispatchKeyEvent(event);
            if (redispatched.remove(event)) {
                Log.w("KeyboardManager", "A redispatched key event was consumed before reaching KeyboardManager");
            }
        }
    }

    /**
     * Releases the TypedArray in context. getDrawableResource and loadFontResource must not run on
     * this instance afterward.
     */
    public void recycleAttributes() {
        ((TypedArray) this.context).recycle();
    }

    /**
     * A resource id is resolved through DrawableManager with the Context in holder. An attribute
     * without an id, or with id 0, falls back to TypedArray.getDrawable.
     */
    public Drawable getDrawableResource(int index) {
        TypedArray attributes = (TypedArray) this.context;
        if (attributes.hasValue(index)) {
            int resourceId = attributes.getResourceId(index, 0);
            if (resourceId != 0) {
                return DrawableManager.get().getDrawable((Context) this.holder, resourceId);
            }
        }

        return attributes.getDrawable(index);
    }

    /**
     * Returns null when the attribute has no font resource or the context is restricted. Otherwise
     * it tries the cache, then an XML font family, then a single font file, reporting to
     * fontCallback. Success callbacks are posted to the main looper, while failures call onFailed
     * directly on the current thread.
     */
    public Typeface loadFontResource(int index, int style, final FontCallback fontCallback) {
        int resId = ((TypedArray) this.context).getResourceId(index, 0);
        Typeface typeface = null;

        if (resId != 0) {
            // The TypedValue is made once and reused by later calls on this instance.
            if ((TypedValue) this.extra == null) {
                this.extra = new TypedValue();
            }

            Context context = (Context) this.holder;
            TypedValue value = (TypedValue) this.extra;

            if (!context.isRestricted()) {
                Resources resources = context.getResources();
                // The true argument resolves references, so value ends up describing the final
                // font file rather than an alias.
                resources.getValue(resId, value, true);

                CharSequence path = value.string;
                if (path == null) {
                    throw new Resources.NotFoundException(
                            "Resource \"" + resources.getResourceName(resId)
                                    + "\" (" + Integer.toHexString(resId)
                                    + ") is not a Font: " + value
                    );
                }

                String file = path.toString();
                // Only paths under "res/" are loaded; anything else fails through the callback and
                // the method returns null.
                if (!file.startsWith("res/")) {
                    fontCallback.onFailed();
                } else {
                    int cookie = value.assetCookie;
                    MemoryCache cache = TypefaceLoader.cache;
                    // The cache key combines resources, id, path, asset cookie and style, so the
                    // same font in another style is cached separately.
                    Typeface cached = (Typeface) cache.get(TypefaceLoader.cacheKey(resources, resId, file, cookie, style));

                    if (cached != null) {
                        new Handler(Looper.getMainLooper()).post(new SwitchRunnable(11, fontCallback, cached));
                        typeface = cached;
                    } else {
                        try {
                            // The extension test ignores case, so "FONT.XML" is also parsed as a
                            // family.
                            if (file.toLowerCase().endsWith(".xml")) {
                                FontFamilyEntry result = FontXmlParser.parse(resources.getXml(resId), resources);

                                if (result == null) {
                                    Log.e("ResourcesCompat", "Failed to find font-family tag");
                                    fontCallback.onFailed();
                                    return typeface;
                                }

                                return TypefaceLoader.loadFamily(context, result, resources, resId, file, value.assetCookie, style, fontCallback);
                            }

                            int fileCookie = value.assetCookie;
                            // A loaded font is stored under the same key the lookup used, since
                            // fileCookie equals the cookie read above, so the next call with this
                            // id and style hits the cache.
                            Typeface loaded = TypefaceLoader.impl.createFromResources(context, resources, resId, file, style);

                            if (loaded != null) {
                                cache.put(TypefaceLoader.cacheKey(resources, resId, file, fileCookie, style), loaded);
                            }

                            if (loaded != null) {
                                new Handler(Looper.getMainLooper()).post(new SwitchRunnable(11, fontCallback, loaded));
                            } else {
                                fontCallback.onFailed();
                            }

                            return loaded;
                        } catch (XmlPullParserException exception) {
                            Log.e("ResourcesCompat", "Failed to parse xml resource ".concat(file), exception);
                        } catch (IOException exception) {
                            Log.e("ResourcesCompat", "Failed to read xml resource ".concat(file), exception);
                        }

                        // Parse and read errors are logged and end in a single onFailed call, and
                        // the method returns null.
                        fontCallback.onFailed();
                    }
                }

                return typeface;
            }
        }

        return null;
    }

    public void removeMediaCodec(MediaCodec codec) {
        // Only codecs still in the set reach the controller, so removing the same codec twice does
        // nothing the second time. With no controller in extra the codec only leaves the set.
        if (((HashSet) this.holder).remove(codec)) {
            LoudnessCodecController controller = (LoudnessCodecController) this.extra;
            if (controller != null) {
                controller.removeMediaCodec(codec);
            }
        }
    }

    @Override
    public Object collect(ValueCollector collector, Resumable continuation) {
        // Collects the flow in holder through a MappedCollector that joins the downstream
        // collector with the store context and the transform.
        Object result = ((ValueFlow) this.holder).collect(
                new MappedCollector(collector, (StoreContext) this.context, (ValueTransform) this.extra),
                continuation);
        // The suspension marker is passed up unchanged so the caller can resume later; any
        // finished result is reported as UnitValue.
        if (result == SuspendMarker.COROUTINE_SUSPENDED) {
            return result;
        }

        return UnitValue.INSTANCE;
    }

    public void updateWindowLayout(Activity activity, WindowInfo layoutInfo) {
        // Weak keys do not keep activities alive, so an activity's entry can vanish once the
        // activity is collected.
        WeakHashMap layouts = (WeakHashMap) this.extra;

        ReentrantLock lock = (ReentrantLock) this.context;
        lock.lock();

        try {
            // Equal info returns early inside the lock, so listeners hear only changes. The
            // finally block releases the lock on that path too.
            if (layoutInfo.equals((WindowInfo) layouts.get(activity))) {
                return;
            }

            layouts.put(activity, layoutInfo);
        } finally {
            lock.unlock();
        }

        // Listeners are notified after the lock is released. Only those registered for this
        // activity are told, and each keeps the info as lastInfo.
        ListenerRegistry registry = (ListenerRegistry) ((ValueBox) this.holder).value;
        // The copy-on-write list lets listeners be added or removed during this loop without a
        // ConcurrentModificationException.
        for (LayoutListener listener : (CopyOnWriteArrayList<LayoutListener>) registry.listeners) {
            if (!listener.activity.equals(activity)) {
                continue;
            }
            listener.lastInfo = layoutInfo;
            listener.consumer.accept(layoutInfo);
        }
    }

    @Override
    public void setStringValue(String key, String value, PreferencesOptions options) {
        SharedPreferences preferences = getPreferences(options);
        SharedPreferences.Editor editor = preferences.edit();

        editor.putString(key, value);
        // apply updates memory at once and writes to disk in the background, so failures are not
        // reported to the caller.
        editor.apply();
    }

    @Override
    public String getStringValue(String key, PreferencesOptions options) {
        SharedPreferences preferences = getPreferences(options);
        // The contains check lets a missing key return null instead of the "" default. A
        // non-string value under the key makes getString throw ClassCastException.
        return preferences.contains(key) ? preferences.getString(key, "") : null;
    }

    @Override
    public void setBoolValue(String key, boolean value, PreferencesOptions options) {
        SharedPreferences preferences = getPreferences(options);
        SharedPreferences.Editor editor = preferences.edit();

        editor.putBoolean(key, value);
        editor.apply();
    }

    @Override
    public Boolean getBoolValue(String key, PreferencesOptions options) {
        SharedPreferences preferences = getPreferences(options);
        // The default true is never used, because contains has already been checked.
        return preferences.contains(key) ? preferences.getBoolean(key, true) : null;
    }

    @Override
    public void setDoubleValue(String key, double value, PreferencesOptions options) {
        SharedPreferences preferences = getPreferences(options);
        SharedPreferences.Editor editor = preferences.edit();

        // Doubles are stored as strings with DOUBLE_PREFIX in front, so 1.5 is saved as the prefix
        // followed by "1.5". getDoubleValue decodes them again.
        String valueString = PreferenceUtils.DOUBLE_PREFIX + value;

        editor.putString(key, valueString);
        editor.apply();
    }

    @Override
    public Double getDoubleValue(String key, PreferencesOptions options) {
        SharedPreferences preferences = getPreferences(options);
        if (preferences.contains(key)) {
            // decodeValue must turn the prefixed string back into a Double. A value decoded to
            // another type makes the cast throw.
            Object result = PreferenceUtils.decodeValue(preferences.getString(key, ""), (ListEncoder) this.extra);
            return (Double) result;
        }

        return null;
    }

    @Override
    public void setLongValue(String key, long value, PreferencesOptions options) {
        SharedPreferences preferences = getPreferences(options);
        SharedPreferences.Editor editor = preferences.edit();

        editor.putLong(key, value);
        editor.apply();
    }

    @Override
    public Long getLongValue(String key, PreferencesOptions options) {
        SharedPreferences preferences = getPreferences(options);
        if (preferences.contains(key)) {
            long value;
            try {
                // getLong throws ClassCastException when the key holds an int, so the int is read
                // instead and widened: an int 7 returns 7L.
                value = preferences.getLong(key, 0L);
            } catch (ClassCastException exception) {
                value = preferences.getInt(key, 0);
            }
            return value;
        }

        return null;
    }

    @Override
    public void setStringListValue(String key, List value, PreferencesOptions options) throws IOException {
        SharedPreferences preferences = getPreferences(options);
        SharedPreferences.Editor editor = preferences.edit();

        // Lists are encoded by the ListEncoder in extra and prefixed with LIST_PREFIX, the form
        // getStringListValue expects.
        String stringValue = PreferenceUtils.LIST_PREFIX.concat(((ListEncoder) this.extra).encode(value));

        editor.putString(key, stringValue);
        editor.apply();
    }

    @Override
    public ArrayList getStringListValue(String key, PreferencesOptions options) {
        SharedPreferences preferences = getPreferences(options);

        if (preferences.contains(key)) {
            String value = preferences.getString(key, "");
            // Only values with the plain prefix are decoded here. Values starting with the prefix
            // plus "!" are left to getFlutterValue, and non-String elements are dropped, so ["a",
            // 1] becomes ["a"].
            if (value.startsWith(PreferenceUtils.LIST_PREFIX)
                    && !value.startsWith(PreferenceUtils.LIST_PREFIX + "!")) {
                Iterable valueList = (List) PreferenceUtils.decodeValue(preferences.getString(key, ""), (ListEncoder) this.extra);

                if (valueList != null) {
                    ArrayList newResults = new ArrayList<>();

                    for (Object element : valueList) {
                        if (element instanceof String) {
                            newResults.add(element);
                        }
                    }

                    return newResults;
                }
            }
        }

        return null;
    }

    @Override
    public StringListResult getFlutterValue(String key, PreferencesOptions options) {
        SharedPreferences preferences = getPreferences(options);
        if (preferences.contains(key)) {
            String value = preferences.getString(key, "");

            // The "!" test must come first, because those values also start with the plain prefix.
            // Only JSON-encoded values return their string; the other two results report the
            // encoding alone.
            return value.startsWith(PreferenceUtils.LIST_PREFIX + "!")
                    ? new StringListResult(value, StringListEncoding.JSON_ENCODED)
                    : value.startsWith(PreferenceUtils.LIST_PREFIX)
                            ? new StringListResult(null, StringListEncoding.PLATFORM_ENCODED)
                            : new StringListResult(null, StringListEncoding.UNEXPECTED_STRING);
        }

        return null;
    }

    @Override
    public void setSecureString(String key, String value, PreferencesOptions options) {
        SharedPreferences preferences = getPreferences(options);
        SharedPreferences.Editor editor = preferences.edit();

        // Stored exactly as setStringValue stores it, in the same file and without any
        // transformation.
        editor.putString(key, value);
        editor.apply();
    }

    @Override
    public void clearPreferences(List allowList, PreferencesOptions options) {
        SharedPreferences preferences = getPreferences(options);
        SharedPreferences.Editor editor = preferences.edit();
        Map<String, ?> all = preferences.getAll();
        ArrayList<String> list = new ArrayList<>();

        // Keys are gathered first and removed afterward, all in one apply. A null allowList passes
        // null to isAllowed, leaving the decision to that check.
        for (String key : all.keySet()) {
            boolean isValid = PreferenceUtils.isAllowed(key, all.get(key),
                    allowList != null ? CollectionExt.toSet(allowList) : null);

            if (isValid) {
                list.add(key);
            }
        }

        for (String key : list) {
            editor.remove(key);
        }

        editor.apply();
    }

    @Override
    public Map getAllPreferences(List allowList, PreferencesOptions options) {
        SharedPreferences preferences = getPreferences(options);
        Map<String, ?> allPreferences = preferences.getAll();
        HashMap result = new HashMap<>();

        for (Map.Entry entry : allPreferences.entrySet()) {
            boolean isValid = PreferenceUtils.isAllowed(
                    (String) entry.getKey(),
                    entry.getValue(),
                    allowList != null ? CollectionExt.toSet(allowList) : null
            );

            if (isValid) {
                Object value = entry.getValue();
                // Null values are skipped. Each kept value passes through decodeValue with the
                // ListEncoder, the same decoder getDoubleValue uses.
                if (value != null) {
                    Object key = entry.getKey();
                    Object finalValue = PreferenceUtils.decodeValue(value, (ListEncoder) this.extra);
                    result.put(key, finalValue);
                }
            }
        }

        return result;
    }

    @Override
    public List getKeys(List allowList, PreferencesOptions options) {
        Map<String, ?> allPreferences = getPreferences(options).getAll();
        // The LinkedHashMap keeps the allowed keys in getAll's iteration order for the returned
        // list.
        LinkedHashMap result = new LinkedHashMap<>();

        for (Map.Entry entry : allPreferences.entrySet()) {
            Object key = entry.getKey();

            boolean isValid = PreferenceUtils.isAllowed(
                    (String) key,
                    entry.getValue(),
                    allowList != null ? CollectionExt.toSet(allowList) : null
            );

            if (isValid) {
                result.put(entry.getKey(), entry.getValue());
            }
        }

        return CollectionExt.toList(result.keySet());
    }

    /**
     * A null file name opens the package's default preferences file, named the package name plus
     * "_preferences", private to the app.
     */
    public SharedPreferences getPreferences(PreferencesOptions options) {
        String fileName = options.fileName;
        // For this role context must be a Context that can open preference files.
        Context appContext = (Context) this.context;

        if (fileName == null) {
            return appContext.getSharedPreferences(appContext.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        }

        // Any non-null name opens its own private file, apart from the default one.
        return appContext.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }
}
