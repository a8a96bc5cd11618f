package unnamed;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ArrayListAccumulator<E> {
   // Starts with a single element, then grows into an ArrayList once a second element arrives.
   @NotNull
   public static final Object append(Object accumulator, Object element) {
      if (accumulator == null) {
    	  // The first element is stored bare. If it is itself an ArrayList, later appends add into
    	  // that list.
    	  accumulator = unwrapList(element);
      } else if (accumulator instanceof ArrayList) {
         ((ArrayList)accumulator).add(element);
         accumulator = unwrapList(accumulator);
      } else {
         // Capacity 4 holds these two elements plus two more appends before growing.
         ArrayList list = new ArrayList(4);
         list.add(accumulator);
         list.add(element);
         accumulator = unwrapList(list);
      }

      return accumulator;
   }

   @NotNull
   public static <E> Object unwrapList(@Nullable Object value) {
      return value;
   }

   // Bit 0 of mask replaces value with its default, null.
   public static Object unwrapListWithDefault(Object value, int mask, DefaultConstructorMarker marker) {
      if ((mask & 1) != 0) {
         value = null;
      }

      return unwrapList(value);
   }
}
