package com.lanberix.tesibuy.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/** Completed by issue 6. */
public class GridViewForScrollView extends GridView {
	public GridViewForScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
