/*
 * Helpers for 4x4 float matrices: makeIdentity checks the array size, overwrites the array in
 * place with the identity matrix and returns that same array.
 */
package unnamed;

import android.opengl.Matrix;

import org.jetbrains.annotations.NotNull;
import kotlin.jvm.internal.Intrinsics;

public final class MatrixUtilsKt {
   @NotNull
   public static final float[] makeIdentity(@NotNull float[] matrix) {
      Intrinsics.checkParameterIsNotNull(matrix, "$this$makeIdentity");
      checkMatrixSize(matrix);
      Matrix.setIdentityM(matrix, 0);
      return matrix;
   }

   public static final void checkMatrixSize(@NotNull float[] matrix) {
      // Any other length, for example 9, throws before Matrix touches the array.
      if (matrix.length != 16) {
         throw new RuntimeException("Need a 16 values matrix.");
      }
   }
}
