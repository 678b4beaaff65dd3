/*
 * Builds the top-category rows, each showing a name, a description and a logo. Logos come from
 * AsyncImageLoader. Each ImageView is tagged with the logo URL it currently shows, so a late
 * callback only sets its bitmap when the row still shows that URL.
 */
package com.lanberix.tesibuy.ui.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evberex.ecsapp.R;
import com.lanberix.tesibuy.bean.response.ResponseCategoryTop;
import com.lanberix.tesibuy.ui.activity.BaseActivity;
import com.lanberix.tesibuy.utils.AsyncImageLoader;

import java.util.List;

/** The rows of the top categories: logo, name and description. */
public class CategoryTopAdapter extends MyBaseAdapter {
	private List<ResponseCategoryTop> datas;

	public CategoryTopAdapter(BaseActivity context, List<ResponseCategoryTop> datas) {
		this.context = context;
		this.datas = datas;
		super.init();
	}

	@Override
	public int getCount() {
		return datas == null ? 0 : datas.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself; callers index the list they passed in.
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
			convertView = layoutInflater.inflate(R.layout.catagory_top_item, null);
			holder.ivLogo = (ImageView) convertView.findViewById(R.id.category_top_item_iv);
			holder.tvName = (TextView) convertView.findViewById(R.id.category_top_item_name);
			holder.tvDesc = (TextView) convertView.findViewById(R.id.category_item_top_desc);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ResponseCategoryTop model = datas.get(position);
		holder.tvName.setText(model.name);
		holder.tvDesc.setText(model.desc);

		final ImageView imageView = holder.ivLogo;
		// The tag is set before loading so that the callback below can compare against it. When a
		// recycled row moves on to another category, its tag changes and older loads are dropped.
		imageView.setTag(model.logo);
		Bitmap bitmap = imageLoader.loadDrawable(model.logo, new AsyncImageLoader.ImageCallback() {
			@Override
			public void imageLoaded(Bitmap imageBitmap, String imageUrl) {
				// Both the URL match and a non-null bitmap are required, so a failed or outdated
				// load leaves the current image in place.
				if (imageView.getTag().equals(imageUrl) && imageBitmap != null) {
					imageView.setImageBitmap(imageBitmap);
				}
			}
		});
		// A bitmap returned directly is shown at once. Otherwise the launcher icon stands in, so a
		// recycled row never keeps the previous category's logo while the callback is pending.
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		} else {
			imageView.setImageResource(R.drawable.ic_launcher);
		}
		convertView.setTag(holder);
		return convertView;
	}

	private class ViewHolder {
		public ImageView ivLogo;
		public TextView tvName;
		public TextView tvDesc;
	}
}
