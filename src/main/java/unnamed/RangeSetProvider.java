/*
 * Returns a set of range elements over T for a double top.
 */
package unnamed;

import java.util.Set;

public interface RangeSetProvider<T extends SeriesBase> {
	Set<? extends RangeElement<T>> getRangeSet(double top);
}
