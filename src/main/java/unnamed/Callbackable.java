/*
 * Declares a settings value, an active flag and an integer code for implementers to expose.
 */
package unnamed;

public interface Callbackable
{
    public LazyProtoValue getSettings();
    public boolean isActive();
    public int getCode();
}
