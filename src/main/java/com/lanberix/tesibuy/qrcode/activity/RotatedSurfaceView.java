/*
 * A SurfaceView that acts as its own holder callback. When its surface is created, it locks the
 * canvas, rotates it 90 degrees and posts it back, and it ignores size changes and destruction.
 */
package com.lanberix.tesibuy.qrcode.activity;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class RotatedSurfaceView extends SurfaceView implements
        SurfaceHolder.Callback {

    private SurfaceHolder mHolder;

    public RotatedSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHolder = getHolder();
        mHolder.addCallback(this);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

        Canvas canvas = null;
        try {
            synchronized (holder) {
                canvas = holder.lockCanvas();
                canvas.rotate(90);
            }
        } catch (Exception e) {

        } finally {
            // Posting in finally hands the canvas back even when lockCanvas or rotate throws,
            // since the empty catch swallows the error.
            holder.unlockCanvasAndPost(canvas);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceholder) {

    }

}
