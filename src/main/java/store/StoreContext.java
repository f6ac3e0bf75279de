/*
 * An empty context object passed to each ValueTransform.
 */
package store;

public class StoreContext {
}
