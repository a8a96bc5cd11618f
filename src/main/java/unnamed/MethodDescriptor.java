/*
 * Pairs a reflective Method with an unmodifiable view of its argument list, and prints them as
 * class.method() followed by the list.
 */
package unnamed;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.List;

public final class MethodDescriptor {
   public final Method method;
   public final List<?> args;

   public MethodDescriptor(Method m, List<?> a) {
      this.method = m;
      this.args = Collections.unmodifiableList(a);
   }

   @Override
   public String toString() {
      // For a method bar declared in com.example.Foo with arguments 1 and 2 this prints
      // com.example.Foo.bar() [1, 2].
      return String.format("%s.%s() %s", this.method.getDeclaringClass().getName(), this.method.getName(), this.args);
   }

   public Method getMethod() {
      return this.method;
   }
}
