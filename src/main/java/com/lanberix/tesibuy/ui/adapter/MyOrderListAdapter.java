/*
 * Shows a list of orders. Each row shows the order number, order time, fees, and that order's
 * goods, added one by one to a MyListInnerListView. The pay area is visible only when the whole
 * response's orderState is AWAIT_PAY. Tapping it calls orderPay, which asks OrderControler for
 * payment info, opens ActivityPayWeb with it and finishes the current activity. Tapping the row
 * starts ActivityOrderDetail with an intent that carries no extras.
 */
package com.lanberix.tesibuy.ui.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evberex.ecsapp.R;
import com.lanberix.tesibuy.bean.request.RequestOrderPay;
import com.lanberix.tesibuy.bean.response.ResponseOrderList;
import com.lanberix.tesibuy.bean.response.ResponseOrderPay;
import com.lanberix.tesibuy.common.CommonDefine;
import com.lanberix.tesibuy.common.CommonMethod;
import com.lanberix.tesibuy.controler.OrderControler;
import com.lanberix.tesibuy.controler.task.IControlerContentCallback;
import com.lanberix.tesibuy.exception.KnownException;
import com.lanberix.tesibuy.ui.activity.ActivityOrderDetail;
import com.lanberix.tesibuy.ui.activity.ActivityPayWeb;
import com.lanberix.tesibuy.ui.activity.BaseActivity;
import com.lanberix.tesibuy.ui.view.MyListInnerListView;
import com.lanberix.tesibuy.utils.LogUtil;

/**
 * 我的订单
 *
 */
public class MyOrderListAdapter extends MyBaseAdapter {

	/**
	 * A single response backs every row, so its orderState applies to all orders listed.
	 */
	private ResponseOrderList datas;

	public MyOrderListAdapter(BaseActivity context, ResponseOrderList datas) {
		this.context = context;
		this.datas = datas;
		super.init();
	}

	@Override
	public int getCount() {
		// A null response or a null items list both give zero rows.
		return datas != null && datas.items != null ? datas.items.size() : 0;
	}

	@Override
	public Object getItem(int i) {
		return i;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {
		LogUtil.d(String.valueOf(position));
		ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			view = layoutInflater.inflate(R.layout.myorder_item, null);
			holder.tvOrderId = (TextView) view.findViewById(R.id.myorder_item_orderid);
			holder.tvOrderTime = (TextView) view.findViewById(R.id.myorder_item_order_time);
			holder.listView = (MyListInnerListView) view.findViewById(R.id.myorder_item_good_list);
			holder.tvShipFee = (TextView) view.findViewById(R.id.myorder_item_ship_fee);
			holder.tvJifen = (TextView) view.findViewById(R.id.myorder_item_jifen);
			holder.tvTotalFee = (TextView) view.findViewById(R.id.myorder_item_total_fee);
			holder.rlPay = (RelativeLayout) view.findViewById(R.id.myorder_item_pay_rl);
		} else {
			// The holder comes from the tag set at the end of every getView call.
			holder = (ViewHolder) view.getTag();
		}

		final ResponseOrderList.Data model = datas.items.get(position);

		holder.tvOrderId.setText("订单号："+model.order_info.order_sn);
		holder.tvOrderTime.setText("下单时间："+model.order_time);
		// Clears the inner list first, so a recycled row does not keep the previous order's goods
		// alongside the new ones.
		holder.listView.removeAllViews();
		for(int i = 0;i < model.goods_list.size(); i++){
			// The response-wide orderState is passed with each goods entry; a null goods_list
			// throws here.
			holder.listView.addItem(model.goods_list.get(i), datas.orderState);
		}
		// For example, with orderState AWAIT_PAY every row shows the pay area; with any other
		// state every row hides it.
		if(datas.orderState == CommonDefine.OrderState.AWAIT_PAY){
			holder.rlPay.setVisibility(View.VISIBLE);
		}else{
			holder.rlPay.setVisibility(View.GONE);
		}
		
		holder.tvShipFee.setText(model.formated_shipping_fee);
		holder.tvJifen.setText(model.formated_bonus);
		holder.tvTotalFee.setText(model.total_fee);
		
		// Replaced on every bind, so the captured model always matches the order currently in this
		// row.
		holder.rlPay.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				orderPay(model.order_id);
			}
			
		});

		view.setTag(holder);
		
		view.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				// The intent carries no order data.
				context.startActivity(new Intent(context, ActivityOrderDetail.class));
			}
			
		});
		return view;
	}

	private class ViewHolder {
		public TextView tvOrderId;
		public TextView tvOrderTime;
		public MyListInnerListView listView;
		public TextView tvShipFee;
		public TextView tvJifen;
		public TextView tvTotalFee;
		public RelativeLayout rlPay;
	}
	
	/**
	 * Builds a pay request for the order id and hands it to OrderControler, whose callback handles
	 * the result.
	 */
	private void orderPay(String orderId){
		RequestOrderPay rop = new RequestOrderPay();
		rop.order_id = orderId;
		IControlerContentCallback icc = new IControlerContentCallback() {
			
			@Override
			public void handleSuccess(String content) {
				try {
					ResponseOrderPay rop =  ResponseOrderPay.parseJson(content);
					
					Intent i = new Intent();
					i.setClass(context, ActivityPayWeb.class);
					// The parsed ResponseOrderPay is passed to the payment screen under
					// pay_order_info.
					i.putExtra("pay_order_info", rop);
					context.startActivity(i);
					
					// Finishing removes this activity from the back stack, so leaving the payment
					// screen does not return to this list.
					context.finish();
				} catch (KnownException ke) {
					// A KnownException from parsing is routed to handleKnownException with false;
					// other failures are printed and sent to handleException.
					CommonMethod.handleKnownException(context, ke, false);
				} catch (Exception e) {
					e.printStackTrace();
					CommonMethod.handleException(context, e);
				}
			}
			
			@Override
			public void handleError(Exception e) {
				// Request failures are routed to the same handler.
				CommonMethod.handleException(context, e);
			}
		};
		new OrderControler(context).payOrder(rop, icc);
	}

}
