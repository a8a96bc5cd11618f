/*
 * Singly linked node whose successor can be read and replaced.
 */
package unnamed;

public interface ChainNode {
    ChainNode getNext();

    void setNext(ChainNode next);
}
