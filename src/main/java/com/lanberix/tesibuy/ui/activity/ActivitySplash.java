/*
 * Shows the splash layout for 500 ms, then opens TabActivityHome and finishes itself, so Back from
 * the home tabs does not return here.
 */
package com.lanberix.tesibuy.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.evberex.ecsapp.R;

public class ActivitySplash extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// window flags for the splash screen
		getWindow().setFlags(2000, 2000);
		setContentView(R.layout.activity_splash);
		Handler h = new Handler();
		h.postDelayed(new Runnable() {
			@Override
			public void run() {
				Intent i = new Intent();
				i.setClass(context, TabActivityHome.class);
				context.startActivity(i);
				context.finish();
			}
		}, 500);
	}

	/**
	 * Left empty because the splash sets up no title views and registers no click handlers.
	 */
	@Override
	protected void initTitle() {
	}

	@Override
	public void onClick(View v) {
	}

}
