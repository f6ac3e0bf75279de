/*
 * Tests three small plugin roles. collect runs an upstream flow through a transform that needs the
 * store context. updateWindowLayout delivers window info to the listeners registered for an
 * activity. removeMediaCodec drops a codec from a set and detaches it from a loudness controller.
 */
package vlcplayer;

import static org.junit.Assert.*;

import android.app.Activity;
import android.media.*;
import coroutines.Resumable;
import java.util.*;
import java.util.concurrent.locks.ReentrantLock;
import layout.WindowInfo;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import window.*;

@RunWith(RobolectricTestRunner.class)
public class SmallRolesTest {
    @Test public void collect() {
        Object storeContext = new store.StoreContext(), suspended = intrinsics.SuspendMarker.COROUTINE_SUSPENDED;
        Resumable resumable = new Resumable() {};
        List<Object> emitted = new ArrayList<>();
        // Upstream emits 1, then emits whatever the first emit returned, so the collector's return
        // value 5 becomes the second value.
        flow.ValueFlow upstream = (collector, continuation) -> collector.emit(collector.emit(1, continuation), continuation);
        // The transform prefixes "m" only when it gets the store context; otherwise it yields
        // null.
        prefs.ValueTransform transform = (context, value) -> context == storeContext ? "m" + value : null;
        VlcPlayerPlugin plugin = new VlcPlayerPlugin(upstream, storeContext, transform);
        // The collector adds the value only when it is given the same continuation, and returns 5
        // after adding. This gives m1 and then m5, and collect returns UnitValue.
        assertSame(lang.UnitValue.INSTANCE, plugin.collect((value, continuation) ->
                emitted.add(continuation == resumable ? value : null) ? 5 : 0, resumable));
        assertEquals(List.of("m1", "m5"), emitted);
        // A suspension marker from the collector comes out of collect unchanged.
        assertSame(suspended, plugin.collect((value, continuation) -> suspended, resumable));
    }

    @Test public void windowLayout() {
        Activity first = Robolectric.buildActivity(Activity.class).get(), second = Robolectric.buildActivity(Activity.class).get();
        ReentrantLock lock = new ReentrantLock();
        List<Object> firstGot = new ArrayList<>(), secondGot = new ArrayList<>();
        // Recording null while the lock is held would show the callback ran inside the lock; the
        // assertion expects real values.
        LayoutListener listener = new LayoutListener(first, info -> firstGot.add(lock.isLocked() ? null : info));
        ListenerRegistry registry = new ListenerRegistry();
        registry.listeners.addAll(List.of(listener, new LayoutListener(second, secondGot::add)));
        common.ValueBox box = new common.ValueBox();
        box.value = registry;
        VlcPlayerPlugin plugin = new VlcPlayerPlugin(box, lock, new WeakHashMap<>());
        WindowInfo info = new WindowInfo(List.of(1)), changed = new WindowInfo(List.of(2));
        plugin.updateWindowLayout(first, info);
        plugin.updateWindowLayout(first, changed);
        // An equal but new info after changed is not delivered again, so lastInfo stays changed.
        plugin.updateWindowLayout(first, new WindowInfo(List.of(2)));
        // Only listeners for the second activity receive this update.
        plugin.updateWindowLayout(second, info);
        assertEquals(List.of(List.of(info, changed), changed, List.of(info)), List.of(firstGot, listener.lastInfo, secondGot));
    }

    @Test public void removeMediaCodec() throws Exception {
        MediaFormat format = MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 2);
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("a").setCapabilities(
                MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(format).build()).build());
        MediaCodec codec = MediaCodec.createByCodecName("a");
        codec.configure(format, null, null, 0);
        LoudnessCodecController controller = LoudnessCodecController.create(1);
        controller.addMediaCodec(codec);
        VlcPlayerPlugin plugin = new VlcPlayerPlugin(18);
        Set codecs = (Set) plugin.holder;
        codecs.add(codec);
        // With no controller set, removal still takes the codec out of the set.
        plugin.removeMediaCodec(codec); // no controller yet
        codecs.add(codec);
        plugin.extra = controller;
        // The codec is detached from the controller, so adding it again later returns true.
        plugin.removeMediaCodec(codec);
        // The codec is no longer in the set, so nothing reaches the controller.
        plugin.removeMediaCodec(codec); // throws if reached
        assertTrue(codecs.isEmpty() && controller.addMediaCodec(codec));
    }
}
