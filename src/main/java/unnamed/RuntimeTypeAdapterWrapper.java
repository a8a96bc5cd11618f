package unnamed;

import java.io.IOException;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.bind.ReflectiveTypeAdapterFactory;
import com.google.gson.internal.bind.SerializationDelegatingTypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

/**
 * Writes with the value's runtime class when that adapter is preferable to the declared one.
 * Reading always goes straight to the delegate.
 */
public final class RuntimeTypeAdapterWrapper<T> extends TypeAdapter<T> {
  public final Gson gson;
  public final TypeAdapter<T> delegate;
  public final Type declaredType;

  public RuntimeTypeAdapterWrapper(Gson gson, TypeAdapter<T> delegate, Type declaredType) {
    this.gson = gson;
    this.delegate = delegate;
    this.declaredType = declaredType;
  }

  @Override public void write(JsonWriter out, T value) throws IOException {
    // Order of preference for choosing type adapters
    // First preference: a type adapter registered for the runtime type
    // Second preference: a type adapter registered for the declared type
    // Third preference: reflective type adapter for the runtime type (if it is a subclass of the declared type)
    // Fourth preference: reflective type adapter for the declared type

    TypeAdapter chosen = delegate;
    Type runtimeType = getRuntimeType(declaredType, value);
    // An identity check is enough, because getRuntimeType returns declaredType itself when no more
    // specific type applies.
    if (runtimeType != declaredType) {
      TypeAdapter runtimeTypeAdapter = gson.getAdapter(TypeToken.get(runtimeType));
      // Both the runtime adapter and the delegate are first unwrapped through
      // isReflectiveAdapter.
      if (!isReflectiveAdapter(runtimeTypeAdapter)) {
        // The user registered a type adapter for the runtime type, so we will use that
        chosen = runtimeTypeAdapter;
      } else if (!isReflectiveAdapter(delegate)) {
        // The user registered a type adapter for Base class, so we prefer it over the
        // reflective type adapter for the runtime type
        chosen = delegate;
      } else {
        // Use the type adapter for runtime type
        chosen = runtimeTypeAdapter;
      }
    }
    chosen.write(out, value);
  }

  /**
   * Finds a compatible runtime type if it is more specific
   */
  public static Type getRuntimeType(Type declaredType, Object value) {
    // Only plain classes and type variables are narrowed. Parameterized types keep their type
    // arguments, and a null value keeps the declared type.
    if (value != null && (declaredType instanceof Class<?> || declaredType instanceof TypeVariable<?>)) {
      return value.getClass();
    }
    return declaredType;
  }

  public static boolean isReflectiveAdapter(TypeAdapter<?> typeAdapter) {
    TypeAdapter<?> realTypeAdapter = typeAdapter;
    // Follows serialization delegates until one returns itself, so a wrapper around a reflective
    // adapter still counts as reflective.
    while (realTypeAdapter instanceof SerializationDelegatingTypeAdapter) {
      TypeAdapter<?> replacedTypeAdapter = ((SerializationDelegatingTypeAdapter) realTypeAdapter).getSerializationDelegate();
      if (replacedTypeAdapter == realTypeAdapter) {
        break;
      }
      realTypeAdapter = replacedTypeAdapter;
    }
    return realTypeAdapter instanceof ReflectiveTypeAdapterFactory.Adapter;
  }

  @Override public T read(JsonReader in) throws IOException {
    return delegate.read(in);
  }
}
