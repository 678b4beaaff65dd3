/*
 * Pages advertisement images in a ViewPager, pairing the page view at index i in views with the ad
 * record at the same index in datas. instantiateItem fills that page's image through
 * AsyncImageLoader, attaches the page to the container and sets a click handler. A click either
 * fetches goods detail through GoodDetailControler and opens ActivityGoodDetail, or opens
 * ActivityGoodDetailWeb with the ad's content. The page count comes from views, so datas needs at
 * least as many entries. No pager state is kept: saveState returns null and restoreState does
 * nothing.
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
import com.lanberix.tesibuy.bean.response.ResponseMainAds;
import com.lanberix.tesibuy.common.CommonMethod;
import com.lanberix.tesibuy.controler.GoodDetailControler;
import com.lanberix.tesibuy.controler.task.IControlerContentCallback;
import com.lanberix.tesibuy.exception.KnownException;
import com.lanberix.tesibuy.ui.activity.ActivityGoodDetail;
import com.lanberix.tesibuy.ui.activity.ActivityGoodDetailWeb;
import com.lanberix.tesibuy.ui.activity.BaseActivity;
import com.lanberix.tesibuy.utils.AsyncImageLoader;

import java.util.List;

/**
 * 主页广告
 *
 */
public class MainAdsAdapter extends PagerAdapter {
	/**
	 * Pre-built page views, one per page; instantiateItem returns the object from this list, which
	 * is what isViewFromObject compares against.
	 */
	public List<View> views;
	public List<ResponseMainAds> datas;
	/**
	 * Shared by instantiateItem and the load callback; it holds whichever page's ImageView was
	 * looked up last.
	 */
	private ImageView image;
    private AsyncImageLoader asyncImageLoader ;
    private BaseActivity context;
	@Override
	public void restoreState(Parcelable arg0, ClassLoader arg1) {
	}

	//页卡内容大小
	@Override
	public int getCount() {
		// The count is taken from views, not datas.
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// Identity comparison works because instantiateItem returns the page view itself as the
		// key object.
		return arg0==arg1;
	}
	
	/**
	 * Both lists are kept by reference, not copied; one image loader is created from the activity
	 * and serves every page.
	 */
	public MainAdsAdapter(List<ResponseMainAds> datas,List<View> views, BaseActivity context){
		
		this.datas = datas;
		this.views = views;
		asyncImageLoader = new AsyncImageLoader(context);
		this.context = context;
	}

	//销毁Item
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager)container).removeView(views.get(position));
	}

	//实例化Item
	@Override
	public Object instantiateItem(final ViewGroup container, final int position) {
		// Whatever loadDrawable returns is shown at once; the callback later puts the loaded
		// bitmap into the same page view, without adding back a page destroyed meanwhile.
		Bitmap bitmap = asyncImageLoader.loadDrawable(datas.get(position).pict.url, new AsyncImageLoader.ImageCallback() {
            @Override
            public void imageLoaded(Bitmap imageBitmap, String imageUrl) {
            	
            	View view =  views.get(position);
            	image = (ImageView) view.findViewById(R.id.home_ads_iv);
            	image.setImageBitmap(imageBitmap);
            }
        });
		image = (ImageView) views.get(position).findViewById(R.id.home_ads_iv);
		image.setImageBitmap(bitmap);
		// Views are reused across instantiate calls and may still be attached; ViewGroup.addView
		// throws IllegalStateException for a child that already has a parent, so it is removed
		// first.
		container.removeView(views.get(position));
		container.addView(views.get(position));
		image.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				// Only the exact type "GOODS" treats content as a goods id; any other type treats
				// content as a web address. A null type throws here.
				if(datas.get(position).type.equals("GOODS")){
					getGoodDetail(datas.get(position).content);
				}
				else{
					// With FLAG_ACTIVITY_CLEAR_TOP, if that activity is already in the task, the
					// activities above it are closed instead of stacking a new copy.
					Intent i = new Intent(context, ActivityGoodDetailWeb.class)
					.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					i.putExtra("good_detail_URL", datas.get(position).content);
					context.startActivity(i);
				}
			}
		});
		// Returned as the key object, so isViewFromObject matches it to the same view.
		return views.get(position);
	}

	@Override
	public void startUpdate(View arg0) {
		
	}

	@Override
	public void finishUpdate(View arg0) {

	}

	@Override
	public Parcelable saveState() {
		// Returning null means the pager saves nothing for this adapter.
		return null;
	}
	
	/**
	 * This class extends PagerAdapter rather than MyBaseAdapter, so it carries its own copy of the
	 * same flow. A request holding the goods id goes to GoodDetailControler, and the callback
	 * handles the result.
	 */
	protected void getGoodDetail(String goodId) {
		RequestGoodDetail rgd = new RequestGoodDetail();
		rgd.goodsId = goodId;
		GoodDetailControler controler = new GoodDetailControler(context);
		
		IControlerContentCallback icc = new IControlerContentCallback() {
			
			@Override
			public void handleSuccess(String content) {
				try {
					// A KnownException from parsing is routed to handleKnownException with false;
					// any other failure is printed and passed to handleException.
					ResponseGoodDetail rgd = ResponseGoodDetail.parseJson(content);
					Intent i = new Intent(context, ActivityGoodDetail.class)
					.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

					i.putExtra("good_detail", rgd);
					context.startActivity(i);
				} catch (KnownException ke) {
					CommonMethod.handleKnownException(context, ke, false);
				} catch (Exception e) {
					e.printStackTrace();
					CommonMethod.handleException(context, e);
				}
				
			}
			
			@Override
			public void handleError(Exception e) {
				// Request failures are routed to the same handler as unexpected parse errors.
				CommonMethod.handleException(context, e);
			}
		};
		controler.getGoodDetail(rgd, icc);
	}
}
