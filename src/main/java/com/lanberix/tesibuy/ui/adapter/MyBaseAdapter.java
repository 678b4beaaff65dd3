/*
 * Base for the list adapters here. Subclasses assign context and then call init() in their
 * constructors, which builds the layout inflater and one AsyncImageLoader from that context.
 * getGoodDetail gives them a shared way to fetch a goods record by id and open ActivityGoodDetail
 * with the parsed result.
 */
package com.lanberix.tesibuy.ui.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.lanberix.tesibuy.bean.request.RequestGoodDetail;
import com.lanberix.tesibuy.bean.response.ResponseGoodDetail;
import com.lanberix.tesibuy.common.CommonMethod;
import com.lanberix.tesibuy.controler.GoodDetailControler;
import com.lanberix.tesibuy.controler.task.IControlerContentCallback;
import com.lanberix.tesibuy.exception.KnownException;
import com.lanberix.tesibuy.ui.activity.ActivityGoodDetail;
import com.lanberix.tesibuy.ui.activity.BaseActivity;
import com.lanberix.tesibuy.utils.AsyncImageLoader;

public abstract class MyBaseAdapter extends BaseAdapter{

	protected LayoutInflater layoutInflater;
	protected AsyncImageLoader imageLoader;
	protected BaseActivity context;
	
	/**
	 * Must run after context is set; LayoutInflater.from with a null context fails.
	 */
	protected void init(){
		layoutInflater =
				LayoutInflater.from(context);
		/* 创建一个异步图片读取器 */
		imageLoader = new AsyncImageLoader(context);
	}
	
	/**
	 * Sends a request carrying the id. On success the JSON is parsed and ActivityGoodDetail is
	 * opened with CLEAR_TOP; a KnownException goes to handleKnownException with false. Other parse
	 * errors and request errors go to handleException.
	 */
	protected void getGoodDetail(String goodId) {
		RequestGoodDetail rgd = new RequestGoodDetail();
		rgd.goodsId = goodId;
		GoodDetailControler controler = new GoodDetailControler(context);
		
		IControlerContentCallback icc = new IControlerContentCallback() {
			
			@Override
			public void handleSuccess(String content) {
				try {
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
				CommonMethod.handleException(context, e);
			}
		};
		controler.getGoodDetail(rgd, icc);
	}

}
