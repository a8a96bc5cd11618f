/*
 * An interface that adds no members to DependencyProvider.
 */
package unnamed;

public interface SettingsHolder extends DependencyProvider {}
