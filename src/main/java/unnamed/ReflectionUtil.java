/*
 * Invokes a public method, inherited ones included, on an object by name and exact parameter
 * types; lookup or invocation failures are printed and swallowed, and the return value is
 * discarded.
 */
package unnamed;

import java.lang.reflect.Method;

public class ReflectionUtil {
    public static void invokeMethod(String methodName,
                                    Object targetObj,
                                    Class<?>[] parameterTypes,
                                    Object... args) {
        final Class<?> targetObjClass = targetObj.getClass();
        try {
            Method method = targetObjClass.getMethod(methodName, parameterTypes);
            method.invoke(targetObj, args);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
