package com.lanberix.tesibuy.ui.activity;

import android.app.TabActivity;
import android.os.Bundle;
import android.view.Window;

/** The base of the home's tab host, as BaseActivity is of the screens. */
public abstract class BaseTabActivity extends TabActivity {
	protected BaseTabActivity context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 隐藏标题栏
	}
}
