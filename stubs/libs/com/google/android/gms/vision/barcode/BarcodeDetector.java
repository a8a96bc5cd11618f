package com.google.android.gms.vision.barcode;

import android.content.Context;
import android.util.SparseArray;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for play-services-vision's BarcodeDetector (not served): reads the codes of a frame's grey
 * image with ZXing core. A code's id is its contents' hash, so the same code keeps its id across frames.
 */
public class BarcodeDetector extends Detector<Barcode> {
    /** Vision's format bits, lowest first (CODE_128 = 1 ... AZTEC = 4096); 0 means every format. */
    private static final BarcodeFormat[] FORMAT_BITS = {BarcodeFormat.CODE_128, BarcodeFormat.CODE_39, BarcodeFormat.CODE_93,
            BarcodeFormat.CODABAR, BarcodeFormat.DATA_MATRIX, BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.ITF,
            BarcodeFormat.QR_CODE, BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.PDF_417, BarcodeFormat.AZTEC};
    private final MultiFormatReader reader = new MultiFormatReader();
    private final Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);

    private BarcodeDetector(int formats) {
        List<BarcodeFormat> wanted = new ArrayList<>();
        for (int bit = 0; bit < FORMAT_BITS.length; bit++) {
            if (formats == 0 || (formats & (1 << bit)) != 0) wanted.add(FORMAT_BITS[bit]);
        }
        hints.put(DecodeHintType.POSSIBLE_FORMATS, wanted);
    }

    @Override
    public synchronized SparseArray<Barcode> detect(Frame frame) {
        int width = frame.getMetadata().getWidth(), height = frame.getMetadata().getHeight();
        ByteBuffer data = frame.getGrayscaleImageData();
        byte[] grey = new byte[data.remaining()];
        data.duplicate().get(grey);
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(grey, width, height, 0, 0, width, height, false)));
        SparseArray<Barcode> found = new SparseArray<>();
        try {
            for (Result r : new GenericMultipleBarcodeReader(reader).decodeMultiple(bitmap, hints)) {
                found.put(r.getText().hashCode(), new Barcode(r.getText()));
            }
        } catch (NotFoundException none) {
            // no code in this frame
        }
        return found;
    }

    public static class Builder {
        private int formats;

        public Builder(Context context) {
        }

        public Builder setBarcodeFormats(int formats) {
            this.formats = formats;
            return this;
        }

        public BarcodeDetector build() {
            return new BarcodeDetector(formats);
        }
    }
}
