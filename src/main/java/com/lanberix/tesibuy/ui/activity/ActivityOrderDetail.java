/*
 * Order detail screen that only sets up the title bar: a fixed title, a visible back button, and a
 * click handler that closes the screen on back.
 */
package com.lanberix.tesibuy.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.evberex.ecsapp.R;

public class ActivityOrderDetail  extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_detail);
		initView();
		
	}
	
	private void initView(){
		super.initTitleView();
	}

	@Override
	protected void initTitle() {
		tvTitleName.setText("订单详情");
		ivTitleBack.setVisibility(View.VISIBLE);
		ivTitleBack.setOnClickListener(this);
	}
	

	@Override
	public void onClick(View v) {
		if(v==ivTitleBack)
			finish();
	}

}
