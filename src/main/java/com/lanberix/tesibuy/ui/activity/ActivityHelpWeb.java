package com.lanberix.tesibuy.ui.activity;

import android.view.View;

/** Completed by issue 7. */
public class ActivityHelpWeb extends BaseActivity {
	@Override
	protected void initTitle() {
	}

	@Override
	public void onClick(View v) {
	}
}
