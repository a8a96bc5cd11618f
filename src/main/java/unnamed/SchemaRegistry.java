/*
 * Caches one ProtoSchema per message class in a concurrent map and builds missing ones with
 * DefaultProtoSchemaFactory. getInstance returns the shared DEFAULT registry, and mergeFrom
 * resolves the schema from the message's runtime class before delegating the merge.
 */
package unnamed;

import androidx.datastore.preferences.protobuf.r;

import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

@SuppressWarnings("java:S2438")
public final class SchemaRegistry {

  public static final SchemaRegistry DEFAULT = new SchemaRegistry();

  public final ConcurrentMap<Class<?>, ProtoSchema<?>> schemaCache = new ConcurrentHashMap<>();

  public final ProtoSchemaFactory schemaFactory = new DefaultProtoSchemaFactory();

  public ProtoSchema<?> putSchemaIfAbsent(Class<?> messageType, ProtoSchema<?> schema) {
    r.b(messageType, "messageType");
    r.b(schema, "schema");
    // Returns the schema already stored for the class, or null when this call stored the given
    // one.
    return schemaCache.putIfAbsent(messageType, schema);
  }

  public <T> ProtoSchema<T> getSchema(Class<T> messageType) {
    r.b(messageType, "messageType");

    // Fast path.
    @SuppressWarnings("unchecked")
    ProtoSchema<T> schema = (ProtoSchema<T>) schemaCache.get(messageType);
    if (schema != null) {
      return schema;
    }

    // Existing schema not found - create a new one.
    schema = schemaFactory.createSchema(messageType);
    // If another thread stored a schema first, that one is returned and the one just built is
    // dropped, so all callers share one instance per class.
    final ProtoSchema<?> existing = putSchemaIfAbsent(messageType, schema);
    return existing != null ? (ProtoSchema<T>) existing : schema;
  }

  public <T> ProtoSchema<T> getSchemaForMessage(T message) {
    // The key is the runtime class, so a subclass instance gets its own schema; a null message
    // throws NullPointerException from getClass.
    return getSchema((Class<T>) message.getClass());
  }

  public <T> void mergeFrom(
      T message, androidx.datastore.preferences.protobuf.g0 reader,
      androidx.datastore.preferences.protobuf.k extensionRegistry)
      throws IOException {
    getSchemaForMessage(message).mergeFrom(message, reader, extensionRegistry);
  }

  @SuppressWarnings("java:S2140")
  public static SchemaRegistry getInstance() {
    return DEFAULT;
  }
}
