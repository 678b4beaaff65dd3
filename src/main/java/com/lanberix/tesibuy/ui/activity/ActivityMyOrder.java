/*
 * Shows a list of orders passed in through the "myorder" extra, with the order state from
 * "myorder_state" giving the screen title. Nothing is fetched here.
 */
package com.lanberix.tesibuy.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.evberex.ecsapp.R;
import com.lanberix.tesibuy.bean.response.ResponseOrderList;
import com.lanberix.tesibuy.common.CommonDefine;
import com.lanberix.tesibuy.ui.adapter.MyOrderListAdapter;

public class ActivityMyOrder extends BaseActivity{

	private ResponseOrderList datas;
	private ListView lvMyorders;
	private CommonDefine.OrderState orderState;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_order);
		datas = (ResponseOrderList) getIntent().getSerializableExtra("myorder");
		orderState = (CommonDefine.OrderState) getIntent().getSerializableExtra("myorder_state");
		initView();
	}

	
	private void initView(){
		super.initTitleView();
		lvMyorders = (ListView) findViewById(R.id.myorder_list);
		// Both extras must be present. If either is missing, the list stays empty and the title is
		// not changed here.
		if (datas != null && orderState != null) {
			MyOrderListAdapter adapter = new MyOrderListAdapter(context, datas);
			lvMyorders.setAdapter(adapter);
			tvTitleName.setText(orderState.getTitle());
		}
	}

	@Override
	public void onClick(View arg0) {
		if(arg0 == ivTitleBack){
			finish();
		}
	}
	
	@Override
	protected void initTitle() {
		tvTitleName.setText(R.string.myorder_title_name);
		ivTitleBack.setVisibility(View.VISIBLE);
		ivTitleBack.setOnClickListener(this);
	}

}
