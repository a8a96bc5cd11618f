/*
 * Abstract subclass of BaseHelper that declares no members of its own.
 */
package unnamed;

public abstract class AbstractFeatureBase extends BaseHelper {
}
