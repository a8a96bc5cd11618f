/*
 * Reports for each class whether it is supported, and returns the Callbackable handler for that
 * class.
 */
package unnamed;

public interface TypeResolver {

    boolean isSupported(Class<?> clz);

    Callbackable getHandler(Class<?> clz);

}
