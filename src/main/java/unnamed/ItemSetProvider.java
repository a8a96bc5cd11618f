/*
 * BaseProvider that also supplies a Set of Item values.
 */
package unnamed;

import java.util.Set;

public interface ItemSetProvider extends BaseProvider {

  Set<Item> items();
}
