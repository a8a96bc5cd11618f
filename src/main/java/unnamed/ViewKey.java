/*
 * Base for keyed view settings that hold a frame position, a target given by id or by name
 * pattern, a type and custom attributes, which subclasses turn into ViewSpline entries and
 * attribute names. Subclasses also supply layout loading and cloning, and copyFrom lets a copy
 * take over the shared fields.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintAttribute;

import java.util.HashMap;
import java.util.HashSet;
import androidx.constraintlayout.motion.utils.ViewSpline;

public abstract class ViewKey {

    public static int UNSET = -1;

    public int type;
    public HashMap<String, ConstraintAttribute> customAttributes;
    public int framePosition = UNSET;
    public int targetId = UNSET;
    public String targetName = null;


    public ViewKey() {
    }

    public ViewKey copyFrom(ViewKey kf) {
        framePosition = kf.framePosition;
        targetId = kf.targetId;
        targetName = kf.targetName;
        type = kf.type;
        // The map reference is shared, so changes made through either key show in both.
        customAttributes = kf.customAttributes;
        return this;
    }

    public abstract void addValues(HashMap<String, ViewSpline> splines);

    public abstract void addNames(HashSet<String> names);

    public void addTimeValues(HashMap<String, Integer> timePoints) {
    }

    public void setFramePosition(int framePosition) {
        this.framePosition = framePosition;
    }

    public abstract void load(Context context, AttributeSet attrs);

    @Override
    public abstract ViewKey clone();

    public float toFloat(Object value) {
        // Floats are unboxed; other values go through toString, so "0.5" gives 0.5 and non-numeric
        // text throws.
        return (value instanceof Float) ? ((Float) value).floatValue() : Float.parseFloat(value.toString());
    }

    public int toInt(Object value) {

        return (value instanceof Integer) ? ((Integer) value).intValue() : Integer.parseInt(value.toString());
    }

    public boolean toBoolean(Object value) {
        return (value instanceof Boolean) ? ((Boolean) value).booleanValue() : Boolean.parseBoolean(value.toString());
    }

    public boolean matchesTarget(String name) {
        if (targetName == null || name == null) {
            return false;
        }
        // targetName acts as a regular expression over the whole name, so "btn.*" matches "btn2"
        // but not "mybtn".
        return name.matches(targetName);
    }

    public ViewKey setTargetId(int targetId) {
        this.targetId = targetId;
        return this;
    }
}
