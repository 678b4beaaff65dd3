/*
 * Lists hot products in the same live_bytime_item row layout as the schedule adapter, but with the
 * timeline parts turned off. getView inflates the row when needed and caches the child views in a
 * ViewHolder kept in the row's tag. It then hides both vertical lines, the start time and the
 * clock, and fills name, price, brief and thumbnail from each ResponseMainHots item. No click
 * handler is attached.
 */
package com.lanberix.tesibuy.ui.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evberex.ecsapp.R;
import com.lanberix.tesibuy.bean.response.ResponseMainHots;
import com.lanberix.tesibuy.ui.activity.BaseActivity;
import com.lanberix.tesibuy.utils.AsyncImageLoader;

import java.util.List;

public class TVLivesAdapter2 extends MyBaseAdapter {
	List<ResponseMainHots> data;

	public TVLivesAdapter2(BaseActivity context, List<ResponseMainHots> data) {
		this.context = context;
		this.data = data;
		super.init();
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so getView is not asked for any.
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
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
			convertView = layoutInflater.inflate(R.layout.live_bytime_item,
					null);
			holder.llLeftRedLine = (LinearLayout) convertView
					.findViewById(R.id.live_red_verline);
			holder.ivLiveFlagRing = (ImageView) convertView
					.findViewById(R.id.live_live_flag_ring);
			holder.tvGoodName = (TextView) convertView
					.findViewById(R.id.live_good_name);
			holder.tvGoodPrice = (TextView) convertView
					.findViewById(R.id.live_good_price);
			holder.tvGoodDesc = (TextView) convertView
					.findViewById(R.id.live_good_desc);
			holder.tvLiveTime = (TextView) convertView
					.findViewById(R.id.live_livetime);
			holder.ivGoodIcon = (ImageView) convertView
					.findViewById(R.id.live_good_icon);
			// The clock and gray line are only looked up here; the bind step below hides them for
			// every item.
			holder.ivClock = (ImageView) convertView
					.findViewById(R.id.live_clock);
			holder.flGrayVerLine = (FrameLayout) convertView
					.findViewById(R.id.live_gray_verline);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ResponseMainHots item = data.get(position);

		// GONE removes both vertical lines from the layout, while the time and clock below use
		// INVISIBLE and keep their space; all four are set on every bind, not only at inflation.
		holder.llLeftRedLine.setVisibility(View.GONE);
		holder.flGrayVerLine.setVisibility(View.GONE);
		
		holder.tvGoodName.setText(item.name);
		holder.tvGoodPrice.setText(item.shop_price);
		holder.tvGoodDesc.setText(item.brief);
		holder.tvLiveTime.setVisibility(View.INVISIBLE);
		holder.ivClock.setVisibility(View.INVISIBLE);

		final ImageView imageView = holder.ivGoodIcon;
		// Tagging the view with its URL lets the callback drop a download that arrives after the
		// row was reused.
		imageView.setTag(item.thumb);
		Bitmap bitmap = imageLoader.loadDrawable(item.thumb,
				new AsyncImageLoader.ImageCallback() {
					@Override
					public void imageLoaded(Bitmap imageBitmap, String imageUrl) {
						if (imageView.getTag().equals(imageUrl)) {
							if (imageBitmap != null) {
								imageView.setImageBitmap(imageBitmap);
							} else {
								// 下载图片失败,则加载默认图片
								imageView
										.setImageResource(R.drawable.ic_launcher);
							}
						}
					}
				});

		// A bitmap returned at once is shown now; otherwise the placeholder stays until the
		// callback fires.
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		} else {
			imageView.setImageResource(R.drawable.ic_launcher);
		}
		convertView.setTag(holder);
		return convertView;

	}

	private class ViewHolder {
		public LinearLayout llLeftRedLine;
		public ImageView ivLiveFlagRing;
		public ImageView ivClock;
		public FrameLayout flGrayVerLine;
		public TextView tvGoodName;
		public TextView tvGoodPrice;
		public TextView tvGoodDesc;
		public TextView tvLiveTime;
		public ImageView ivGoodIcon;
	}
}
