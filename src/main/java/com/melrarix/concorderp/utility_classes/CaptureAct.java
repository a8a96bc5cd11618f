/*
 * Subclasses the barcode scanner's capture screen without adding or changing any behavior.
 */
package com.melrarix.concorderp.utility_classes;

import com.journeyapps.barcodescanner.CaptureActivity;

public class CaptureAct extends CaptureActivity {
}
