package unnamed;

import java.io.IOException;

/**
 * Every add returns a ConverterResult so calls can chain, and any of them may throw IOException.
 */
public interface ConverterResult {
    ConverterResult addValue(FieldName field, Object value) throws IOException;

    ConverterResult addBoolean(FieldName field, boolean value) throws IOException;

    ConverterResult addInt(FieldName field, int value) throws IOException;

    ConverterResult addDouble(FieldName field, double value) throws IOException;

    ConverterResult addLong(FieldName field, long value) throws IOException;
}
