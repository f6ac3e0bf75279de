/*
 * Two untyped values, which ApiCodec sends as type 133 in first, second order.
 */
package common;

public class PairBox {
    public Object first;
    public Object second;
}
