/*
 * Property for Integer values that unboxes the value and passes a plain int to setIntValue, so
 * subclasses write primitive ints; a null Integer throws NullPointerException on unboxing.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.util.Property;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public abstract class IntProperty<T> extends Property<T, Integer> {
    public IntProperty(String name) {
        super(Integer.class, name);
    }

    public abstract void setIntValue(T value, int val);

    @Override
    @SuppressLint("NewApi")
    public final void set(T value, Integer val) {
        this.setIntValue(value, val.intValue());
    }
}
