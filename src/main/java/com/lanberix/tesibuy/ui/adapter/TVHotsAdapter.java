/*
 * Binds the hot-product list to cells in three columns, each with a square thumbnail, name,
 * struck-through brief and price. getView inflates live_hots_item only when no recycled view is
 * offered, caches the child views in a ViewHolder kept as the row's tag, and then fills the text
 * and starts the thumbnail load through the inherited imageLoader. Clicking a cell sends that
 * item's id to getGoodDetail.
 */
package com.lanberix.tesibuy.ui.adapter;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evberex.ecsapp.R;
import com.lanberix.tesibuy.bean.response.ResponseMainHots;
import com.lanberix.tesibuy.common.CommonMethod;
import com.lanberix.tesibuy.ui.activity.BaseActivity;
import com.lanberix.tesibuy.utils.AsyncImageLoader;
import com.lanberix.tesibuy.utils.CommonUtil;
import com.lanberix.tesibuy.utils.LogUtil;

import java.util.List;

public class TVHotsAdapter extends MyBaseAdapter {
	private List<ResponseMainHots> datas;

	public TVHotsAdapter(BaseActivity context, List<ResponseMainHots> datas) {
		this.context = context;
		this.datas = datas;
		super.init();
	}

	@Override
	public int getCount() {
		if(datas == null){
			return 0;
		}
		return datas.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		// Cell width is (screen width - 4 * 6dp) / 3; for a 1080 px screen with dip2px returning
		// 18 that is (1080 - 72) / 3 = 336 px.
		int itemWidth = (CommonUtil.getScreenWidth(context) - CommonMethod.dip2px(context, 6) * 4) / 3;
		LogUtil.d(position+"");
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.live_hots_item, null);
			holder.ivImage = (ImageView) convertView.findViewById(R.id.hots_item_image);
			holder.tvProductName = (TextView) convertView.findViewById(R.id.hots_item_product_name);
			holder.tvProductDesc = (TextView) convertView.findViewById(R.id.hots_item_product_desc);
			// Paint flags stay on the view, so the strike-through set once at inflation carries
			// over to every reuse of this row.
			holder.tvProductDesc.setPaintFlags(holder.tvProductDesc.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG); 
			holder.tvProductPrice = (TextView) convertView.findViewById(R.id.hots_item_product_price);
			AbsListView.LayoutParams param = new AbsListView.LayoutParams(itemWidth,ViewGroup.LayoutParams.WRAP_CONTENT);
			convertView.setLayoutParams(param);
			// The image is made square at the cell width; recycled views keep these params, so
			// they are set only on inflation.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, itemWidth);
			holder.ivImage.setLayoutParams(params);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		ResponseMainHots model = datas.get(position);
		holder.tvProductDesc.setText(model.brief);
		holder.tvProductName.setText(model.name);
		// The price is shown exactly as received, unlike SearchAdapter, which strips the currency
		// sign.
		holder.tvProductPrice.setText(model.shop_price);

		final ImageView imageView = holder.ivImage;
		imageView.setTag(model.goods_img);
		Bitmap bitmap = imageLoader.loadDrawable(model.goods_img,
				new AsyncImageLoader.ImageCallback() {
					@Override
					public void imageLoaded(Bitmap imageBitmap,
							String imageUrl) {
						// Compares against the tag set above, so a download that finishes after
						// this view was rebound to another item is ignored.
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

		// Shows a bitmap returned at once, or the placeholder until the callback fires.
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		} else {
			imageView
					.setImageResource(R.drawable.ic_launcher);
		}
		
		convertView.setTag(holder);
		
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The list is read at click time, using the position captured when this row was
				// bound.
				getGoodDetail(datas.get(position).id);
			}
		});
		
		return convertView;

	}

	private class ViewHolder {
		public TextView tvProductName;
		public TextView tvProductDesc;
		public TextView tvProductPrice;
		public ImageView ivImage;
	}
}
