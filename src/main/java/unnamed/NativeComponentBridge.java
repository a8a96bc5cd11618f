/*
 * Stands in for a native crash component that a DeferredProvider supplies later. Once the provider
 * delivers it, the component is stored in an atomic reference; until then the queries answer false
 * and session files come from a provider whose getters all return null. Opening a session is not
 * answered from the reference but handed to the provider's whenAvailable, so it reaches the
 * component through the provider.
 */
package unnamed;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

public final class NativeComponentBridge implements NativeComponent {
    /**
     * A single shared instance, returned for every session id while no component is set.
     */
    public static final NativeSessionFiles NO_OP_NATIVE = new NoOpFileProvider();
    public final AtomicReference<NativeComponent> nativeComponent = new AtomicReference<>(null);
    public final DeferredProvider<NativeComponent> nativeComponentProvider;

    public NativeComponentBridge(DeferredProvider<NativeComponent> provider) {
        this.nativeComponentProvider = provider;
        // The callback stores the delivered component; queries made before it runs see the empty
        // reference.
        provider.whenAvailable(available -> this.onNativeComponentAvailable(available));
    }

    private void onNativeComponentAvailable(Provider2 available) {
        AppLoggerHolder.getLogger().debug("Crashlytics native component now available.");
        this.nativeComponent.set((NativeComponent) available.get());
    }

    /**
     * Runs inside openSession's deferred callback; casts the delivered value to NativeComponent
     * and forwards the session details to it.
     */
    public static void sendOpenSession(String sessionId, String name, long timestamp, SessionInfo sessionInfo, Provider2 available) {
        ((NativeComponent) available.get()).openSession(sessionId, name, timestamp, sessionInfo);
    }

    @Override
    public NativeSessionFiles getSessionFiles(String sessionId) {
        NativeComponent component = this.nativeComponent.get();
        return component == null ? NO_OP_NATIVE : component.getSessionFiles(sessionId);
    }

    @Override
    public boolean hasNativeComponent() {
        NativeComponent component = this.nativeComponent.get();
        return component != null && component.hasNativeComponent();
    }

    @Override
    public boolean hasCrashDataForSession(String sessionId) {
        NativeComponent component = this.nativeComponent.get();
        return component != null && component.hasCrashDataForSession(sessionId);
    }

    @Override
    public void openSession(String sessionId, String name, long timestamp, SessionInfo sessionInfo) {
        AppLoggerHolder.getLogger().info("Deferring native open session: " + sessionId);
        // Each call registers its own callback, so the request does not depend on whether the
        // stored reference is set yet.
        this.nativeComponentProvider.whenAvailable(available -> sendOpenSession(sessionId, name, timestamp, sessionInfo, available));
    }

    public static final class NoOpFileProvider implements NativeSessionFiles {
        @Override
        public File getAttachmentsDir() {
            return null;
        }

        @Override
        public File getCustomFilesDir() {
            return null;
        }

        @Override
        public File getMetadataDir() {
            return null;
        }

        @Override
        public SessionPayload.Details getPayloadDetails() {
            return null;
        }

        @Override
        public File getMinidumpDir() {
            return null;
        }

        @Override
        public File getNativeReportsDir() {
            return null;
        }

        @Override
        public File getPreviousSessionDir() {
            return null;
        }
    }
}
