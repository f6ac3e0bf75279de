/*
 * Pairs an activity with the consumer to notify about its window layout; lastInfo starts null and
 * holds the last WindowInfo recorded.
 */
package window;

import android.app.Activity;
import java.util.function.Consumer;
import layout.WindowInfo;

public final class LayoutListener {
    public final Activity activity;
    public final Consumer consumer;
    public WindowInfo lastInfo;

    public LayoutListener(Activity activity, Consumer consumer) {
        this.activity = activity;
        this.consumer = consumer;
    }
}
