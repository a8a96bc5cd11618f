/*
 * Factory contract: create builds an instance from a Context, and getDependencies names other
 * registrars.
 */
package unnamed;

import android.content.Context;

import java.util.List;

public interface ComponentRegistrar2<T> {

    T create(Context context);

    List<Class<? extends ComponentRegistrar2<?>>> getDependencies();

}
