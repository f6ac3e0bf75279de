/*
 * A message with a player id, a track URI and an isSelected flag, used by the add-subtitle and
 * add-audio track calls.
 */
package vlc;

public class TrackMessage {
    public Long playerId;
    public String uri;
    public Boolean isSelected;
}
