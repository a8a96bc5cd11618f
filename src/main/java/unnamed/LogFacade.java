package unnamed;

/**
 * Logging facade. The logger starts out as a no-op until another one is set
 * with {@link #setLogger(LogSink)}.
 */
public class LogFacade {

    /**
     * Replaces the current sink with one that discards every message.
     */
    public static void resetLogger() {
        setLogger(new LogSink() {
            @Override
            public void log(String s, Object ... o) {

            }
        });

    }

    public static LogSink logger;

    static {
        // Installing the no-op sink at class load means log() has a sink even before setLogger is
        // first called.
        resetLogger();

    }

    public static void log(String s, Object ... o) {
        logger.log(s, o);

    }

    public static void setLogger(LogSink logger0) {
        logger = logger0;

    }

}
