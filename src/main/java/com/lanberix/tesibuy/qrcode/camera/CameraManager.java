package com.lanberix.tesibuy.qrcode.camera;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;

/** Completed by issue 10. */
public class CameraManager {
	public static Camera camera;

	public static void init(Context context) {
	}

	public static CameraManager get() {
		return null;
	}

	public void openDriver(SurfaceHolder holder) throws IOException {
	}

	public void closeDriver() {
	}

	public void clear() {
	}

	public void surfaceChanged(SurfaceHolder holder) {
	}
}
