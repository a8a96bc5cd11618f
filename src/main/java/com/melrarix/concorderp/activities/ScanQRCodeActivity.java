/*
 * Inflates the QR scanning layout and starts each creation with an empty raw cache map and an
 * empty raw list for scanned codes.
 */
package com.melrarix.concorderp.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.melrarix.concorderp.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ScanQRCodeActivity extends AppCompatActivity {

	public HashMap qrCache;
	public ArrayList scannedCodes;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scan_qrcode);
		qrCache = new HashMap<>();
		scannedCodes = new ArrayList<>();
	}
}
