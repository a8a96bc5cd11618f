/*
 * Joins the string forms of a sequence's elements with a fixed separator. Every join method
 * funnels into appendTo, which writes the first element and then separator-element pairs, so no
 * separator leads or trails.
 */
package unnamed;

import java.io.IOException;
import java.util.Iterator;
import java.util.Objects;

import javax.annotation.CheckForNull;
import com.google.common.base.Preconditions;

public class Joiner {
   public final String separator;

   public Joiner(String separator) {
      this.separator = Preconditions.checkNotNull(separator);
   }

   public static Joiner onString(String separator) {
      return new Joiner(separator);
   }

   public static Joiner onChar(char separator) {
      return new Joiner(String.valueOf(separator));
   }

   public final String joinIterable(Iterable<? extends Object> parts) {
      return this.joinIterator(parts.iterator());
   }

   public final String joinIterator(Iterator<? extends Object> parts) {
      return this.appendIteratorTo((new StringBuilder()), parts).toString();
   }

   public final StringBuilder appendIterableTo(StringBuilder builder, Iterable<? extends Object> parts) {
      return this.appendIteratorTo(builder, parts.iterator());
   }

   /**
    * A StringBuilder never throws IOException, so the checked exception from appendTo cannot occur
    * here and is rewrapped as an AssertionError.
    */
   public final StringBuilder appendIteratorTo(StringBuilder builder, Iterator<? extends Object> parts) {
      try {
         this.appendTo(builder, parts);
         return builder;
      } catch (IOException impossible) {
         throw new AssertionError(impossible);
      }
   }

   public <A extends Appendable> A appendTo(A appendable, Iterator<? extends Object> parts) throws IOException {
      Preconditions.checkNotNull(appendable);
      // An empty iterator appends nothing; for example, parts a, b and c with separator ", " give
      // "a, b, c".
      if (parts.hasNext()) {
         appendable.append(this.toCharSequence(parts.next()));

         while (parts.hasNext()) {
            appendable.append(this.separator);
            appendable.append(this.toCharSequence(parts.next()));
         }
      }

      return appendable;
   }

   public CharSequence toCharSequence(@CheckForNull Object part) {
      // Null elements are rejected with NullPointerException; CharSequence parts are appended as
      // they are, and other parts through toString.
      Objects.requireNonNull(part);
      return (part instanceof CharSequence ? (CharSequence) part : part.toString());
   }
}
