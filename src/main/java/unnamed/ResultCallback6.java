/*
 * Specializes IoBiConsumer to consumers whose second argument is a Firebase ValueEncoderContext.
 */
package unnamed;

import com.google.firebase.encoders.ValueEncoderContext;

public interface ResultCallback6<T> extends IoBiConsumer<T, ValueEncoderContext> {
}
