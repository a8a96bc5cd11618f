/*
 * Turns send requests into EventRecords and hands them to an Uploader. initialize builds the
 * shared component once, and getInstance returns the runtime from that component, throwing until
 * initialize has run. createTransportInstance gives each destination a provider bound to this
 * runtime, together with the encodings that destination supports.
 */
package unnamed;

import android.content.Context;

import java.util.Collections;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class TransportRuntime implements EventSender {
    public static volatile RuntimeComponent component;
    public final Clock clock;
    public final EventStore eventStore;
    public final Clock uptimeClock;
    public final Uploader uploader;

    @Inject
    public TransportRuntime(Clock clock, Clock uptimeClock, Uploader uploader, EventStore eventStore, ItemSyncer sync) {
        this.clock = clock;
        this.uptimeClock = uptimeClock;
        this.uploader = uploader;
        this.eventStore = eventStore;
        // Sync starts as soon as the component constructs the runtime.
        sync.startSync();
    }

    public static TransportRuntime getInstance() {
        RuntimeComponent runtimeComponent = component;
        if (runtimeComponent != null) {
            return runtimeComponent.getRuntime();
        }
        throw new IllegalStateException("Not initialized!");
    }

    /**
     * A destination that does not supply its own set falls back to the single "proto" encoding;
     * both results are read-only.
     */
    public static Set<EventEncoding> getSupportedEncodings(TransportDestination backendRegistry) {
        if (backendRegistry instanceof ItemSetProvider) {
            return Collections.unmodifiableSet(((ItemSetProvider) backendRegistry).getItems());
        }
        return Collections.singleton(EventEncoding.of("proto"));
    }

    public static void initialize(Context context) {
        if (component == null) {
            // Double-checked locking on the volatile field means concurrent first calls build only
            // one component; the contexts passed in later calls are ignored.
            synchronized (TransportRuntime.class) {
                if (component == null) {
                    component = RuntimeComponentFactory.builder().setContext(context).build();
                }
            }
        }
    }

    @Override
    public void send(SendRequest event, ScheduleCallback callback) {
        // The event's priority is copied into the transport info that goes to the uploader.
        this.uploader.upload(event.getTransportInfo().withPriority(event.getEvent().getPriority()), buildEvent(event), callback);
    }

    public final EventRecord buildEvent(SendRequest event) {
        // Both timestamps are read when the record is built, not when the request was created:
        // event millis from clock, uptime millis from uptimeClock.
        return EventRecord.builder().setEventMillis(this.clock.getTime()).setUptimeMillis(this.uptimeClock.getTime()).setTransportName(event.getTransportName()).setEncodedPayload(new Payload(event.getEncoding(), event.getPayload())).setCode(event.getEvent().getCode()).build();
    }

    public TransportProvider createTransportInstance(TransportDestination api) {
        return new TransportProviderImpl(getSupportedEncodings(api), TransportInfo.builder().setName(api.getName()).setExtras(api.getExtras()).build(), this);
    }

    public EventStore getEventStore() {
        return this.eventStore;
    }
}
