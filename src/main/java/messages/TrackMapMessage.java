/*
 * A message carrying a raw Map of tracks, left untyped so that any keys and values fit.
 */
package messages;

import java.util.Map;

public class TrackMapMessage {
    public Map tracks;
}
