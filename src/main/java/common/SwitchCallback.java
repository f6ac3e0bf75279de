/*
 * Pairs an owner object with an int kind, both fixed at construction.
 */
package common;

public class SwitchCallback {
    public final Object owner;
    public final int kind;

    public SwitchCallback(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }
}
