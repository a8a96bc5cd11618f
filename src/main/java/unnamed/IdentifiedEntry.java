/*
 * A StatementBinder that also reports an integer index and a long id.
 */
package unnamed;

public interface IdentifiedEntry extends StatementBinder {
    int getIndex();

    long getId();
}
