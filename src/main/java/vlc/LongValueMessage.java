/*
 * A message pairing a player id with a Long value; both are boxed and are null until set.
 */
package vlc;

/** The kind (0 to 9) goes into the wire type byte, so a decoded message keeps it. */
public class LongValueMessage {
    public final int kind;
    public Long playerId;
    public Long value;

    public LongValueMessage(int kind) {
        this.kind = kind;
    }
}
