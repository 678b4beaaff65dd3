package com.lanberix.tesibuy.ui.adapter;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evberex.ecsapp.R;
import com.lanberix.tesibuy.ui.activity.BaseActivity;
import com.lanberix.tesibuy.utils.AsyncImageLoader;

import java.util.List;

/**
 * Thumbnails of the goods detail's pictures, one per url; the selected one is framed in orange. A
 * null list shows nothing.
 */
public class HorizontalListViewAdapter extends MyBaseAdapter {
	private List<String> datas;
	private int selectIndex = -1;

	public HorizontalListViewAdapter(BaseActivity context, List<String> datas) {
		this.context = context;
		this.datas = datas;
		super.init();
	}

	/** Only records the index; the frame moves once notifyDataSetChanged is called. */
	public void setSelectIndex(int index) {
		selectIndex = index;
	}

	@Override
	public int getCount() {
		return datas == null ? 0 : datas.size();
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
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.horizontal_list_item, null);
			viewHolder.iv = (ImageView) convertView.findViewById(R.id.img_list_item);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		convertView.setBackgroundColor(position == selectIndex ? Color.parseColor("#F08200") : Color.TRANSPARENT);
		final ImageView imageView = viewHolder.iv;
		// The tag holds this row's url, so a reused view ignores images meant for another row.
		imageView.setTag(datas.get(position));
		Bitmap bm = imageLoader.loadDrawable(datas.get(position), new AsyncImageLoader.ImageCallback() {
			@Override
			public void imageLoaded(Bitmap imageBitmap, String imageUrl) {
				if (imageView.getTag().equals(imageUrl) && imageBitmap != null) {
					imageView.setImageBitmap(imageBitmap);
				}
			}
		});
		if (bm != null) {
			imageView.setImageBitmap(bm);
		}
		convertView.setTag(viewHolder);
		return convertView;
	}

	private class ViewHolder {
		public ImageView iv;
	}
}
