/*
 * Turns every fling on this Gallery into one left or right DPAD key press, so a swipe moves the
 * selection by one item instead of scrolling by the fling's speed.
 */
package com.lanberix.tesibuy.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

public class GoodDetailBigImageGallery extends Gallery {

	public GoodDetailBigImageGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public GoodDetailBigImageGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GoodDetailBigImageGallery(Context context) {
		super(context);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// 让Gallery全屏滑动而不是以一个view为单位滑动
		if (velocityX > 0) {
			// A positive velocityX means the finger moved right, which brings in the previous
			// item.
			super.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
		} else {
			super.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
		}
		// Returning false reports the fling as not consumed; the key press has already moved the
		// selection.
		return false;
	}

}
