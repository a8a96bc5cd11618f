/*
 * Forwards get() to a delegate that is set once through the static setDelegate. Until that
 * happens, get() fails.
 */
package unnamed;

public final class DelegatingProvider implements SettingsHolder {
  public SettingsHolder delegate;

  /**
   * With no delegate yet, this throws IllegalStateException rather than returning null.
   */
  @Override
  public final Object get() {
    SettingsHolder source = this.delegate;
    if (source == null) {
      IllegalStateException exception = new IllegalStateException();
      throw exception;
    } else {
      return source.get();
    }
  }

   /**
    * The provider must really be a DelegatingProvider, or the cast throws ClassCastException. A
    * second call throws once a non-null delegate is set, although passing null leaves the slot
    * open.
    */
   public static void setDelegate(SettingsHolder provider, SettingsHolder delegate) {
      DelegatingProvider delegatingProvider = (DelegatingProvider)provider;
      if (delegatingProvider.delegate != null) {
         throw new IllegalStateException();
      } else {
         delegatingProvider.delegate = delegate;
      }
   }
}
