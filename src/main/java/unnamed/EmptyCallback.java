/*
 * Implements CallbackHolder.Callback without declaring any members, so it adds no state or
 * behaviour.
 */
package unnamed;

public final class EmptyCallback implements CallbackHolder.Callback {
}
