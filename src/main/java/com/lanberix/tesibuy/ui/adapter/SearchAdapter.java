/*
 * Binds a list of search result items to cells in two columns, each showing a square thumbnail,
 * name, brief and a price with its currency sign removed. getView inflates search_item only when
 * no recycled view is offered, caches the child views in a ViewHolder stored as the row's tag,
 * then fills the text and starts the thumbnail load through the inherited imageLoader. A click on
 * a cell passes that item's goods_id to getGoodDetail.
 */
package com.lanberix.tesibuy.ui.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evberex.ecsapp.R;
import com.lanberix.tesibuy.bean.response.ResponseSearch;
import com.lanberix.tesibuy.common.CommonMethod;
import com.lanberix.tesibuy.ui.activity.BaseActivity;
import com.lanberix.tesibuy.utils.AsyncImageLoader;
import com.lanberix.tesibuy.utils.CommonUtil;
import com.lanberix.tesibuy.utils.LogUtil;

import java.util.List;

public class SearchAdapter extends MyBaseAdapter {
	private List<ResponseSearch.Item> datas;

	public SearchAdapter(BaseActivity context, List<ResponseSearch.Item> datas) {
		this.context = context;
		this.datas = datas;
		super.init();
	}

	/**
	 * Replaces the list reference only; getCount, getView and the click handlers read whichever
	 * list is current at the time they run.
	 */
	public void setData(List<ResponseSearch.Item> datas){
		this.datas = datas;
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
		LogUtil.d(position+"");
		ViewHolder holder;
		
		// Width of one cell: three 18dp gaps are taken from the screen width and the rest is
		// halved, so with a 1080 px screen and dip2px returning 54 this gives (1080 - 162) / 2 =
		// 459 px.
		int itemWidth = (CommonUtil.getScreenWidth(context) - CommonMethod.dip2px(context, 18) * 3) / 2;
		
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.search_item, null);
			holder.ivImage = (ImageView) convertView.findViewById(R.id.hots_item_image);
			holder.tvProductName = (TextView) convertView.findViewById(R.id.hots_item_product_name);
			holder.tvProductDesc = (TextView) convertView.findViewById(R.id.hots_item_product_desc);
			holder.tvProductPrice = (TextView) convertView.findViewById(R.id.hots_item_product_price);
			
			// The cell gets this fixed width with free height, and the image is made square at the
			// same width; only freshly inflated views need these params, because recycled views
			// keep them.
			AbsListView.LayoutParams param = new AbsListView.LayoutParams(itemWidth,ViewGroup.LayoutParams.WRAP_CONTENT);
			convertView.setLayoutParams(param);
			
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, itemWidth);
			holder.ivImage.setLayoutParams(params);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ResponseSearch.Item model = datas.get(position);

		holder.tvProductDesc.setText(model.goods_brief);
		holder.tvProductName.setText(model.name);
		// Strips the currency sign from the price, so "￥99.00" is shown as "99.00".
		holder.tvProductPrice.setText(model.shop_price.replace("￥", ""));
		
		final ImageView imageView = holder.ivImage;
		// The image view's tag holds the URL so the callback below can drop a late download once
		// this recycled row shows another item; it is separate from the row's tag, which holds the
		// ViewHolder.
		imageView.setTag(model.img.thumb);
		Bitmap bitmap = imageLoader.loadDrawable(model.img.thumb,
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

		// A bitmap returned at once is shown now; otherwise the placeholder stays until the
		// callback delivers the image.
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
				getGoodDetail(datas.get(position).goods_id);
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
