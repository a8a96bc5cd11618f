/*
 * Holds the reflective description of one property: its name, type, and getter and setter Method
 * objects. Only the name is set at construction, and the other fields stay null until their
 * setters run. The setter method can be stored but has no accessor here.
 */
package unnamed;

import java.lang.reflect.Method;

public class MethodBinding {
    public String propertyName;
    public Class<?> propertyType;
    public Method getterMethod;
    public Method setterMethod;

    public MethodBinding(String s) {
        this.propertyName = s;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public Class<?> getPropertyType() {
        return propertyType;
    }

    public Method getGetterMethod() {
        return getterMethod;
    }

    public void setPropertyType(Class<?> aClass) {
        this.propertyType = aClass;
    }

    public void setSetterMethod(Method method) {
        this.setterMethod = method;
    }

    public void setGetterMethod(Method method) {
        this.getterMethod = method;
    }
}
