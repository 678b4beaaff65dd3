/*
 * Lists the user's collected goods from ResponseCollectionList.list, one row per item showing
 * name, price and a small image. The image is loaded asynchronously through the inherited
 * imageLoader. Rows are recycled with a ViewHolder stored in the view tag. The image view's tag
 * tracks the URL it is waiting for, so loads that finish after the row is reused are dropped. Rows
 * have no click handling.
 */
package com.lanberix.tesibuy.ui.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evberex.ecsapp.R;
import com.lanberix.tesibuy.bean.response.ResponseCollectionList;
import com.lanberix.tesibuy.ui.activity.BaseActivity;
import com.lanberix.tesibuy.utils.AsyncImageLoader;
import com.lanberix.tesibuy.utils.LogUtil;

public class MyCollectionsAdapter extends MyBaseAdapter {

	private ResponseCollectionList datas;

	public MyCollectionsAdapter(BaseActivity context, ResponseCollectionList datas) {
		this.context = context;
		this.datas = datas;
		super.init();
	}

	@Override
	public int getCount() {
		// A null response or a null list both give zero rows.
		return datas != null && datas.list != null ? datas.list.size() : 0;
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
			view = layoutInflater.inflate(R.layout.mycollection_item, null);
			holder.ivImage = (ImageView) view
					.findViewById(R.id.mycollection_item_iv);

			holder.tvProductName = (TextView) view
					.findViewById(R.id.mycollection_item_tv_name);
			holder.tvProductPrice = (TextView) view
					.findViewById(R.id.mycollection_item_tv_price);
		} else {
			// The holder is always present on recycled views because getView sets it before
			// returning.
			holder = (ViewHolder) view.getTag();
		}

		final ResponseCollectionList.Item model = datas.list.get(position);

		holder.tvProductName.setText(model.name);
		// The price string is shown as received.
		holder.tvProductPrice.setText(model.shop_price);

		/* Holder里面定义ImageView */
		final ImageView imageView = holder.ivImage;

		// Uses the small image URL as the tag; a null img on the item throws here.
		imageView.setTag(model.img.small);

		/* 异步图片加载器 */
		Bitmap thumb = imageLoader.loadDrawable(model.img.small,
				new AsyncImageLoader.ImageCallback() {

					@Override
					public void imageLoaded(Bitmap imageBitmap, String imageUrl) {
						// Skips the result if this view has since been rebound to another URL.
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
			// Shows an immediately available bitmap; otherwise the launcher icon stands in until
			// the callback runs.
			imageView.setImageBitmap(thumb);
		} else {
			imageView.setImageResource(R.drawable.ic_launcher);
		}

		view.setTag(holder);
		return view;
	}

	private class ViewHolder {
		public ImageView ivImage;
		public TextView tvProductName;
		public TextView tvProductPrice;
	}

}
