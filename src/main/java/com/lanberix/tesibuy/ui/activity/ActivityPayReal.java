/*
 * Shows the committed order's number, description and amount, plus a pay button whose action
 * depends on the chosen payment's pay_id. onCreate binds the views, reads the "order_commit_info"
 * and "choosed_payway" extras sent by ActivityPay, and then fills the screen; if either extra is
 * absent, only an error toast appears. pay_id "3" just closes the screen, "5" shows a toast and
 * closes, and any other id asks OrderControler for payment details and opens ActivityPayWeb with
 * them.
 */
package com.lanberix.tesibuy.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evberex.ecsapp.R;
import com.lanberix.tesibuy.bean.request.RequestOrderPay;
import com.lanberix.tesibuy.bean.response.ResponseOrderCheck;
import com.lanberix.tesibuy.bean.response.ResponseOrderCommit;
import com.lanberix.tesibuy.bean.response.ResponseOrderPay;
import com.lanberix.tesibuy.common.CommonMethod;
import com.lanberix.tesibuy.controler.OrderControler;
import com.lanberix.tesibuy.controler.task.IControlerContentCallback;
import com.lanberix.tesibuy.exception.KnownException;
import com.lanberix.tesibuy.utils.ToastUtil;

public class ActivityPayReal extends BaseActivity {
	protected static final String TAG = "ActivityLogin";

	private Button btnCommit;
	private ResponseOrderCommit data;
	private ResponseOrderCheck.PaymentList payway;
	private TextView tvOrderid;
	private TextView tvShipway;
	private TextView tvTotalFee;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_real);
		initView();
		this.data = (ResponseOrderCommit) this.getIntent()
				.getSerializableExtra("order_commit_info");
		this.payway = (ResponseOrderCheck.PaymentList) this.getIntent()
				.getSerializableExtra("choosed_payway");
		setupView();
	}

	/**
	 * Only pay_id values "3", "4" and "5" get a label; any other id leaves the button text empty.
	 */
	private void setupView() {
		if (data != null && payway != null) {
			this.tvOrderid.setText(data.order_sn);
			this.tvShipway.setText(data.order_info.desc);
			this.tvTotalFee.setText(data.order_info.order_amount);
			String btnStr = "";
			if (payway.pay_id.equals("3")) {
				btnStr = "确定";
			} else if (payway.pay_id.equals("4")) {
				btnStr = "立即使用支付宝支付";
			} else if (payway.pay_id.equals("5")) {
				btnStr = "立即使用银联在线支付";
			}
			this.btnCommit.setText(btnStr);
		} else {
			ToastUtil.show(context, "支付数据有误！", true);
		}
	}

	private void initView() {
		super.initTitleView();
		this.btnCommit = (Button) this.findViewById(R.id.pay_real_commit_btn);
		this.tvOrderid = (TextView) this.findViewById(R.id.pay_real_orderid);
		this.tvShipway = (TextView) this.findViewById(R.id.pay_real_ship_way);
		this.tvTotalFee = (TextView) this.findViewById(R.id.pay_real_total_fee);
		this.btnCommit.setOnClickListener(this);
	}

	@Override
	protected void initTitle() {
		this.tvTitleName.setText("订单提交");
		this.ivTitleBack.setVisibility(View.VISIBLE);
		this.ivTitleBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == this.ivTitleBack) {
			this.context.finish();
		} else if (v == btnCommit) {
			pay(data);
		}
	}

	/**
	 * roc is the data field, and its order_id is the only value sent to payOrder. Id "4" and every
	 * unlisted id take the network branch.
	 */
	private void pay( ResponseOrderCommit roc) {
		if (payway.pay_id.equals("3")) {
			this.finish();
		} else if (payway.pay_id.equals("5")) {
			ToastUtil.show(context, "敬请期待银联在线支付!", true);
			this.finish();
		} else {
			RequestOrderPay rop=new RequestOrderPay();
			rop.order_id=roc.order_id;
			IControlerContentCallback icc=new IControlerContentCallback(){

				@Override
				public void handleSuccess(String content) {
					try{
						ResponseOrderPay rop=ResponseOrderPay.parseJson(content);
						
						Intent i = new Intent();
						i.setClass(context, ActivityPayWeb.class);
						i.putExtra("pay_order_info", rop);
						context.startActivity(i);
						// finish() right after startActivity keeps this screen out of the back
						// stack behind the web payment screen.
						finish();
					}catch (KnownException ke) {
						CommonMethod.handleKnownException(context, ke, false);
					} catch (Exception e) {
						e.printStackTrace();
						CommonMethod.handleException(context, e);
					}
				}

				@Override
				public void handleError(Exception e) {
					CommonMethod.handleException(context, e);
				}
				
			};
			
			new OrderControler(this.context).payOrder(rop, icc);
		}
		
	}

}
