/*
 * Receives typed field values for an encoder, one method per value kind. Each returns a
 * ConverterResult so calls can be chained, and each may throw IOException.
 */
package unnamed;

import java.io.IOException;
import com.google.firebase.encoders.FieldDescriptor;

public interface ConverterResult {
    ConverterResult addValue(FieldDescriptor field, Object value) throws IOException;

    ConverterResult addBoolean(FieldDescriptor field, boolean value) throws IOException;

    ConverterResult addInt(FieldDescriptor field, int value) throws IOException;

    ConverterResult addDouble(FieldDescriptor field, double value) throws IOException;

    ConverterResult addLong(FieldDescriptor field, long value) throws IOException;
}
