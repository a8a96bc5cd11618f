/*
 * Loads a logback StatusListener by class name and registers it with a LoggerContext's
 * StatusManager. configureFromSystemProperty reads the class name from the
 * logback.statusListenerClass system property. When that name is non-empty, it calls
 * loadAndAttach, which instantiates the listener and then attaches it.
 */
package unnamed;

import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.core.spi.ContextAware;
import ch.qos.logback.core.spi.LifeCycle;
import ch.qos.logback.core.status.StatusListener;
import ch.qos.logback.core.status.StatusManager;
import ch.qos.logback.core.util.OptionHelper;

public class StatusListenerLoader {

    static public void loadAndAttach(LoggerContext loggerContext, String className) {
        StatusListener statusListener = instantiateListener(loggerContext, className);
        attachListener(loggerContext, statusListener);
    }

    /**
     * Any exception from instantiation is printed and null is returned, so a bad class name makes
     * attachListener return without registering anything.
     */
    static public StatusListener instantiateListener(LoggerContext loggerContext, String className) {
        StatusListener statusListener = null;
        try {
            statusListener = (StatusListener) OptionHelper.instantiateByClassName(className, StatusListener.class, loggerContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusListener;

    }

    static public void attachListener(LoggerContext loggerContext, StatusListener statusListener) {
        if (statusListener == null) {
            return;
        }

        // The context is set before start(), so a listener that reads its context while starting
        // finds it; the listener is added to the StatusManager only after it has started.
        if (statusListener instanceof ContextAware) {
            ContextAware contextAware = (ContextAware) statusListener;
            contextAware.setContext(loggerContext);
        }
        if (statusListener instanceof LifeCycle) {
            LifeCycle lifeCycle = (LifeCycle) statusListener;
            lifeCycle.start();
        }

        StatusManager sm = loggerContext.getStatusManager();
        sm.add(statusListener);
    }

    static public void configureFromSystemProperty(LoggerContext loggerContext) {
        String listenerClass = OptionHelper.getSystemProperty("logback.statusListenerClass");
        if(!OptionHelper.isEmpty(listenerClass)) {
            loadAndAttach(loggerContext, listenerClass);
        }
    }

}
