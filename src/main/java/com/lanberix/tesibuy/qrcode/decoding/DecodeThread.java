/*
 * Runs a looper thread that owns one DecodeHandler, so zxing decoding never blocks the screen. The
 * constructor fixes the reader's hints, run() builds the handler on this thread and opens a latch,
 * and getHandler() blocks until that has happened. CaptureActivityHandler has the camera deliver
 * each frame to that handler, whose answer goes back to the activity's handler; a quit message
 * ends the loop.
 */
package com.lanberix.tesibuy.qrcode.decoding;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evberex.ecsapp.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.lanberix.tesibuy.qrcode.activity.CaptureActivity;

import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

/**
 * Decodes preview frames off the UI thread and answers the activity's handler with
 * decode_succeeded (the Result) or decode_failed. With no formats given it reads QR codes.
 */
final class DecodeThread extends Thread {
    private final CaptureActivity activity;
    private final Hashtable<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>();
    /**
     * Counted down once, after the handler exists; getHandler() can be called right after start(),
     * before run() gets that far, and would otherwise return null.
     */
    private final CountDownLatch handlerInitLatch = new CountDownLatch(1);
    private Handler handler;

    DecodeThread(CaptureActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
        this.activity = activity;
        // An empty vector counts as none, so the hints always name at least one format.
        if (decodeFormats == null || decodeFormats.isEmpty()) {
            decodeFormats = new Vector<BarcodeFormat>();
            decodeFormats.add(BarcodeFormat.QR_CODE);
        }
        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
    }

    /** The thread's handler, once its looper runs. */
    Handler getHandler() {
        try {
            // If the wait is interrupted, the handler returned may still be null.
            handlerInitLatch.await();
        } catch (InterruptedException e) {
            // continue
        }
        return handler;
    }

    @Override
    public void run() {
        Looper.prepare();
        // Made after Looper.prepare() so the handler is bound to this thread's looper, not the
        // caller's.
        handler = new DecodeHandler(activity, hints);
        handlerInitLatch.countDown();
        Looper.loop();
    }

    private static final class DecodeHandler extends Handler {
        private final CaptureActivity activity;
        private final MultiFormatReader multiFormatReader = new MultiFormatReader();

        DecodeHandler(CaptureActivity activity, Hashtable<DecodeHintType, Object> hints) {
            this.activity = activity;
            multiFormatReader.setHints(hints);
        }

        @Override
        public void handleMessage(Message message) {
            if (message.what == R.id.decode) {
                decode((byte[]) message.obj, message.arg1, message.arg2);
            } else if (message.what == R.id.quit) {
                // Ending the loop lets run() return, which is what quitSynchronously's join()
                // waits for.
                Looper.myLooper().quit();
            }
        }

        /** Reads the frame's luminance (the Y plane that starts an NV21 frame), whole. */
        private void decode(byte[] data, int width, int height) {
            Result rawResult = null;
            // The crop covers the full width and height from 0,0 and is not mirrored; for a 640 by
            // 480 frame the first 307200 bytes are read.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            try {
                rawResult = multiFormatReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            } catch (ReaderException re) {
                // no code in this frame
            } finally {
                // In finally, so the reader is reset after a failed frame as well as a found one.
                multiFormatReader.reset();
            }
            if (rawResult != null) {
                Message.obtain(activity.getHandler(), R.id.decode_succeeded, rawResult).sendToTarget();
            } else {
                Message.obtain(activity.getHandler(), R.id.decode_failed).sendToTarget();
            }
        }
    }
}
