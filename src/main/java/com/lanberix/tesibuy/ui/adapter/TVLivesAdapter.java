/*
 * Shows the goods of one live schedule response as a timeline of rows, each with a status ring, a
 * red line, name, price, brief, start time and thumbnail. getCount treats a missing response or
 * goods list as empty. getView reads data.goods by position, reuses the ViewHolder kept in the
 * row's tag, and picks the ring icon and red-line visibility from the item's flag. Rows get no
 * click listener.
 */
package com.lanberix.tesibuy.ui.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evberex.ecsapp.R;
import com.lanberix.tesibuy.bean.response.ResponseTVLive;
import com.lanberix.tesibuy.ui.activity.BaseActivity;
import com.lanberix.tesibuy.utils.AsyncImageLoader;

public class TVLivesAdapter extends MyBaseAdapter {
	private ResponseTVLive data;

	public TVLivesAdapter(BaseActivity context, ResponseTVLive data) {
		this.context = context;
		this.data = data;
		super.init();
	}

	@Override
	public int getCount() {
		if(data ==null || data.goods ==null){
			return 0;
		}
		return data.goods.size();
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
			convertView = layoutInflater.inflate(R.layout.live_bytime_item, null);
			// Lookups happen once per inflated row; the holder is attached with setTag below so a
			// reused view hands back the same references.
			holder.llLeftRedLine = (LinearLayout)convertView.findViewById(R.id.live_red_verline);
			holder.ivLiveFlagRing = (ImageView) convertView.findViewById(R.id.live_live_flag_ring);
			holder.tvGoodName = (TextView) convertView.findViewById(R.id.live_good_name);
			holder.tvGoodPrice = (TextView) convertView.findViewById(R.id.live_good_price);
			holder.tvGoodDesc = (TextView) convertView.findViewById(R.id.live_good_desc);
			holder.tvLiveTime = (TextView) convertView.findViewById(R.id.live_livetime);
			holder.ivGoodIcon = (ImageView) convertView.findViewById(R.id.live_good_icon);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// item.flag must be non-null because equals is called on it; a value other than "0", "1"
		// or "2" matches no branch, so a recycled row keeps the ring and red-line state of its
		// previous item.
		ResponseTVLive.Goods item = data.goods.get(position);
		
		/**
		 *  时间：0=过去时间段   1=当前时间段   2=下一个时间段
		 */
		if(item.flag.equals("0")){
			holder.ivLiveFlagRing.setImageResource(R.drawable.live_past);
			// INVISIBLE hides the red line but keeps its space in the layout, so only the current
			// slot shows it.
			holder.llLeftRedLine.setVisibility(View.INVISIBLE);
		}else if(item.flag.equals("1")){
			holder.ivLiveFlagRing.setImageResource(R.drawable.live_current);
			holder.llLeftRedLine.setVisibility(View.VISIBLE);
		}else if(item.flag.equals("2")){
			holder.ivLiveFlagRing.setImageResource(R.drawable.live_next);
			holder.llLeftRedLine.setVisibility(View.INVISIBLE);
		}
		holder.tvGoodName.setText(item.name);
		holder.tvGoodPrice.setText(item.shop_price);
		holder.tvGoodDesc.setText(item.brief);
		holder.tvLiveTime.setText(item.start_time);
		
		final ImageView imageView = holder.ivGoodIcon;
		// The URL tag lets the callback ignore downloads meant for an item this recycled view no
		// longer shows.
		imageView.setTag(item.thumb);
		Bitmap bitmap = imageLoader.loadDrawable(item.thumb,
				new AsyncImageLoader.ImageCallback() {
					@Override
					public void imageLoaded(Bitmap imageBitmap,
							String imageUrl) {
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

		// A bitmap returned at once is shown now; otherwise the placeholder shows until the
		// callback replaces it.
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		} else {
			imageView
					.setImageResource(R.drawable.ic_launcher);
		}
		convertView.setTag(holder);
		return convertView;

	}

	private class ViewHolder {
		public LinearLayout llLeftRedLine;
		public ImageView ivLiveFlagRing;
		public TextView tvGoodName;
		public TextView tvGoodPrice;
		public TextView tvGoodDesc;
		public TextView tvLiveTime;
		public ImageView ivGoodIcon;
	}
}
