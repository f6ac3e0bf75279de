/*
 * A Function that returns the simple class name of its argument, whatever kind holds; kind is
 * stored but not read here.
 */
package functions;

import java.util.function.Function;

/** Kind 4: the argument's simple class name. */
public class SwitchFunction implements Function<Object, String> {
    public final int kind;

    public SwitchFunction(int kind) {
        this.kind = kind;
    }

    @Override
    public String apply(Object arg) {
        // A null argument throws NullPointerException from getClass.
        return arg.getClass().getSimpleName();
    }

    /** Stands where a found renderer item would be used. */
    public static void fail() {
        throw new IllegalStateException();
    }
}
