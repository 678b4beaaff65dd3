package com.lanberix.tesibuy.ui.activity;

import android.view.View;

/** Completed by issue 5. */
public class ActivityCategory extends BaseActivity {
	@Override
	protected void initTitle() {
	}

	@Override
	public void onClick(View v) {
	}
}
