/*
 * Holds a current and a default InitializationState, replaced through withValue.
 */
package unnamed;

public interface MutableSettingsHolder extends  StatusProvider, Cloneable{
    InitializationState getCurrentValue();
    MutableSettingsHolder withValue(InitializationState value);
    InitializationState getDefaultValue();
}
