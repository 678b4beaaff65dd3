/*
 * Drives CaptureActivity against the test shop. The tests fake the preview surface and feed the
 * camera one synthetic NV21 frame containing a QR code. They check that a known goods number opens
 * the goods detail and finishes the scanner, and that an unknown number or an empty result shows
 * the expected toast. They also check the tip text, keep-screen-on and the wake lock's timeout.
 */
package com.lanberix.tesibuy.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.evberex.ecsapp.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lanberix.tesibuy.TestShop;
import com.lanberix.tesibuy.bean.response.ResponseGoodDetail;
import com.lanberix.tesibuy.qrcode.activity.CaptureActivity;
import com.lanberix.tesibuy.qrcode.camera.CameraManager;
import com.lanberix.tesibuy.ui.activity.ActivityGoodDetail;

import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CaptureTest {
	private ActivityController<CaptureActivity> controller;
	private CaptureActivity activity;

	@Before
	public void setUp() throws Exception {
		// The shop must run before the activity is set up, since scans query it.
		TestShop.start();
		controller = Robolectric.buildActivity(CaptureActivity.class).setup();
		activity = controller.get();
	}

	@After
	public void tearDown() {
		controller.pause();
	}

	/** The surface appears, and the camera's next preview frame shows a QR code of text. */
	private void scan(String text) throws Exception {
		SurfaceView surface = (SurfaceView) activity.findViewById(R.id.preview_view);
		ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) shadowOf(surface)).getFakeSurfaceHolder();
		// Reporting the surface as created is what opens the camera; without it
		// CameraManager.camera stays null, as layoutAndWakeLock checks.
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		// NV21 at the camera's 640x480: the Y plane holds the code, the chroma plane is neutral.
		int w = 640, h = 480;
		// An NV21 frame is width × height luma bytes plus half that of interleaved chroma, so 640
		// × 480 × 3 / 2 = 460800 bytes.
		byte[] frame = new byte[w * h * 3 / 2];
		// 128 is neutral chroma; the luma plane is overwritten below.
		Arrays.fill(frame, (byte) 128);
		BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				// The offsets 170 = (640 − 300) / 2 and 90 = (480 − 300) / 2 centre the 300 × 300
				// code in the frame.
				int qx = x - 170, qy = y - 90;
				boolean dark = qx >= 0 && qy >= 0 && qx < 300 && qy < 300 && qr.get(qx, qy);
				// Dark modules become luma 0 and everything else 255, giving the decoder full
				// contrast.
				frame[y * w + x] = (byte) (dark ? 0 : 255);
			}
		}
		// Hands the frame to the camera's registered preview callback, as a real preview frame
		// would be delivered.
		shadowOf(CameraManager.camera).invokePreviewCallback(frame);
	}

	@Test
	public void scanOpensGoodsDetail() throws Exception {
		scan("####evberex:ECS000003");
		// The goods lookup answers asynchronously, so the main looper is run until the detail
		// screen is started.
		TestShop.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(ActivityGoodDetail.class.getName(), next.getComponent().getClassName());
		ResponseGoodDetail detail = (ResponseGoodDetail) next.getSerializableExtra("good_detail");
		assertEquals("3", detail.id);
		assertEquals("ECS000003", detail.goods_sn);
		// After handing on the goods detail, the scanner closes itself.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void unknownSnShowsServerErrorAndEmptyResultCloses() throws Exception {
		scan("####evberex:ECS999999");
		// The toast text comes from the shop's error answer for an unknown goods number.
		TestShop.await(() -> ShadowToast.getLatestToast() != null);
		assertEquals("商品不存在", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
		// After a failed lookup the scanner stays open for another try.
		assertFalse(activity.isFinishing());

		// A decode result with empty text, posted straight to the activity's handler, shows the
		// rescan toast and closes the scanner.
		Message.obtain(activity.getHandler(), R.id.decode_succeeded,
				new Result("", null, null, BarcodeFormat.QR_CODE)).sendToTarget();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("扫描结果错误，请重新扫描！", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void layoutAndWakeLock() {
		assertEquals(activity.getString(R.string.qr_nq_ad_string),
				((TextView) activity.findViewById(R.id.txtResult)).getText().toString());
		// Drawing the viewfinder places the tip under its frame and shows it.
		activity.getViewfinderView().draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.txtResultLayout).getVisibility());
		// No surface was created in this test, so the camera was never opened.
		assertNull(CameraManager.camera);
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		assertTrue(lock.isHeld());
		// Idling five minutes of main-looper time is enough for the activity to release its wake
		// lock.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
		assertFalse(lock.isHeld());
	}
}
