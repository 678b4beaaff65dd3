package com.lanberix.tesibuy.qrcode.decoding;

import android.os.Handler;

import com.google.zxing.BarcodeFormat;
import com.lanberix.tesibuy.qrcode.activity.CaptureActivity;

import java.util.Vector;

/** Completed by issue 10. */
public class CaptureActivityHandler extends Handler {
	public CaptureActivityHandler(CaptureActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
	}

	public void quitSynchronously() {
	}
}
