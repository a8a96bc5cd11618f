/*
 * Supplies a LoggerContext through its single getValue method.
 */
package unnamed;

public interface ValueSource {
    LoggerContext getValue();
}
