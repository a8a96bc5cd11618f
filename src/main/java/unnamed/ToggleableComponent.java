/*
 * Declares an abstract enabled flag with a getter and a setter; subclasses choose how it is
 * stored.
 */
package unnamed;

public abstract class ToggleableComponent {

    public abstract boolean isEnabled();

    public abstract void setEnabled(boolean enabled);
}
