/*
 * Declares a final generic class that implements ve0 and adds no members.
 */
package unnamed;

public final class si4<T> implements ve0<T> {
}
