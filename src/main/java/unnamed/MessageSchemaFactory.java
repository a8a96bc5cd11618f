/*
 * Creates protobuf message schemas from TypeHandler metadata found through messageInfoFactory.
 * createSchema picks its handler set by two tests: whether the type is a message set, and whether
 * it is assignable to class e, which selects lite handlers over full ones. Proto2 syntax then
 * decides whether an extension handler is passed, and which unknown-field handler the full path
 * uses.
 */
package unnamed;

public final class MessageSchemaFactory implements SchemaHandlerFactory {

    public static final TypeHandlerLookup DEFAULT_INFO_FACTORY = new EmptyTypeHandlerLookup();

    public final TypeHandlerLookup messageInfoFactory;

    /**
     * Loads DescriptorMessageInfoFactory by reflection and calls its static getInstance. Any
     * exception, such as the class being absent, falls back to the shared EmptyTypeHandlerLookup.
     */
    public static TypeHandlerLookup getDefaultMessageInfoFactory() {
        try {
            final Class<?> clazz = Class.forName("com.google.protobuf.DescriptorMessageInfoFactory");
            return (TypeHandlerLookup) clazz.getDeclaredMethod("getInstance").invoke(null);
        } catch (Exception e) {
            return DEFAULT_INFO_FACTORY;
        }
    }

    public static boolean isProto2(TypeHandler messageInfo) {
        return messageInfo.getSyntax() == com.google.android.gms.internal.clearcut.e.e_2.i;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final <T> SchemaHandler<T> createSchema(Class<T> messageType) {
        SchemaUtils.requireGeneratedMessage(messageType);
        TypeHandler messageInfo = messageInfoFactory.handlerFor(messageType);
        if (messageInfo.isMessageSet()) {
            if (com.google.android.gms.internal.clearcut.e.class.isAssignableFrom(messageType)) {
                return com.google.android.gms.internal.clearcut.h.e(
                    SchemaUtils.liteUnknownFieldHandler(), ExtensionHandler.lite(), messageInfo.getDefaultInstance());
            }
            return com.google.android.gms.internal.clearcut.h.e(
                SchemaUtils.proto2UnknownFieldHandler(), ExtensionHandler.full(), messageInfo.getDefaultInstance());
        }
        if (com.google.android.gms.internal.clearcut.e.class.isAssignableFrom(messageType)) {
            final boolean isProto2 = isProto2(messageInfo);
            // Lite types always use the lite unknown-field handler; only proto2 gets an extension
            // handler, and proto3 passes null.
            return com.google.android.gms.internal.clearcut.g.r(messageType, messageInfo,
                InstanceFactories.lite(),
                    ListFieldHandler.lite(),
                    SchemaUtils.liteUnknownFieldHandler(),
                isProto2 ? ExtensionHandler.lite() : null,
                    MapFieldHandler.lite());
        } else {
            final boolean isProto2 = isProto2(messageInfo);
            // Full types choose both the unknown-field handler and the extension handler by
            // syntax, and proto3 again passes no extension handler.
            return com.google.android.gms.internal.clearcut.g.r(messageType, messageInfo,
                InstanceFactories.full(),
                    ListFieldHandler.full(),
                isProto2
                    ? SchemaUtils.proto2UnknownFieldHandler()
                    : SchemaUtils.proto3UnknownFieldHandler(),
                isProto2 ? ExtensionHandler.full() : null,
                    MapFieldHandler.full());
        }
    }

    public MessageSchemaFactory() {
        // The default lookup combines the generated-type lookup with whatever
        // getDefaultMessageInfoFactory returned.
        this(new CompositeTypeHandlerLookup(GeneratedTypeHandlerLookup.getInstance(), getDefaultMessageInfoFactory()));
    }

    public MessageSchemaFactory(TypeHandlerLookup messageInfoFactory) {
        this.messageInfoFactory = InternalChecks.checkNotNull(messageInfoFactory, "messageInfoFactory");
    }
}
