/*
 * Recomputes the frame from the view's size on every draw, tells the scan screen where the frame
 * ends, paints mask, border and laser, then schedules the next draw, so the laser moves at most
 * about 120 px a second (6 px every 50 ms).
 */
package com.lanberix.tesibuy.qrcode.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.evberex.ecsapp.R;
import com.lanberix.tesibuy.common.CommonMethod;
import com.lanberix.tesibuy.qrcode.activity.CaptureActivity;

/**
 * Drawn over the camera preview: a square frame three quarters of the view wide, centred, 25 dp
 * from the top, a darker mask around it and a laser line that runs down the frame. The scan tip
 * is placed under the frame.
 */
public class ViewfinderView extends View {
    private static final long ANIMATION_DELAY = 50L;
    private static final int LASER_STEP = 6;

    private final Paint paint = new Paint();
    private final int maskColor;
    private final int frameColor;
    private final int laserColor;
    private final Rect frame = new Rect();
    private int laserTop = -1;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maskColor = getResources().getColor(R.color.viewfinder_mask);
        frameColor = getResources().getColor(R.color.viewfinder_frame);
        laserColor = getResources().getColor(R.color.viewfinder_laser);
    }

    @Override
    public void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // Divides before multiplying: a 1080 px wide view gives 810, and the left edge sits at
        // (1080 - 810) / 2 = 135.
        int size = width / 4 * 3;
        int left = (width - size) / 2;
        // At density 3 this is 25 * 3 + 0.5, cut to 75.
        int top = CommonMethod.dip2px(getContext(), 25);
        frame.set(left, top, left + size, top + size);
        // The margins passed are the frame's distances from the view's left and right edges.
        if (getContext() instanceof CaptureActivity) {
            ((CaptureActivity) getContext()).changeTextResultLocation(frame.bottom, frame.left, width - frame.right);
        }

        // Four rectangles cover the whole view outside the frame without overlapping: above, left,
        // right and below it.
        paint.setColor(maskColor);
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);

        paint.setColor(frameColor);
        // A 2 px border drawn inside the frame's edges.
        canvas.drawRect(frame.left, frame.top, frame.right, frame.top + 2, paint);
        canvas.drawRect(frame.left, frame.top, frame.left + 2, frame.bottom, paint);
        canvas.drawRect(frame.right - 2, frame.top, frame.right, frame.bottom, paint);
        canvas.drawRect(frame.left, frame.bottom - 2, frame.right, frame.bottom, paint);

        // The -1 start always fails this test, so a fresh draw puts the laser at the frame's top;
        // with top 75 and bottom 885 it wraps once it passes 881.
        if (laserTop < frame.top || laserTop > frame.bottom - 4) {
            laserTop = frame.top;
        }
        paint.setColor(laserColor);
        // Inset 4 px from each side so the laser stays clear of the border.
        canvas.drawRect(frame.left + 4, laserTop, frame.right - 4, laserTop + 2, paint);
        laserTop += LASER_STEP;

        // Only the frame's area is invalidated, since the mask and border do not change between
        // steps.
        postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
    }

    /** Draws the viewfinder afresh, as when a scan starts again. */
    public void drawViewfinder() {
        laserTop = -1;
        invalidate();
    }
}
