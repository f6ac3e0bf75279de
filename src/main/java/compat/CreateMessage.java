/*
 * Player creation parameters that ApiCodec writes as type 128: MediaMessage's six fields followed
 * by vlcOptions.
 */
package compat;

/** Fields in wire order. Dart ints arrive as Long. */
public class CreateMessage {
    public Object playerId;
    public Object uri;
    public Object type;
    public Object packageName;
    public Object autoPlay;
    public Object hwAcc;
    public Object vlcOptions;
}
