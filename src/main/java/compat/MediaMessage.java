/*
 * Media parameters sent as ApiCodec type 129; decoding also fills the first six fields of a
 * CreateMessage.
 */
package compat;

/** Fields in wire order. Dart ints arrive as Long. */
public class MediaMessage {
    public Object playerId;
    public Object uri;
    public Object type;
    public Object packageName;
    public Object autoPlay;
    public Object hwAcc;
}
