/*
 * One untyped value, which ApiCodec sends as type 137.
 */
package common;

public class ValueBox {
    public Object value;
}
