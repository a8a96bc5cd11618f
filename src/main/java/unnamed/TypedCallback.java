/*
 * Two-argument IO callback that receives a value and an ObjectEncoderContext.
 */
package unnamed;

import com.google.firebase.encoders.ObjectEncoderContext;

public interface TypedCallback<T> extends IoBiConsumer<T, ObjectEncoderContext> {
}
