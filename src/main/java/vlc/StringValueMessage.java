/*
 * A message pairing a player id with a String value; both are null until set.
 */
package vlc;

public class StringValueMessage {
    public Long playerId;
    public String value;
}
