/*
 * Concrete subclass of BaseTask that adds no members of its own.
 */
package unnamed;

public class DefaultBaseTask extends BaseTask {
}
