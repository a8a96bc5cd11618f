/*
 * Contract for an analytics backend that reads and sets user properties, logs named events with
 * Bundle parameters, and starts traces that hand back a tracking handle.
 */
package unnamed;

import android.os.Bundle;

import java.util.Map;

public interface AnalyticsLogger {
   public Map<String, Object> getUserProperties(boolean allUser);

   public void setUserProperty(String string, String name, Object value);

   public void logEvent(String string, String event, Bundle bundle);

   public AnalyticsLogger.TrackingHandle startTrace(String event, AnalyticsLogger.EventListener eventListener);

   public interface EventListener {
   }

   public interface TrackingHandle {
   }
}
