/*
 * Declares a conversion from F to T that may return null or throw IOException. It also declares a
 * Factory base class whose response-body, request-body and string lookups each return null unless
 * a subclass overrides them. The two static helpers only forward to ReflectionUtils.
 */
package unnamed;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import javax.annotation.Nullable;

public interface Converter<F, T> {
    @Nullable
    T convert(F value) throws IOException;

    abstract class Factory {

        @Nullable
        public Converter<ResponsePayload, ?> responseBodyConverter(Type type, Annotation[] annotations, ok4 retrofit) {
            return null;
        }

        @Nullable
        public Converter<?, yi4> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, ok4 retrofit) {
            return null;
        }

        @Nullable
        public Converter<?, String> stringConverter(Type type, Annotation[] annotations, ok4 retrofit) {
            return null;
        }

        /**
         * Passes index and type unchanged to ReflectionUtils.getTypeArgument and returns its
         * result.
         */
        public static Type getParameterUpperBound(int index, ParameterizedType type) {
            return ReflectionUtils.getTypeArgument(index, type);
        }

        public static Class<?> getRawType(Type type) {
            return ReflectionUtils.getRawType(type);
        }
    }
}
