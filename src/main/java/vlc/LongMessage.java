/*
 * A message carrying one Long, which PlayerApiHandler reads as a player id.
 */
package vlc;

public class LongMessage {
    public Long value;
}
