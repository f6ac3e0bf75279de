/*
 * Holds layout listeners in a copy-on-write list, so each iteration sees a snapshot that
 * concurrent adds and removes do not change.
 */
package window;

import java.util.concurrent.CopyOnWriteArrayList;

public final class ListenerRegistry {
    public final CopyOnWriteArrayList<LayoutListener> listeners = new CopyOnWriteArrayList<>();
}
