/*
 * Wraps Java reflection so that failures return null or a default value the caller chooses,
 * instead of throwing. The lookup methods return null for a null class, an empty name, or a member
 * that is missing or refused. The get and invoke methods return def when the Field or Method is
 * null or the reflective call throws. The invokeWith helpers fill a shared static argument array
 * before the call and clear it afterwards. Because the array is shared, calls that use the same
 * array must not overlap.
 */
package unnamed;

import android.text.TextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ReflectUtils {
    // Shared argument arrays, filled before each call and cleared afterwards
    public static final Object[] EMPTY_ARGS = new Object[0];
    public static final Object[] ARGS_1 = new Object[1];
    public static final Object[] ARGS_2 = new Object[2];
    public static final Object[] ARGS_3 = new Object[3];
    public static final Object[] ARGS_4 = new Object[4];

    /**
     * Only ClassNotFoundException is caught. Errors such as a failing static initializer still
     * propagate.
     */
    public static Class<?> forName(String clsName) {
        try {
            return Class.forName(clsName);
        } catch (ClassNotFoundException ignored) {
        }
        return null;
    }

    /**
     * getMethod finds only public methods, inherited ones included. Passing no args means a method
     * with no parameters.
     */
    public static Method findMethod(Class<?> cls, String methodName, Class<?>... args) {
        if (cls == null || TextUtils.isEmpty(methodName)) {
            return null;
        }
        try {
            return cls.getMethod(methodName, args);
        } catch (SecurityException e) {
            return null;
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    /**
     * getDeclaredMethod searches only cls itself, whatever the visibility, and finds no inherited
     * methods. setAccessible lets private methods be called.
     */
    public static Method findDeclaredMethod(Class<?> cls, String methodName, Class<?>... args) {
        if (cls == null || TextUtils.isEmpty(methodName)) {
            return null;
        }
        try {
            Method method = cls.getDeclaredMethod(methodName, args);
            method.setAccessible(true);
            return method;
        } catch (SecurityException e) {
            return null;
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    /**
     * Unlike the method lookups, a failed field lookup prints its stack trace before returning
     * null.
     */
    public static Field findField(Class<?> cls, String name) {
        if (cls == null || TextUtils.isEmpty(name)) {
            return null;
        }
        try {
            Field field = cls.getDeclaredField(name);
            field.setAccessible(true);
            return field;
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * def is returned only on failure. A field that holds null returns null.
     */
    public static Object getFieldValue(Object owner, Object def, Field field) {
        if (field == null) {
            return def;
        }
        try {
            return field.get(owner);
        } catch (Exception ignored) {
        }
        return def;
    }

    public static void setFieldValue(Object owner, Field field, Object val) {
        if (field == null) {
            return;
        }
        try {
            field.set(owner, val);
        } catch (Exception ignored) {
        }
    }

    public static Object invokeNoArgs(Object owner, Object def, Method method) {
        return invokeMethod(owner, def, method, EMPTY_ARGS);
    }

    public static Object invokeWithOneArg(Object owner, Object def, Method method, Object arg1) {
        final Object[] args = ARGS_1;
        args[0] = arg1;
        final Object result = invokeMethod(owner, def, method, args);
        // Clearing the slot stops the static array from holding a reference to the argument after
        // the call.
        args[0] = null;
        return result;
    }

    public static Object invokeWithThreeArgs(Object owner, Object def, Method method,
                                             Object arg1, Object arg2, Object arg3
    ) {
        final Object[] args = ARGS_3;
        args[0] = arg1;
        args[1] = arg2;
        args[2] = arg3;
        final Object result = invokeMethod(owner, def, method, args);
        args[0] = null;
        args[1] = null;
        args[2] = null;
        return result;
    }

    public static Object invokeWithFourArgs(Object owner, Object def, Method method,
                                            Object arg1, Object arg2, Object arg3, Object arg4
    ) {
        final Object[] args = ARGS_4;
        args[0] = arg1;
        args[1] = arg2;
        args[2] = arg3;
        args[3] = arg4;
        final Object result = invokeMethod(owner, def, method, args);
        args[0] = null;
        args[1] = null;
        args[2] = null;
        args[3] = null;
        return result;
    }

    /**
     * Any exception gives def, including InvocationTargetException, which wraps an exception
     * thrown by the target method. A void method that succeeds returns null.
     */
    public static Object invokeMethod(Object owner, Object def, Method method, Object... args) {
        if (method == null) {
            return def;
        }
        try {
            return method.invoke(owner, args);
        } catch (Exception ignored) {
        }
        return def;
    }
}
