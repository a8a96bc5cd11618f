/*
 * Runtime-kept field annotation that pairs string keys with classes, so reflection can read the
 * mapping for a field.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface TypeMapping {
    Definition[] typeDefinitions();

    @Retention(RetentionPolicy.RUNTIME)
    @Target({ElementType.FIELD})
    @interface Definition {
        // Each Definition links one key to one class.
        String key();
        Class<?> ref();
    }

}
