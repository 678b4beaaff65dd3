/*
 * Lists the payment_list of the ResponseOrderCheck passed in "check_order_info" and returns the
 * tapped entry to the caller. A tap sets result 1200 with that entry under "pay_way_choose_info"
 * and finishes. The title back icon sets result 1199, which ActivityPay ignores.
 */
package com.lanberix.tesibuy.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evberex.ecsapp.R;
import com.lanberix.tesibuy.bean.response.ResponseOrderCheck;
import com.lanberix.tesibuy.ui.adapter.PayWayAdapter;

public class ActivityPayWay extends BaseActivity {
	protected static final String TAG = "ActivityLogin";

	private ListView lvPayways;

	private ResponseOrderCheck data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_way);
		
		data=(ResponseOrderCheck)this.getIntent().getSerializableExtra("check_order_info");
		
		initView();
		setupView();
	}
	
	private void setupView(){
		// Without order data the list stays empty and no item listener is set.
		if(data!=null){
			PayWayAdapter adapter=new PayWayAdapter(this.context,data.payment_list);
			this.lvPayways.setAdapter(adapter);
			this.lvPayways.setOnItemClickListener(new AdapterView.OnItemClickListener(){
				@Override
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					Intent i=new Intent();
					// position indexes payment_list directly, so this relies on the adapter
					// showing entries in that list's order.
					i.putExtra("pay_way_choose_info", data.payment_list.get(position));
					setResult(1200, i);
					context.finish();
				}
			});
		}
	}

	private void initView() {
		super.initTitleView();
		
		this.lvPayways=(ListView) this.findViewById(R.id.pay_way_listview);
	}

	@Override
	protected void initTitle() {
		this.tvTitleName.setText("支付方式");
		this.ivTitleBack.setVisibility(View.VISIBLE);
		this.ivTitleBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == this.ivTitleBack) {
			this.setResult(1199);
			this.context.finish();
		} 
	}

}
