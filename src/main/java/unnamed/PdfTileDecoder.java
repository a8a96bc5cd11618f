/*
 * Decodes regions of a PDF for a tiled image view by treating the document as one tall image, with
 * its pages stacked top to bottom and each sized like the first page times scale. init opens the
 * file and the renderer, records the scaled page size and adjusts the view. decodeRegion renders
 * the pages that a requested rectangle covers into a single bitmap, and recycle closes both
 * resources. init must run before the other calls. Each page is opened and rendered while holding
 * the shared renderer's lock.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.davemorrissey.labs.subscaleview.decoder.ImageRegionDecoder;
import com.pdfview.PDFView;

import java.io.File;

import kotlin.ranges.IntRange;

import org.jetbrains.annotations.NotNull;

public final class PdfTileDecoder implements ImageRegionDecoder {
  public final PDFView view;
  public final File file;
  public final float scale;
  /**
   * Created by init; decodeRegion also uses it as the lock around page rendering.
   */
  public PdfRenderer renderer;
  public ParcelFileDescriptor descriptor;

  /**
   * Scaled size of the first page, used for every page; it is zero before init and after recycle,
   * and isReady checks it.
   */
  public int pageWidth;
  public int pageHeight;
  public final int backgroundColor;

  @Override
  public void recycle() {
    try {
      renderer.close();
      descriptor.close();
      pageWidth = 0;
      pageHeight = 0;
    } catch (Throwable e) {
      // A failure from either close propagates unwrapped through sneakyThrow, and the steps after
      // it are skipped.
      throw sneakyThrow(e);
    }
  }

  @Override
  @NotNull
  public Point init(@NotNull Context context, @NotNull Uri uri) throws Exception {
    descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
    renderer = new PdfRenderer(descriptor);

    PdfRenderer.Page page = renderer.openPage(0);
    pageWidth = (int) (page.getWidth() * scale);
    pageHeight = (int) (page.getHeight() * scale);

    if (renderer.getPageCount() > 15) {
      view.setHasBaseLayerTiles(false);
    } else if (renderer.getPageCount() == 1) {
      view.setMinimumScaleType(1);
    }

    page.close();
    // The reported height is pageHeight times the page count; three pages 800 tall give 2400.
    return new Point(pageWidth, pageHeight * renderer.getPageCount());
  }

  @Override
  @NotNull
  public Bitmap decodeRegion(@NotNull Rect rect, int sampleSize) {
    // With pageHeight 800, a rect from top 700 to bottom 1700 gives startPage 0 and endPage
    // ceil(2.125) - 1 = 2, so pages 0 to 2 are drawn.
    int startPage = (int) Math.floor((double) rect.top / pageHeight);
    int endPage = (int) Math.ceil((double) rect.bottom / pageHeight) - 1;

    // Integer division: a 512-pixel-wide rect at sampleSize 2 gives a 256-pixel bitmap.
    int width = rect.width() / sampleSize;
    int height = rect.height() / sampleSize;

    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    canvas.drawColor(backgroundColor);
    canvas.drawBitmap(bitmap, 0, 0, null);

    int offset = 0;

    // IntRange includes both ends, so endPage itself is rendered.
    for (int i : new IntRange(startPage, endPage)) {
      synchronized (renderer) {
        PdfRenderer.Page page = renderer.openPage(i);

        Matrix matrix = new Matrix();
        matrix.setScale(scale / sampleSize, scale / sampleSize);
        // Each page is shifted up by the rect's offset into startPage and down by one scaled page
        // height per page already drawn. With pageHeight 800, sampleSize 2, top 700 and startPage
        // 0, page 0 starts at -350 and page 1 at 50.
        matrix.postTranslate(
            -rect.left / sampleSize,
            -(rect.top - (pageHeight * startPage)) / sampleSize + (pageHeight / (sampleSize * 1f))
                * offset);

        page.render(bitmap, null, matrix, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);

        page.close();
        offset++;
      }
    }
    return bitmap;
  }

  @Override
  public boolean isReady() {
    return pageWidth > 0 && pageHeight > 0;
  }

  public PdfTileDecoder(@NotNull PDFView view, @NotNull File file, float scale, int backgroundColor) {
    this.view = view;
    this.file = file;
    this.scale = scale;
    this.backgroundColor = backgroundColor;
  }

  // rethrows any throwable without declaring or wrapping it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

}
