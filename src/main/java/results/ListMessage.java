/*
 * A message carrying a raw List of items.
 */
package results;

import java.util.List;

public class ListMessage {
    public List items;
}
