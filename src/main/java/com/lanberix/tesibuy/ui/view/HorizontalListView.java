package com.lanberix.tesibuy.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** Completed by issue 6. */
public class HorizontalListView extends ListView {
	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
