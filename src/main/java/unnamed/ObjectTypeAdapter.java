package unnamed;

import com.google.gson.ToNumberPolicy;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Map;
import com.google.gson.Gson;
import com.google.gson.ToNumberStrategy;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

/**
 * Adapter implementation for Object fields. Object fields are special because they permit a variety
 * of field types. This adapter knows how to navigate the tree when the desired type is Object.
 */
 public final class ObjectTypeAdapter extends TypeAdapter<Object> {
  public static final TypeAdapterFactory objectFactory = newFactory(ToNumberPolicy.DOUBLE);

   public static TypeAdapterFactory getFactory(ToNumberStrategy toNumberStrategy) {
    if (toNumberStrategy == ToNumberPolicy.DOUBLE) {
      return objectFactory;
    }
    return newFactory(toNumberStrategy);
  }

  /**
   * Claims only the exact Object type; returning null for any other type lets Gson try the next
   * factory.
   */
  public static TypeAdapterFactory newFactory(final ToNumberStrategy toNumberStrategy) {
    return new TypeAdapterFactory() {
      @Override
      public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        if (type.getRawType() == Object.class) {
          return (TypeAdapter<T>) new ObjectTypeAdapter(gson, toNumberStrategy);
        }
        return null;
      }
    };
  }

  public final Gson gson;
  public final ToNumberStrategy numberPolicy;

  public ObjectTypeAdapter(Gson gson, ToNumberStrategy numberPolicy) {
    this.gson = gson;
    this.numberPolicy = numberPolicy;
  }

  /**
   * Tries to begin reading a JSON array or JSON object, returning {@code null} if the next element
   * is neither of those.
   */
  public final Object readContainerStart(JsonReader in, JsonToken token) throws IOException {
    // Consumes the opening bracket only for containers; for any other token nothing is read, so
    // the caller can still read the value.
    switch (token) {
      case BEGIN_ARRAY:
        in.beginArray();
        return new ArrayList<>();

      case BEGIN_OBJECT:
        in.beginObject();
        return new LinkedTreeMap<>();

      case STRING:
      case NUMBER:
      case BOOLEAN:
      case NULL:
      case END_DOCUMENT:
      case NAME:
      case END_OBJECT:
      case END_ARRAY:
      default:
        return null;
    }
  }

  /**
   * Reads a value from the reader, akin to {@link TypeAdapter#read(JsonReader)} but does not perform any
   * nesting. Throws for any token that is not a terminal value.
   */
  public final Object readTerminal(JsonReader in, JsonToken token) throws IOException {
    // token must be the value just returned by peek() for the current position, since peek is not
    // repeated here.
    switch (token) {
      case STRING:
        return in.nextString();
      case NUMBER:
        return numberPolicy.readNumber(in);
      case BOOLEAN:
        return in.nextBoolean();
      case NULL:
        in.nextNull();
        return null;

      case BEGIN_ARRAY:
      case BEGIN_OBJECT:
      case NAME:
      case END_ARRAY:
      case END_OBJECT:
      case END_DOCUMENT:
      default:
        throw new IllegalStateException("Unexpected token: " + token);
    }
  }

  @Override
  public Object read(JsonReader in) throws IOException {
    // Either List or Map
    Object current;
    // Passed to readTerminal, to avoid peek before String/Number
    JsonToken token = in.peek();

    current = readContainerStart(in, token);
    if (current == null) {
      return readTerminal(in, token);
    }

    // Enclosing containers are kept on this stack instead of recursing, so deep nesting does not
    // grow the call stack.
    Deque<Object> stack = new ArrayDeque<>();

    while (true) {
      if (in.hasNext()) {
        // A value name is only present when reading the key of a JSON object. It is consumed
        // when setting the value in its parent, therefore no pending value names in present
        // on the stack and we do not need to check if the parent is a JSON object.
        String name = null;
        // Inside an object every entry starts with its name, which must be read before its value.
        if (current instanceof Map<?, ?>) {
          name = in.nextName();
        }

        token = in.peek();

        Object newContainer = readContainerStart(in, token);
        // Captured before newContainer is overwritten by a terminal, because a JSON null would
        // otherwise look the same as "no container".
        final boolean isContainer = newContainer != null;

        if (newContainer == null) {
          newContainer = readTerminal(in, token);
        }

        if (current instanceof List<?>) {
          // We can cast without the "unchecked" warning because readContainerStart above uses
          // ArrayList and LinkedTreeMap and is the only assignment to newContainer
          @SuppressWarnings("unchecked")
          List<Object> list = (List<Object>) current;
          list.add(newContainer);
        } else {
          // We can cast without the "unchecked" warning because readContainerStart above uses
          // ArrayList and LinkedTreeMap and is the only assignment to newContainer
          @SuppressWarnings("unchecked")
          Map<String, Object> map = (Map<String, Object>) current;
          map.put(name, newContainer);
        }

        // If newContainer is a container (List or Map), switch to reading it
        if (isContainer) {
          // The new container is already stored in its parent, so it is filled in place after the
          // switch.
          stack.addLast(current);
          current = newContainer;
        }
      } else {
        // End of JSON array or JSON object
        if (current instanceof List<?>) {
          in.endArray();
        } else {
          in.endObject();
        }

        // An empty stack means the outermost container has just closed. For example, in [1,[2]]
        // closing the inner list returns to the outer list, which is then returned.
        if (stack.isEmpty()) {
          return current;
        } else {
          // Continue reading enclosing container
          current = stack.removeLast();
        }
      }
    }
  }

  @Override
  public void write(JsonWriter out, Object value) throws IOException {
    if (value == null) {
      out.nullValue();
      return;
    }

    // Note: We do not simply delegate to `gson.getAdapter(value.getClass())` because if the value
    // is of type `Object` (or a subclass) then `getAdapter` would just return this adapter again,
    // which means we would end up in an infinite recursion if created via Gson.
    TypeAdapter<Object> typeAdapter = (TypeAdapter<Object>) gson.getAdapter(value.getClass());
    // A value whose class resolves back to this adapter, such as a plain new Object(), is written
    // as {} instead of recursing.
    if (typeAdapter instanceof ObjectTypeAdapter) {
      out.beginObject();
      out.endObject();
      return;
    }

    typeAdapter.write(out, value);
  }
}
