/*
 * Sort label that keeps which sort key it stands for, whether it is the selected label and the
 * current order direction, and shows a matching arrow at its right edge. onChecked either selects
 * the label, keeping the direction, or, if it is already selected, flips between descending and
 * ascending. onUnchecked deselects it and switches to the gray arrows and text color, leaving the
 * direction as it was.
 */
package com.lanberix.tesibuy.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.evberex.ecsapp.R;
import com.lanberix.tesibuy.common.CommonDefine.ORDER_FLAG;
import com.lanberix.tesibuy.common.CommonDefine.SORT_BY;

public class SerachLabelTextView extends TextView {

	private SORT_BY selfSortBy;
	private boolean isChecked = false;

	/**
	 * Starts as DESC, so the first onChecked on a new label shows the down arrow without flipping.
	 */
	private ORDER_FLAG flag = ORDER_FLAG.DESC;

	public SerachLabelTextView(Context context) {
		super(context);
	}

	public SerachLabelTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SerachLabelTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SORT_BY getSelfSortBy() {
		return selfSortBy;
	}

	public void setSelfSortBy(SORT_BY selfSortBy) {
		this.selfSortBy = selfSortBy;
	}

	public boolean isChecked() {
		return isChecked;
	}

	/**
	 * Changes only the state; no arrow or text color is redrawn.
	 */
	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public ORDER_FLAG getFlag() {
		return flag;
	}

	public void setFlag(ORDER_FLAG flag) {
		this.flag = flag;
	}

	public void onChecked() {

		Drawable up = getResources().getDrawable(R.drawable.search_red_up);
		Drawable down = getResources().getDrawable(R.drawable.search_red_down);
		// A second tap on the selected label flips the order, for example from DESC to ASC with
		// the up arrow, and keeps the text color set when it was first checked.
		if (isChecked) {
			switch (flag) {
			case DESC:
				flag = ORDER_FLAG.ASC;
				// 这一步必须要做,否则不会显示.
				up.setBounds(0, 0, up.getMinimumWidth(), up.getMinimumHeight());
				setCompoundDrawables(null, null, up, null);
				break;
			case ASC:
				flag = ORDER_FLAG.DESC;
				// 这一步必须要做,否则不会显示.
				down.setBounds(0, 0, down.getMinimumWidth(), down.getMinimumHeight());
				setCompoundDrawables(null, null, down, null);
				break;
			}
		} else {

			// The first selection keeps the current direction and only colors the label.
			switch (flag) {
			case DESC:
				// 这一步必须要做,否则不会显示.
				down.setBounds(0, 0, down.getMinimumWidth(), down.getMinimumHeight());
				setCompoundDrawables(null, null, down, null);
				break;
			case ASC:
				// 这一步必须要做,否则不会显示.
				up.setBounds(0, 0, up.getMinimumWidth(), up.getMinimumHeight());
				setCompoundDrawables(null, null, up, null);
				break;
			}
			setTextColor(Color.parseColor("#df3880"));
			// Once this is set, the next onChecked call takes the flip branch above.
			isChecked = true;
		}
	}

	/**
	 * The direction is kept, so selecting the label again resumes the order it last had.
	 */
	public void onUnchecked() {
		isChecked = false;

		Drawable up = getResources().getDrawable(R.drawable.search_gray_up);
		Drawable down = getResources().getDrawable(R.drawable.search_gray_down);

		setTextColor(Color.parseColor("#4b4b4b"));
		switch (flag) {
		case DESC:
			// 这一步必须要做,否则不会显示.
			down.setBounds(0, 0, down.getMinimumWidth(), down.getMinimumHeight());
			setCompoundDrawables(null, null, down, null);
			break;
		case ASC:
			// 这一步必须要做,否则不会显示.
			up.setBounds(0, 0, up.getMinimumWidth(), up.getMinimumHeight());
			setCompoundDrawables(null, null, up, null);
			break;
		}
	}
}
