/*
 * Builds a list without an adapter: each addItem call inflates one row for a goods entry and
 * appends it to this LinearLayout. A row shows the entry's name and price and a thumbnail fetched
 * through AsyncImageLoader. For a finished order it also shows a comment link that starts
 * ActivityCommentAdd with the entry as the "good_detail" extra. Rows are only ever added here,
 * never removed or reused.
 */
package com.lanberix.tesibuy.ui.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evberex.ecsapp.R;
import com.lanberix.tesibuy.bean.response.ResponseOrderList;
import com.lanberix.tesibuy.common.CommonDefine;
import com.lanberix.tesibuy.ui.activity.ActivityCommentAdd;
import com.lanberix.tesibuy.utils.AsyncImageLoader;

public class MyListInnerListView extends LinearLayout {

	private LayoutInflater layoutInflater;

	private Context context;

	private AsyncImageLoader imageLoader;

	public MyListInnerListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		this.context = context;
		layoutInflater = LayoutInflater.from(context);
		imageLoader = new AsyncImageLoader(context);
	}

	public MyListInnerListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
		imageLoader = new AsyncImageLoader(context);
	}

	public MyListInnerListView(Context context) {
		super(context);
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
		imageLoader = new AsyncImageLoader(context);
	}

	public void addItem(final ResponseOrderList.Data.GoodsList model, CommonDefine.OrderState state) {
		ViewHolder holder = new ViewHolder();
		// Inflating with a null parent ignores the row's own root layout params, which is why
		// explicit params are passed to addView below.
		View view = layoutInflater.inflate(R.layout.myorder_item_good_item, null);
		holder.ivIcon = (ImageView) view.findViewById(R.id.myorder_item_good_itemicon);
		holder.tvName = (TextView) view.findViewById(R.id.myorder_item_good_item_name);
		holder.tvAttr = (TextView) view.findViewById(R.id.myorder_item_good_item_attr);
		holder.tvPrice = (TextView) view.findViewById(R.id.myorder_item_good_item_price);
		holder.tvComment = (TextView) view.findViewById(R.id.myorder_item_good_item_commnet);
		// A null state is treated like any state other than FINISHED, so the comment link is
		// hidden.
		if (state != null && state == CommonDefine.OrderState.FINISHED) {
			holder.tvComment.setVisibility(View.VISIBLE);
			holder.tvComment.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent i = new Intent();
					i.setClass(context, ActivityCommentAdd.class);
					// The model goes into the Intent as an extra, so this putExtra overload needs
					// GoodsList to be Serializable or Parcelable.
					i.putExtra("good_detail", model);
					context.startActivity(i);
				}
			});
		} else {
			holder.tvComment.setVisibility(View.GONE);
		}
		holder.tvName.setText(model.name);
		holder.tvPrice.setText(model.formated_shop_price);

		final ImageView imageView = holder.ivIcon;
		// The tag holds the URL this view expects, so the callback can tell whether a late image
		// still belongs here.
		imageView.setTag(model.img.thumb);
		// A non-null return is shown right away below; in both this path and the callback, a
		// missing bitmap falls back to the launcher icon.
		Bitmap bitmap = imageLoader.loadDrawable(model.img.thumb, new AsyncImageLoader.ImageCallback() {
			@Override
			public void imageLoaded(Bitmap imageBitmap, String imageUrl) {
				if (imageView.getTag().equals(imageUrl)) {
					if (imageBitmap != null) {
						imageView.setImageBitmap(imageBitmap);
					} else {
						imageView.setImageResource(R.drawable.ic_launcher);
					}
				}
			}
		});
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		} else {
			imageView.setImageResource(R.drawable.ic_launcher);
		}
		// Each row fills the parent's width and takes only the height its content needs.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		this.addView(view, params);
	}

	/**
	 * Used only as a local bundle of the row's views inside addItem; it is never stored on the
	 * row.
	 */
	private class ViewHolder {
		private ImageView ivIcon;
		private TextView tvName, tvAttr, tvPrice, tvComment;
	}
}
