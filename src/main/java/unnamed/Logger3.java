package unnamed;

import android.util.Log;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Logger for logging messages
 */
public final class Logger3 {
  /**
   * Tag used for identifying this logger
   */
  public String tag;

  /**
   * The last message posted to the logger
   */
  public static String lastMessage;

  /**
   * The last tag posted to a logger
   */
  public static String lastTag;
  /**
   * Static instance of the level currently set
   */
  public static int level;

  /**
   * Interface for registering as a listener to logging events
   */
  public interface LogListener {
    public void onLog(int level, String tag, String message, Throwable throwable);
  }

  /**
   * Storage and access for the listeners to logging events
   */
  public static Set<LogListener> listeners = new CopyOnWriteArraySet<LogListener>();

  // The default listener, forwards info level messages to the Android log
  public static LogListener defaultListener = new LogListener() {
    @Override
    public void onLog(int level, String tag, String message, Throwable throwable) {
      if (level == 1) {
        Log.i(tag, message, throwable);
      }
    }
  };

  // Static initializer
  static {
    // Levels run 0 verbose to 3 error, so by default only error calls get past isLoggable.
    setLevel(3);
    listeners.add(defaultListener);
  }

  /**
   * Set the level to enable logging for
   */
  public static void setLevel(int level) {
    Logger3.level = level;
  }
  /**
   * Create a new logger with the given tag
   */
  public Logger3(String tag) {
    this.tag = tag;
  }

  /**
   * Create a new logger for the given tag
   * 
   * @return a new logger
   */
  public static Logger3 forTag(String tag) {
    return new Logger3(tag);
  }

  /**
   * Log the given message under the given log level
   */
  public final String log(int logLevel, Object... messages) {
    // In case, we're not loggable, return
    if (!isLoggable(logLevel)) {
      return null;
    }

    // Append all the messages
    StringBuilder content = new StringBuilder();
    Throwable throwable = null;
    for (Object message : messages) {
      // In case, we have another throwable, store that for further reference
      if (message instanceof Throwable)
        throwable = (Throwable) message;
      content.append(message);
      content.append(" ");
    }
    // Return this string
    String str = content.toString().trim();

    // And log this to all listeners
    for (LogListener listener : listeners) {
      listener.onLog(logLevel, tag, str, throwable);
    }

    lastMessage = str;
    lastTag = tag;
    return str;
  }

  /**
   * Check if a certain log level is enabled
   */
  public final boolean isLoggable(int logLevel) {
    // Logging is also off when no listener is registered.
    return level <= logLevel && listeners.size() > 0;
  }

  /**
   * Shorthand for logging a message at level verbose
   */
  public String verbose(Object... messages) {
    return log(0, messages);
  }

  /**
   * Shorthand for logging an info level
   */
  public String info(Object... messages) {
    return log(1, messages);
  }

  /**
   * Shorthand for logging a warning
   */
  public String warn(Object... messages) {
    return log(2, messages);
  }

  /**
   * Shorthand for logging an error
   */
  public String error(Object... messages) {
    return log(3, messages);
  }
}
