package com.lanberix.tesibuy.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** Completed by issue 4. */
public class IndirectorLinearLayout extends LinearLayout {
	public IndirectorLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void initPoints(int count, int selected) {
	}

	public void indirector(int position) {
	}
}
