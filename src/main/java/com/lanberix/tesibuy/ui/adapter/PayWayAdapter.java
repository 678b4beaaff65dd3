/*
 * Shows one payment name per row for an order check's payment list, reusing row views through a
 * ViewHolder kept in each row's tag. A null list shows no rows.
 */
package com.lanberix.tesibuy.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evberex.ecsapp.R;
import com.lanberix.tesibuy.bean.response.ResponseOrderCheck;
import com.lanberix.tesibuy.ui.activity.BaseActivity;

import java.util.List;

/**
 * The payment ways of an order check, one name per row, in list order (ActivityPayWay picks by
 * position).
 */
public class PayWayAdapter extends MyBaseAdapter {
	private List<ResponseOrderCheck.PaymentList> data;

	public PayWayAdapter(BaseActivity context, List<ResponseOrderCheck.PaymentList> data) {
		this.context = context;
		this.data = data;
		super.init();
	}

	@Override
	public int getCount() {
		return data != null ? data.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the payment entry, so a click handler must index its own list
		// with it.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.pay_way_item, null);
			holder.tvPayName = (TextView) convertView.findViewById(R.id.pay_way_item_payname);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The row order follows the list order exactly, so position n here is entry n of the list
		// the caller holds.
		holder.tvPayName.setText(data.get(position).pay_name);
		convertView.setTag(holder);
		return convertView;
	}

	private class ViewHolder {
		public TextView tvPayName;
	}
}
