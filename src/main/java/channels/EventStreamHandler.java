/*
 * Starts an event stream with its arguments and a ChannelSink to send through, and stops it on
 * cancel.
 */
package channels;

public interface EventStreamHandler {
    void listen(Object arguments, ChannelSink sink);

    void onCancel();
}
