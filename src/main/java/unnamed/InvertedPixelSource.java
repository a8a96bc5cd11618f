/*
 * Wraps another PixelSource and presents its pixels as negatives, each byte value v becoming 255 -
 * v, for both the whole matrix and single rows. Crop support is passed through from the wrapped
 * source, and inverting again wraps the wrapped source's own inversion.
 */
package unnamed;

public final class InvertedPixelSource extends PixelSource {
   public final PixelSource delegate;

   public InvertedPixelSource(PixelSource delegate) {
      super(delegate.getWidth(), delegate.getHeight());
      this.delegate = delegate;
   }

   @Override
   public byte[] getMatrix() {
      byte[] matrix = this.delegate.getMatrix();
      int length = this.getWidth() * this.getHeight();
      byte[] invertedMatrix = new byte[length];

      for(int i = 0; i < length; ++i) {
         // & 255 reads the byte as unsigned, so stored -1 (255) becomes 0 and 0 becomes 255.
         invertedMatrix[i] = (byte)(255 - (matrix[i] & 255));
      }

      return invertedMatrix;
   }

   @Override
   public byte[] getRow(int y, byte[] row) {
      // The array the delegate returns is inverted in place over this source's width and handed
      // back.
      byte[] invertedRow = this.delegate.getRow(y, row);
      int width = this.getWidth();

      for(int x = 0; x < width; ++x) {
         invertedRow[x] = (byte)(255 - (invertedRow[x] & 255));
      }

      return invertedRow;
   }

   @Override
   public PixelSource getDelegate() {
      return this.delegate;
   }

   @Override
   public boolean isCropSupported() {
      return this.delegate.isCropSupported();
   }

   @Override
   public PixelSource invert() {
      return new InvertedPixelSource(this.delegate.invert());
   }
}
