/*
 * Robolectric tests for the plugin's shared executor, its EngineLoader asset paths, and the
 * forwarding of semantics actions to FlutterJNI.
 */
package vlcplayer;

import static org.junit.Assert.*;

import io.flutter.embedding.engine.FlutterJNI;
import io.flutter.embedding.engine.FlutterJNI.Dispatched;
import io.flutter.view.AccessibilityBridge.Action;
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
        // Clearing the singleton makes getInstance build a fresh plugin, so the expected thread
        // names start from 0.
        VlcPlayerPlugin.instance = null;
        ExecutorService executor = (ExecutorService) VlcPlayerPlugin.getInstance().extra;
        assertSame(executor, VlcPlayerPlugin.getInstance().extra);
        CountDownLatch go = new CountDownLatch(1);
        Callable<String> threadName = () -> {
            // Each task blocks until both have been submitted. This keeps the first worker busy,
            // so the second task needs a second thread, named flutter-worker-1.
            go.await();
            return Thread.currentThread().getName();
        };
        Future<String> first = executor.submit(threadName), second = executor.submit(threadName);
        go.countDown();
        assertEquals("flutter-worker-0", first.get());
        assertEquals("flutter-worker-1", second.get());
    }

    @Test
    public void assetKeys() {
        EngineLoader loader = (EngineLoader) VlcPlayerPlugin.getInstance().holder;
        // A loader that has not been started has neither flag set.
        assertFalse(loader.initialized || loader.initializing);
        assertEquals("flutter_assets/a", loader.assetKey("a"));
        assertEquals("flutter_assets/packages/p/a", loader.packageAssetKey("a", "p"));
    }

    @Test
    public void semanticsActions() {
        FlutterJNI jni = new FlutterJNI();
        VlcPlayerPlugin plugin = new VlcPlayerPlugin(null, jni, null);
        plugin.dispatchSemanticsAction(1, Action.TAP);
        plugin.dispatchSemanticsActionWithArgs(2, Action.SET_TEXT, "hi");
        // Dispatched records compare by value, in call order, and the call without arguments
        // records null args.
        assertEquals(List.of(new Dispatched(1, Action.TAP, null), new Dispatched(2, Action.SET_TEXT, "hi")), jni.dispatched);
    }
}
