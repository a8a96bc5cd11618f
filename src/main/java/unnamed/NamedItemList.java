/*
 * A ConverterChain that also carries a name, given at construction and changeable later.
 */
package unnamed;

public final class NamedItemList<E> extends ConverterChain<E> {

    public String name;

    public NamedItemList(String name) {
        this.name = name;
    }
}
