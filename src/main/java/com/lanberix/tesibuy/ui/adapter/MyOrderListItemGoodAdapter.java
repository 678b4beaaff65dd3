/*
 * Lists the goods of a single order, showing name, subtotal, formatted shop price and a thumbnail
 * for each. Rows are recycled with a ViewHolder kept in the view tag. Each thumbnail is loaded
 * through the inherited imageLoader. The image view's tag holds the requested URL, so a load that
 * finishes after the row has been rebound is ignored.
 */
package com.lanberix.tesibuy.ui.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evberex.ecsapp.R;
import com.lanberix.tesibuy.bean.response.ResponseOrderList;
import com.lanberix.tesibuy.ui.activity.BaseActivity;
import com.lanberix.tesibuy.utils.AsyncImageLoader;

import java.util.List;

/**
 * 我的订单的清单
 * 
 */
public class MyOrderListItemGoodAdapter extends MyBaseAdapter {

	/**
	 * The goods of one order, kept by reference; a null list is treated as empty.
	 */
	private List<ResponseOrderList.Data.GoodsList> goodsList;

	public MyOrderListItemGoodAdapter(BaseActivity context,
			List<ResponseOrderList.Data.GoodsList> goodsList) {
		this.context = context;
		this.goodsList = goodsList;
		super.init();
	}

	@Override
	public int getCount() {
		// A null list gives zero rows.
		return goodsList == null ? 0 : goodsList.size();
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
			view = layoutInflater.inflate(R.layout.myorder_item_good_item, null);
			holder.ivIcon = (ImageView) view
					.findViewById(R.id.myorder_item_good_itemicon);
			holder.tvName = (TextView) view
					.findViewById(R.id.myorder_item_good_item_name);
			holder.tvAttr = (TextView) view
					.findViewById(R.id.myorder_item_good_item_attr);
			holder.tvPrice = (TextView) view
					.findViewById(R.id.myorder_item_good_item_price);

		} else {
			// Recycled views carry the holder set at the end of the previous getView.
			holder = (ViewHolder) view.getTag();
		}

		final ResponseOrderList.Data.GoodsList model = goodsList.get(position);

		holder.tvName.setText(model.name);
		// The attribute field displays the subtotal value.
		holder.tvAttr.setText(model.subtotal);
		holder.tvPrice.setText(model.formated_shop_price);

		final ImageView imageView = holder.ivIcon;

		// A null img on the goods entry throws here.
		imageView.setTag(model.img.thumb);
		Bitmap thumb = imageLoader.loadDrawable(model.img.thumb,
				new AsyncImageLoader.ImageCallback() {

					@Override
					public void imageLoaded(Bitmap imageBitmap,
							String imageUrl) {
						// Applies the result only while the view still wants this URL; a null
						// result shows the launcher icon.
						if (imageView.getTag().equals(imageUrl)) {
							if (imageBitmap != null) {
								imageView.setImageBitmap(imageBitmap);
							} else {
								imageView
										.setImageResource(R.drawable.ic_launcher);
							}
						}
					}
				});

		/* 默认显示的图 */
		if (thumb != null) {
			// Shows an immediately available bitmap; otherwise the placeholder shows until the
			// callback runs.
			imageView.setImageBitmap(thumb);
		} else {
			imageView.setImageResource(R.drawable.ic_launcher);
		}

		view.setTag(holder);
		return view;
	}

	private class ViewHolder {
		private ImageView ivIcon;
		private TextView tvName;
		private TextView tvAttr;
		private TextView tvPrice;
	}

}
