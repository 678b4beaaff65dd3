/*
 * Lists the goods being checked out from ResponseOrderCheck.goods_list, one row per goods showing
 * name, price and quantity. Rows are text only, with no image loading and no click handling, and
 * are recycled through a ViewHolder kept in the view tag.
 */
package com.lanberix.tesibuy.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evberex.ecsapp.R;
import com.lanberix.tesibuy.bean.response.ResponseOrderCheck;
import com.lanberix.tesibuy.ui.activity.BaseActivity;

public class PayGoodListAdapter extends MyBaseAdapter {

	private ResponseOrderCheck data;

	public PayGoodListAdapter(BaseActivity context, ResponseOrderCheck data) {
		this.context = context;
		this.data = data;
		super.init();
	}

	@Override
	public int getCount() {
		// A null response or a null goods list both give zero rows.
		return data != null && data.goods_list != null ? data.goods_list.size() : 0;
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
		ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			view = layoutInflater.inflate(R.layout.pay_good_list_item, null);
			holder.tvCount = (TextView) view.findViewById(R.id.pay_good_list_item_count);
			holder.tvProductName = (TextView) view.findViewById(R.id.pay_good_list_item_name);
			holder.tvProductPrice = (TextView) view.findViewById(R.id.pay_good_list_item_price);
		} else {
			// Reuses the holder that getView stored on this view before.
			holder = (ViewHolder) view.getTag();
		}

		final ResponseOrderCheck.GoodsList item = data.goods_list.get(position);

		holder.tvProductName.setText(item.goods_name);
		// The quantity follows a fixed prefix; goods_number 3 shows as "x 3".
		holder.tvCount.setText("x "+item.goods_number);
		holder.tvProductPrice.setText(item.goods_price);
		
		// Storing the holder lets the next recycled call skip the findViewById lookups.
		view.setTag(holder);
		return view;
	}

	private class ViewHolder {
		public TextView tvProductName;
		public TextView tvProductPrice;
		public TextView tvCount;
	}

}
