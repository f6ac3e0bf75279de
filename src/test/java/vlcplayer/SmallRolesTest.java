package vlcplayer;

import static org.junit.Assert.*;

import android.app.Activity;
import android.media.*;
import java.util.*;
import layout.WindowInfo;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import window.*;

@RunWith(RobolectricTestRunner.class)
public class SmallRolesTest {
    @Test public void collect() {
        Object s = new store.StoreContext();
        var r = new coroutines.Resumable() {};
        var out = new ArrayList<>();
        flow.ValueFlow up = (c, k) -> c.emit(c.emit(1, k), k);
        prefs.ValueTransform t = (x, v) -> x == s ? "m" + v : null;
        var p = new VlcPlayerPlugin(up, s, t);
        assertSame(lang.UnitValue.INSTANCE, p.collect((v, k) -> out.add(k == r ? v : null) ? 5 : 0, r));
        assertEquals(List.of("m1", "m5"), out);
        var z = intrinsics.SuspendMarker.COROUTINE_SUSPENDED;
        assertSame(z, p.collect((v, k) -> z, r));
    }

    @Test public void windowLayout() {
        var a = Robolectric.buildActivity(Activity.class).get();
        var b = Robolectric.buildActivity(Activity.class).get();
        var lock = new java.util.concurrent.locks.ReentrantLock();
        List<Object> ga = new ArrayList<>(), gb = new ArrayList<>();
        var la = new LayoutListener(a, v -> ga.add(lock.isLocked() ? null : v));
        var box = new common.ValueBox();
        box.value = new ListenerRegistry();
        ((ListenerRegistry) box.value).listeners.addAll(List.of(la, new LayoutListener(b, gb::add)));
        var p = new VlcPlayerPlugin(box, lock, new WeakHashMap<>());
        WindowInfo w = new WindowInfo(List.of(1)), w2 = new WindowInfo(List.of(2));
        p.updateWindowLayout(a, w);
        p.updateWindowLayout(a, w2);
        p.updateWindowLayout(a, new WindowInfo(List.of(2)));
        p.updateWindowLayout(b, w);
        assertEquals(List.of(List.of(w, w2), w2, List.of(w)), List.of(ga, la.lastInfo, gb));
    }

    @Test public void removeMediaCodec() throws Exception {
        var f = MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 2);
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("a").setCapabilities(
                MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(f).build()).build());
        var m = MediaCodec.createByCodecName("a");
        m.configure(f, null, null, 0);
        var l = LoudnessCodecController.create(1);
        l.addMediaCodec(m);
        var p = new VlcPlayerPlugin(18);
        Set set = (Set) p.holder;
        set.add(m);
        p.removeMediaCodec(m); // no controller yet
        set.add(m);
        p.extra = l;
        p.removeMediaCodec(m);
        p.removeMediaCodec(m); // throws if reached
        assertTrue(set.isEmpty() && l.addMediaCodec(m));
    }
}
