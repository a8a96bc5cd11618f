/*
 * Retrofit converter factory for response types declared as Optional<X>. It finds a converter for
 * X and wraps that converter's result in an Optional. Any other type gets null, so Retrofit moves
 * on to the next factory.
 */
package unnamed;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Optional;

import javax.annotation.Nullable;

import org.codehaus.mojo.animal_sniffer.IgnoreJRERequirement;

@IgnoreJRERequirement
public final class OptionalConverterFactory extends Converter.Factory {
    public static final Converter.Factory FACTORY = new OptionalConverterFactory();

    @Override
    @Nullable
    public Converter<ResponseBody, ?> responseBodyConverter(
            Type type, Annotation[] annotations, Retrofit retrofit) {
        if (getRawType(type) != Optional.class) {
            return null;
        }

        ParameterizedType parameterizedType = (ParameterizedType) type;
        // For Optional<String>, index 0 yields String. A wildcard such as ? extends String yields
        // its upper bound, String.
        Type innerType = getParameterUpperBound(0, parameterizedType);
        Converter<ResponseBody, Object> delegate =
                (Converter<ResponseBody, Object>) retrofit.h(innerType, annotations);

        return new OptionalBodyConverter<Object>(delegate);
    }

    @IgnoreJRERequirement
    public static final class OptionalBodyConverter<T> implements Converter<ResponseBody, Optional<T>> {
        public final Converter<ResponseBody, T> delegate;

        public OptionalBodyConverter(Converter<ResponseBody, T> delegate) {
            this.delegate = delegate;
        }

        @Override
        public Optional<T> convert(ResponseBody value) throws IOException {
            // A null from the delegate becomes Optional.empty() rather than null.
            return Optional.ofNullable(delegate.convert(value));
        }
    }
}
