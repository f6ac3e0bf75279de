/*
 * Holds the loader's state flags, the FlutterJNI and an executor, and builds asset paths under
 * flutter_assets/.
 */
package loader;

import io.flutter.embedding.engine.FlutterJNI;

import java.util.concurrent.ExecutorService;

public class EngineLoader {
    public boolean initialized;
    public boolean initializing;
    public FlutterJNI flutterJNI;
    public ExecutorService executorService;

    public String assetKey(String name) {
        return "flutter_assets/" + name;
    }

    public String packageAssetKey(String name, String packageName) {
        // Package assets nest under packages/<package>/, so ("a", "p") gives
        // flutter_assets/packages/p/a.
        return assetKey("packages/" + packageName + "/" + name);
    }
}
