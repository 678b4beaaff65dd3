/*
 * Shows hot-selling goods as cells sized for two per row, each filled from a ResponseMainHots
 * entry. Each cell's image is loaded through the inherited imageLoader, with the image view's tag
 * deciding whether a late result still applies. Tapping a cell calls the inherited getGoodDetail
 * with that item's id, which fetches the record and opens the goods detail screen.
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

public class MainHotsAdapter extends MyBaseAdapter {

	private List<ResponseMainHots> datas;
	public static boolean isScrolling = false;

	/**
	 * context must be assigned before super.init(), because init builds the inflater and image
	 * loader from it.
	 */
	public MainHotsAdapter(BaseActivity context, List<ResponseMainHots> datas) {
		this.context = context;
		this.datas = datas;
		super.init();
	}

	@Override
	public int getCount() {
		// A null list is treated as empty.
		return datas == null ? 0 : datas.size();
	}

	@Override
	public Object getItem(int i) {
		// getItem returns the position itself, not the model.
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
		// The screen width minus three 22dp gaps, halved. Example: if dip2px gives 66 on a
		// 1080px-wide screen, (1080 - 198) / 2 = 441px.
		int size = CommonUtil.getScreenWidth(context)
				- CommonMethod.dip2px(context, 22.0F) * 3;
		size = size / 2;
		if (view == null) {
			holder = new ViewHolder();
			view = layoutInflater.inflate(R.layout.main_hots_item, null);
			holder.ivImage = (ImageView) view
					.findViewById(R.id.hots_item_image);

			holder.tvProductName = (TextView) view
					.findViewById(R.id.hots_item_product_name);
			holder.tvProductDesc = (TextView) view
					.findViewById(R.id.hots_item_product_desc);
			// Adds strike-through to the original-price line while keeping its existing paint
			// flags.
			holder.tvProductDesc.setPaintFlags(
					holder.tvProductDesc.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			holder.tvProductPrice = (TextView) view
					.findViewById(R.id.hots_item_product_price);
			// The width is fixed at size and the height wraps. This is set only on newly inflated
			// views; recycled ones keep the size they were given.
			AbsListView.LayoutParams param = new AbsListView.LayoutParams(size,
					AbsListView.LayoutParams.WRAP_CONTENT);
			view.setLayoutParams(param);

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					size, size);
			holder.ivImage.setLayoutParams(params);
		} else {
			// Recycled views always carry a holder because every pass ends with
			// view.setTag(holder).
			holder = (ViewHolder) view.getTag();
		}

		final ResponseMainHots model = datas.get(position);

		// The original price is shown after a fixed label prefix.
		holder.tvProductDesc.setText("原价：" + model.market_price);
		holder.tvProductName.setText(model.name);
		// Removes the currency sign so only the number remains; a null shop_price throws.
		holder.tvProductPrice.setText(model.shop_price.replace("￥", ""));

		/* Holder里面定义ImageView */
		final ImageView imageView = holder.ivImage;

		// Records the URL this view now wants. The callback compares against it, so a recycled
		// view ignores a late image meant for an earlier row.
		imageView.setTag(model.goods_img);

		/* 异步图片加载器 */
		Bitmap thumb = imageLoader.loadDrawable(model.goods_img,
				new AsyncImageLoader.ImageCallback() {

					@Override
					public void imageLoaded(Bitmap imageBitmap, String imageUrl) {
						if (imageView.getTag().equals(imageUrl)) {
							if (imageBitmap != null) {
								imageView.setImageBitmap(imageBitmap);
							} else {
								// A load that finishes with no bitmap falls back to the launcher
								// icon.
								imageView
										.setImageResource(R.drawable.ic_launcher);
							}
						}
					}
				});

		/* 默认显示的图 */
		if (thumb != null) {
			imageView.setImageBitmap(thumb);
		} else {
			imageView.setImageResource(R.drawable.ic_launcher);
		}

		view.setTag(holder);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Looks up the id at click time by the captured position.
				getGoodDetail(datas.get(position).id);
			}
		});
		return view;
	}

	private class ViewHolder {
		public ImageView ivImage;
		public TextView tvProductName;
		public TextView tvProductDesc;
		public TextView tvProductPrice;
	}

}
