/*
 * Pages full-size goods images in a ViewPager, using a caller-supplied list of page views matched
 * by position to a list of image URLs. instantiateItem attaches a page view and sets its picture
 * from the loader, and the loader's callback sets it again when a download ends. destroyItem
 * detaches the view but keeps it in the list, so it can be attached again later. The page count
 * comes from the views list, so datas needs at least as many entries. The adapter can also fetch a
 * goods detail and open the detail screen with it.
 */
package com.lanberix.tesibuy.ui.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evberex.ecsapp.R;
import com.lanberix.tesibuy.bean.request.RequestGoodDetail;
import com.lanberix.tesibuy.bean.response.ResponseGoodDetail;
import com.lanberix.tesibuy.common.CommonMethod;
import com.lanberix.tesibuy.controler.GoodDetailControler;
import com.lanberix.tesibuy.controler.task.IControlerContentCallback;
import com.lanberix.tesibuy.exception.KnownException;
import com.lanberix.tesibuy.ui.activity.ActivityGoodDetail;
import com.lanberix.tesibuy.ui.activity.BaseActivity;
import com.lanberix.tesibuy.utils.AsyncImageLoader;

import java.util.List;

public class GoodDetailBigImageAdapter extends PagerAdapter {

	public List<String> datas;
	private AsyncImageLoader asyncImageLoader;
	/** 商品图片视图集 **/
	public  List<View> views;
	private BaseActivity context;
	/**
	 * Shared by instantiateItem and the loader callbacks, holding the last image view touched;
	 * each use looks it up again before writing to it.
	 */
	private ImageView image;

	public GoodDetailBigImageAdapter(List<String> datas, List<View> views,BaseActivity context) {
		super();
		this.datas = datas;
		this.views = views;
		asyncImageLoader = new AsyncImageLoader(context);
		this.context = context;
	}

	/**
	 * The view is found by position in the views list; the object argument is not used.
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {
		
		((ViewPager) container).removeView(views.get(position));
	}

	@Override
	public void finishUpdate(View container) {
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public Object instantiateItem(final ViewGroup container, final int position) {
		
		// A bitmap may come back at once; when it is null, null is set now and the callback fills
		// this position's image view later.
		Bitmap bitmap = asyncImageLoader.loadDrawable(datas.get(position),
				new AsyncImageLoader.ImageCallback() {

					@Override
					public void imageLoaded(Bitmap imageBitmap, String imageUrl) {
						// Only the page's own view gets the bitmap; a page destroyed meanwhile is
						// not added back.
						View view = views.get(position);
						image = (ImageView) view.findViewById(R.id.home_ads_iv);
						image.setImageBitmap(imageBitmap);
					}
				});
		// The page's own view is added unless it is still in the pager.
		View view = views.get(position);
		if(view.getParent()==null){
			container.addView(view);
		}
		image = (ImageView) view.findViewById(R.id.home_ads_iv);
		image.setImageBitmap(bitmap);
		
		System.gc();
		return views.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page object is the page view itself, so an identity check is enough.
		return view == object;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		// No state is saved, and restoreState ignores whatever it receives.
		return null;
	}

	@Override
	public void startUpdate(View container) {
	}

	/**
	 * 获取商品详情。
	 */
	protected void getGoodDetail(String goodId) {
		RequestGoodDetail rgd=new RequestGoodDetail();
		rgd.goodsId=goodId;
		
		// The reply is parsed into ResponseGoodDetail and passed to ActivityGoodDetail under the
		// "good_detail" extra; CLEAR_TOP closes any activities above an existing instance of that
		// screen in the task.
		new GoodDetailControler(context).getGoodDetail(rgd, new IControlerContentCallback() {
			
			@Override
			public void handleSuccess(String content) {
				try {
					ResponseGoodDetail rgd=ResponseGoodDetail.parseJson(content);
					Intent intent=new Intent(context,ActivityGoodDetail.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("good_detail", rgd);
					context.startActivity(intent);
				} catch (KnownException ke) {
					// Known parse errors are shown through handleKnownException; anything else is
					// logged and passed to handleException.
					CommonMethod.handleKnownException(context, ke, false);
				} catch (Exception e){
					e.printStackTrace();
					CommonMethod.handleException(context, e);
				}
			}
			
			@Override
			public void handleError(Exception e) {
				CommonMethod.handleException(context, e);
			}
		});
	}
}
