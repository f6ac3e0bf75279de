package layout;

import java.util.List;

/** A window's layout: equal when the display features are. */
public record WindowInfo(List displayFeatures) {
}
