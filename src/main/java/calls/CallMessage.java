/*
 * Holds one decoded method call, the method name and its arguments value, both fixed once the
 * object is built.
 */
package calls;

public class CallMessage {
    public final String method;
    public final Object arguments;

    public CallMessage(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }
}
