package com.lanberix.tesibuy.ui.activity;

import android.view.View;

/** Completed by issue 8. */
public class ActivityPayWeb extends BaseActivity {
	@Override
	protected void initTitle() {
	}

	@Override
	public void onClick(View v) {
	}
}
