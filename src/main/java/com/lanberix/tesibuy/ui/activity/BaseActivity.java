/*
 * Abstract base for the app's screens. onCreate hides the window title, stores the activity in
 * context and publishes it in the shared Common.context. That shared value is set again on resume
 * and cleared on pause, so it tracks the screen in the foreground. Subclasses call initTitleView
 * after setting their layout; it binds the title widgets and then calls the subclass's initTitle.
 * getGoodDetail requests a goods detail and opens ActivityGoodDetail with the parsed response.
 */
package com.lanberix.tesibuy.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evberex.ecsapp.R;
import com.lanberix.tesibuy.bean.request.RequestGoodDetail;
import com.lanberix.tesibuy.bean.response.ResponseGoodDetail;
import com.lanberix.tesibuy.common.Common;
import com.lanberix.tesibuy.common.CommonMethod;
import com.lanberix.tesibuy.controler.GoodDetailControler;
import com.lanberix.tesibuy.controler.task.IControlerContentCallback;
import com.lanberix.tesibuy.exception.KnownException;

public abstract class BaseActivity extends Activity implements View.OnClickListener{
	protected static final String TAG = "BaseActivity";
	protected TextView tvTitleName;
	protected BaseActivity context;
	protected EditText etTitleMiddle;
	protected ImageView ivTitleName;
	protected ImageView ivTitleBack;
	protected ImageView ivTitleRight;
	protected TextView tvTitleRight;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// requestWindowFeature must come before setContentView, which subclasses call only after
		// super.onCreate returns.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 隐藏标题栏
		Common.context = this;
	}
	@Override
	protected void onResume() {
		super.onResume();
		Common.context = this;
	}
	@Override
	protected void onPause() {
		super.onPause();
		Common.context = null;
	}
	// 初始化标头空间
	protected void initTitleView() {
		tvTitleName = (TextView) findViewById(R.id.title_name);
		ivTitleName = (ImageView)findViewById(R.id.title_name_iv);
		ivTitleBack = (ImageView)findViewById(R.id.title_iv_back);
		ivTitleRight = (ImageView) findViewById(R.id.title_iv_right);
		etTitleMiddle = (EditText)findViewById(R.id.title_name_et);
		tvTitleRight = (TextView) findViewById(R.id.title_tv_right);
		initTitle();
	}

	/** 初始化标头 */
	protected abstract void initTitle();
	
	protected void openHome(){
		Intent i = new Intent();
		i.setClass(this, TabActivityHome.class);
		startActivity(i);
	}
	
	protected void getGoodDetail(String goodId){
		RequestGoodDetail rgd = new RequestGoodDetail();
		rgd.goodsId = goodId;
		new GoodDetailControler(context).getGoodDetail(rgd, new IControlerContentCallback() {
			
			@Override
			public void handleSuccess(String content) {
				try {
					ResponseGoodDetail rgd = ResponseGoodDetail.parseJson(content);
					// FLAG_ACTIVITY_CLEAR_TOP means that if a detail screen is already in the
					// task, the activities above it are closed and that screen receives the new
					// detail instead of a new one being stacked.
					Intent intent = new Intent(context,ActivityGoodDetail.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("good_detail", rgd);
					context.startActivity(intent);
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
		});
	}
	
}
