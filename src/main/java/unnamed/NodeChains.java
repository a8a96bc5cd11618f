/*
 * Helpers that walk a chain of converters through getNext: they find its tail, pass an event to
 * each Logger5 in the chain, and start the startable nodes.
 */
package unnamed;

public class NodeChains {
    /**
     * Returns the last node of the chain, or null when given null.
     */
    public static <E> ConverterChain<E> findLast(ConverterChain<E> item) {
        ConverterChain<E> next;
        for (; item != null; item = next) {
            next = item.getNext();
            if (next == null) {
                break;
            }
        }
        return item;
    }

    public static <E> void dispatchEvents(TrackingEvent event, ConverterChain<E> item) {
        while (item != null) {
            if (item instanceof Logger5) {
                ((Logger5) item).report(event);
            }
            item = item.getNext();
        }
    }

    /**
     * A NestedConverter is started as a StartableConverter after its own child chain. Nodes that
     * are neither are skipped.
     */
    public static <E> void startAll(ConverterChain<E> item) {
        for (; item != null; item = item.getNext()) {
            StartableConverter operation;
            if (item instanceof NestedConverter) {
                NestedConverter nested = (NestedConverter) item;
                operation = nested;
                // children are started before their parent
                startAll(nested.child);
            } else {
                if (!(item instanceof StartableConverter)) {
                    continue;
                }
                operation = (StartableConverter) item;
            }
            operation.start();
        }
    }
}
