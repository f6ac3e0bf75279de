/*
 * Holds one SwitchCallback, set once at construction.
 */
package compat;

import common.SwitchCallback;

public class DeferredValue {
    public final SwitchCallback callback;

    public DeferredValue(SwitchCallback callback) {
        this.callback = callback;
    }
}
