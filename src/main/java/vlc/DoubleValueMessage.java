/*
 * A message pairing a player id with a double value; both are boxed and are null until set.
 */
package vlc;

/** The kind (0 to 9) goes into the wire type byte, so a decoded message keeps it. */
public class DoubleValueMessage {
    public final int kind;
    public Long playerId;
    public Double value;

    public DoubleValueMessage(int kind) {
        this.kind = kind;
    }
}
