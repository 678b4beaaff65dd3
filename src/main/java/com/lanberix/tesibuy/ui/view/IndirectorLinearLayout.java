package com.lanberix.tesibuy.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evberex.ecsapp.R;
import com.lanberix.tesibuy.common.CommonMethod;

/**
 * Page indicator: one dot per page, the dot of the current page marked.
 */
public class IndirectorLinearLayout extends LinearLayout {
	public IndirectorLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Shows count dots, the one at selected marked. */
	public void initPoints(int count, int selected) {
		removeAllViews();
		int gap = CommonMethod.dip2px(getContext(), 3);
		for (int i = 0; i < count; i++) {
			ImageView point = new ImageView(getContext());
			point.setPadding(gap, gap, gap, gap);
			addView(point);
		}
		indirector(selected);
	}

	/** Marks the dot at position and unmarks the others. */
	public void indirector(int position) {
		for (int i = 0; i < getChildCount(); i++) {
			((ImageView) getChildAt(i)).setImageResource(i == position ? R.drawable.ic_home_indirector_point_focus
					: R.drawable.ic_home_indirector_point_normal);
		}
	}
}
