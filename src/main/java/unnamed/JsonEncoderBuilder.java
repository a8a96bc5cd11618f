/*
 * Collects JSON encoders keyed by exact class in two maps, object encoders and value encoders, and
 * keeps a type in at most one of them. String, Boolean and Date get value encoders by default, and
 * a type with no entry goes to the fallback, which throws. createEncoder returns an Encoder that,
 * on each writeTo call, reads the builder's maps, fallback and null flag, builds a
 * JsonWriterContext around the writer, adds the single top-level value and closes the context.
 * Changes to the fallback or the null flag made after createEncoder take effect on the next
 * writeTo.
 */
package unnamed;

import com.google.firebase.encoders.EncodingException;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public final class JsonEncoderBuilder implements EncoderRegistry<JsonEncoderBuilder> {
    /**
     * The default fallback raises EncodingException naming the value's canonical class, e.g.
     * "Couldn't find encoder for type java.util.UUID".
     */
    public static final TypedCallback<Object> OBJECT_ENCODER = (object, context) -> throwUnsupported(object, context);
    public static final ResultCallback6<String> STRING_ENCODER = (value, context) -> encodeString(value, context);
    public static final ResultCallback6<Boolean> BOOLEAN_ENCODER = (value, context) -> encodeBoolean(value, context);
    public static final DateEncoder DATE_ENCODER = new DateEncoder();

    /**
     * Both register methods remove the type from the other map, so a class is found in at most one
     * of these maps.
     */
    public final Map<Class<?>, TypedCallback<?>> objectEncoders = new HashMap<>();
    public final Map<Class<?>, ResultCallback6<?>> valueEncoders = new HashMap<>();
    public TypedCallback<Object> fallbackEncoder = JsonEncoderBuilder.OBJECT_ENCODER;

    /**
     * False by default; it is handed to every JsonWriterContext that createEncoder builds.
     */
    public boolean ignoreNullValues = false;

    /**
     * The defaults go in as value encoders; a later registerEncoder call for String, Boolean or
     * Date moves that type to objectEncoders.
     */
    public JsonEncoderBuilder() {
        registerValueEncoder(String.class, STRING_ENCODER);
        registerValueEncoder(Boolean.class, BOOLEAN_ENCODER);
        registerValueEncoder(Date.class, DATE_ENCODER);
    }

    public static void throwUnsupported(Object object, FieldValueWriter context) throws IOException {
        throw new EncodingException("Couldn't find encoder for type " + object.getClass().getCanonicalName());
    }


    @Override
    public <T> JsonEncoderBuilder registerEncoder(Class<T> type, TypedCallback<? super T> encoder) {
        objectEncoders.put(type, encoder);
        valueEncoders.remove(type);

        return this;
    }

    public <T> JsonEncoderBuilder registerValueEncoder(Class<T> type, ResultCallback6<? super T> encoder) {
        valueEncoders.put(type, encoder);
        objectEncoders.remove(type);

        return this;
    }

    /**
     * These static accessors let the anonymous Encoder read the builder's current fields at write
     * time.
     */
    public static Map getObjectEncoders(JsonEncoderBuilder builder) {
        return builder.objectEncoders;
    }

    public static Map getValueEncoders(JsonEncoderBuilder builder) {
        return builder.valueEncoders;
    }

    public static TypedCallback getFallbackEncoder(JsonEncoderBuilder builder) {
        return builder.fallbackEncoder;
    }

    public static boolean isIgnoreNullValues(JsonEncoderBuilder builder) {
        return builder.ignoreNullValues;
    }

    public static void encodeString(String value, ResultValue context) throws IOException {
        context.writeString(value);
    }

    public static void encodeBoolean(Boolean value, ResultValue context) throws IOException {
        context.writeBoolean(value);
    }

    public Encoder createEncoder() {
        return new Encoder() {
            @Override
            public void writeTo(Object object, Writer writer) throws IOException {
                JsonWriterContext jsonWriter = new JsonWriterContext(writer, JsonEncoderBuilder.getObjectEncoders(JsonEncoderBuilder.this), JsonEncoderBuilder.getValueEncoders(JsonEncoderBuilder.this), JsonEncoderBuilder.getFallbackEncoder(JsonEncoderBuilder.this), JsonEncoderBuilder.isIgnoreNullValues(JsonEncoderBuilder.this));

                // The root is added with false as the second argument, and the context is closed
                // before writeTo returns.
                jsonWriter.add(object, false);
                jsonWriter.close();
            }

            @Override
            public String encode(Object object) {
                StringWriter stringWriter = new StringWriter();
                // An IOException from an encoder is dropped, and encode returns the text written
                // up to that point.
                try {
                    writeTo(object, stringWriter);

                } catch (IOException ignored) {

                }

                return stringWriter.toString();
            }
        };
    }

    /**
     * Lets a configurator register encoders on this builder, then returns this for chaining.
     */
    public JsonEncoderBuilder configure(EncoderConfigurator configurator) {
        configurator.configure(this);

        return this;
    }

    public JsonEncoderBuilder setIgnoreNullValues(boolean ignoreNullValues) {
        this.ignoreNullValues = ignoreNullValues;

        return this;
    }

    public static final class DateEncoder implements ResultCallback6<Date> {
        public static final DateFormat DATE_FORMAT;

        static {
            // The pattern gives UTC time with milliseconds and a literal Z; for example, new
            // Date(0) encodes as "1970-01-01T00:00:00.000Z".
            DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
            DATE_FORMAT.setTimeZone(TimeZone.getTimeZone("UTC"));
        }

        public DateEncoder() {
        }

        @Override
        public void encode(Date date, ResultValue context) throws IOException {
            // Dates are written as strings, not as numbers.
            context.writeString(DATE_FORMAT.format(date));
        }
    }
}
