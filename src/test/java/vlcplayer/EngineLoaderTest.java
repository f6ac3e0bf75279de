package vlcplayer;

import static org.junit.Assert.*;

import io.flutter.embedding.engine.FlutterJNI;
import io.flutter.embedding.engine.FlutterJNI.Dispatched;
import io.flutter.view.f_2;
import java.util.List;
import java.util.concurrent.*;
import loader.EngineLoader;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EngineLoaderTest {
    @Test
    public void executorNamesThreads() throws Exception {
        VlcPlayerPlugin.instance = null;
        ExecutorService e = (ExecutorService) VlcPlayerPlugin.getInstance().extra;
        assertSame(e, VlcPlayerPlugin.getInstance().extra);
        CountDownLatch go = new CountDownLatch(1);
        Callable<String> c = () -> {
            go.await();
            return Thread.currentThread().getName();
        };
        Future<String> a = e.submit(c), b = e.submit(c);
        go.countDown();
        assertEquals("flutter-worker-0", a.get());
        assertEquals("flutter-worker-1", b.get());
    }

    @Test
    public void assetKeys() {
        EngineLoader l = (EngineLoader) VlcPlayerPlugin.getInstance().holder;
        assertFalse(l.initialized || l.initializing);
        assertEquals("flutter_assets/a", l.assetKey("a"));
        assertEquals("flutter_assets/packages/p/a", l.packageAssetKey("a", "p"));
    }

    @Test
    public void semanticsActions() {
        FlutterJNI j = new FlutterJNI();
        VlcPlayerPlugin p = new VlcPlayerPlugin(null, j, null);
        p.dispatchSemanticsAction(1, f_2.TAP);
        p.dispatchSemanticsActionWithArgs(2, f_2.SET_TEXT, "hi");
        assertEquals(List.of(new Dispatched(1, f_2.TAP, null), new Dispatched(2, f_2.SET_TEXT, "hi")), j.dispatched);
    }
}
