package unnamed;

/**
 * Support lookup of our {@link TypeHandler} classes for classes
 */
public interface TypeHandlerLookup {
  /**
   * True when handlerFor can give a handler for this class.
   */
  public boolean supports(Class<?> clazz);
  public TypeHandler handlerFor(Class<?> clazz);
}
