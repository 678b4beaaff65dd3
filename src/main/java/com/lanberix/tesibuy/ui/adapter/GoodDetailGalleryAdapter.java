/*
 * Feeds a gallery-style list with one image view per URL in datas, loading each picture through
 * the inherited image loader. The URL is kept as the image view's tag so a late load lands only on
 * a view still bound to that URL.
 */
package com.lanberix.tesibuy.ui.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evberex.ecsapp.R;
import com.lanberix.tesibuy.ui.activity.BaseActivity;
import com.lanberix.tesibuy.utils.AsyncImageLoader;

import java.util.List;

public class GoodDetailGalleryAdapter extends MyBaseAdapter{
	private List<String> datas;
	
	public GoodDetailGalleryAdapter(BaseActivity context,List<String> datas){
		this.context=context;
		this.datas=datas;
		super.init();
	}
	
	@Override
	public int getCount() {
		return datas==null?0:datas.size();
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
		if(convertView==null){
			viewHolder=new ViewHolder();
			convertView=layoutInflater.inflate(R.layout.home_ad_imageview, null);
			viewHolder.iv=(ImageView) convertView.findViewById(R.id.home_ads_iv);
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}
		final ImageView imageView = viewHolder.iv;
		imageView.setTag(datas.get(position));
		Bitmap bm = imageLoader.loadDrawable(datas.get(position), new AsyncImageLoader.ImageCallback() {
			@Override
			public void imageLoaded(Bitmap imageBitmap, String imageUrl) {
				// Compares the tag with this row's URL at callback time, so a recycled view now
				// tagged with another URL is left alone, and a null bitmap changes nothing.
				if(imageView.getTag().equals(datas.get(position))){
					if(imageBitmap!=null)
					imageView.setImageBitmap(imageBitmap);
				}
			}
		});
		// No placeholder is set when nothing comes back at once, so a recycled view keeps its
		// previous picture until the new one arrives.
		if(bm!=null){
			imageView.setImageBitmap(bm);
		}
		convertView.setTag(viewHolder);
		
		return convertView;
	}
	
	private class ViewHolder {
		public ImageView iv;
	}

}
