package com.lanberix.tesibuy.qrcode.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** Completed by issue 10. */
public class ViewfinderView extends View {
	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void drawViewfinder() {
	}
}
