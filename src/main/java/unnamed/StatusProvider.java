/*
 * Exposes an InitializationState and a boolean initialized check.
 */
package unnamed;

public interface StatusProvider {

  InitializationState getStatus();

  boolean isInitialized();
}
