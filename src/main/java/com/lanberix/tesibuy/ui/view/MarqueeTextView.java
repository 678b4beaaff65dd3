/*
 * Draws the string given to setSrc after the normal TextView drawing, in two pieces placed around
 * a horizontal offset kept in width. Each onDraw calls marquee, which measures the text with the
 * shared Paint, draws it, then moves the offset one pixel toward the view's own width. A thread
 * started in every constructor calls postInvalidate every 10 ms, so each redraw steps the offset
 * again.
 */
package com.lanberix.tesibuy.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lanberix.tesibuy.utils.CommonUtil;

/**
 * Animates itself from its own thread: run() posts an invalidate about every 10 ms until that
 * thread is interrupted, when the view leaves its window, and each draw moves the text one pixel.
 */
public class MarqueeTextView extends TextView implements Runnable {

	private Paint m_paint;

	private String src;

	/**
	 * Drawing offset in pixels, not a size: it starts at the screen width and is lowered by
	 * marquee on each draw.
	 */
	private int width;
	private int screenWidth;
	private Thread thread;

	public MarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Only this constructor reads android:textSize, as a resource id with 14 as the default.
		setTextSize(attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android",
				"textSize", 14));
		width = CommonUtil.getScreenWidth(context);
		m_paint = new Paint();
		thread = new Thread(this);
		thread.start();
		screenWidth = CommonUtil.getScreenWidth(context);
	}

	public MarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		m_paint = new Paint();
		width = CommonUtil.getScreenWidth(context);
		m_paint.setColor(Color.parseColor("#F00078"));
		thread = new Thread(this);
		thread.start();
		screenWidth = CommonUtil.getScreenWidth(context);
	}

	public String getSrc() {
		return src;
	}

	public void setSrc(String src) {
		this.src = src;
	}

	public MarqueeTextView(Context context) {
		super(context);
		width = CommonUtil.getScreenWidth(context);
		m_paint = new Paint();
		screenWidth = CommonUtil.getScreenWidth(context);
		thread = new Thread(this);
		thread.start();
	}

	Rect GetStringRect(String strText) {
		Rect rect = new Rect();

		m_paint.getTextBounds(strText, 0, strText.length(), rect);
		return rect;
	}

	void marquee(Canvas canvas, String txtStr) {
		m_paint.setColor(Color.parseColor("#F00078"));
		m_paint.setTextSize(sp2px(this.getContext(), 14));
		Rect nRect = GetStringRect(txtStr);
		int index = txtStr.length();
		// Drops characters from the end until the offset plus the prefix width fits the view; the
		// rect is measured before index drops, so the checked width lags one character behind
		// index.
		while (width + nRect.width() > getWidth() && index > 0) {
			nRect = GetStringRect(txtStr.substring(0, index));
			index--;
		}
		String txtLeft = txtStr.substring(index, txtStr.length());
		if (!txtLeft.equals("")) {
			canvas.drawText(txtLeft, 20, 40, m_paint);
		}
		String txtRight = txtStr.substring(0, index);
		if (!txtRight.equals("")) {
			canvas.drawText(txtRight, width, 40, m_paint);
		}
		// Example: with a 720 px screen and a 600 px view, the offset goes 720, 719 and so on down
		// to 600, then stays at 600.
		if (width > getWidth()) {
			width--;
		} else {
			width = getWidth();
		}
	
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// getSrc must be non-null by the first draw, because marquee calls length() on it.
		marquee(canvas, this.getSrc());
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// A view added again after it left its window gets a new thread.
		if (!thread.isAlive() || thread.isInterrupted()) {
			thread = new Thread(this);
			thread.start();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		thread.interrupt();
	}

	@Override
	public void run() {
		while (!Thread.currentThread().isInterrupted()) {
			try {
				Thread.sleep(10);
			} catch (Exception e) {
				// sleep clears the interrupt flag when it throws, so it is set again here to end
				// the loop after one last postInvalidate.
				Thread.currentThread().interrupt();
			}
			postInvalidate();
		}
	}

	public int sp2px(Context context, float spValue) {
		final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		// Adding 0.5 rounds to the nearest pixel: 14 sp at scaledDensity 2.0 gives 28.5, which the
		// cast makes 28 px.
		return (int) (spValue * fontScale + 0.5f);
	}

}
