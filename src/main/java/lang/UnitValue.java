/*
 * A single-constant enum, so INSTANCE is one shared value for results that carry nothing.
 */
package lang;

public enum UnitValue {
    INSTANCE
}
