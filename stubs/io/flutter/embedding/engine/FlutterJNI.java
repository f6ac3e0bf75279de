// Stand-in for the Flutter engine's native bridge (io.flutter.embedding.engine.FlutterJNI): it
// records the semantics actions dispatched to it.
package io.flutter.embedding.engine;

import io.flutter.view.AccessibilityBridge;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FlutterJNI {
    public final List<Dispatched> dispatched = new ArrayList<>();

    public void dispatchSemanticsAction(int id, AccessibilityBridge.Action action) {
        dispatched.add(new Dispatched(id, action, null));
    }

    public void dispatchSemanticsAction(int id, AccessibilityBridge.Action action, Serializable args) {
        dispatched.add(new Dispatched(id, action, args));
    }

    public record Dispatched(int id, AccessibilityBridge.Action action, Serializable args) {
    }
}
