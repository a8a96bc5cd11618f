/*
 * Combines the Logger5 and LifeCycle interfaces into one type and adds no members.
 */
package unnamed;

public interface ItemSet<E> extends Logger5, LifeCycle {

}
