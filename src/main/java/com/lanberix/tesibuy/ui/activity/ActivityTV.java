/*
 * Builds the TV tab screen. It shows a grid of up to six banner items, a list of live goods and
 * the current date. onCreate binds the views and then sends two requests through MainControler:
 * getHots fills the grid, and getLives fills the list. When the live response lacks goods with
 * flags "0", "1" and "2", getHots2 fetches the banner data again and shows its last six items in
 * reverse order in the same list instead. Tapping a list row opens that row's goods detail through
 * the inherited getGoodDetail.
 */
package com.lanberix.tesibuy.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.evberex.ecsapp.R;
import com.lanberix.tesibuy.bean.request.RequestTVLive;
import com.lanberix.tesibuy.bean.response.ResponseMainHots;
import com.lanberix.tesibuy.bean.response.ResponseTVLive;
import com.lanberix.tesibuy.common.Common;
import com.lanberix.tesibuy.common.CommonMethod;
import com.lanberix.tesibuy.controler.MainControler;
import com.lanberix.tesibuy.controler.task.IControlerContentCallback;
import com.lanberix.tesibuy.exception.KnownException;
import com.lanberix.tesibuy.ui.adapter.TVHotsAdapter;
import com.lanberix.tesibuy.ui.adapter.TVLivesAdapter;
import com.lanberix.tesibuy.ui.adapter.TVLivesAdapter2;
import com.lanberix.tesibuy.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class ActivityTV extends BaseActivity {
	protected static final String TAG = "ActivityTV";
	private GridView gvHots;//版头图
	private TVHotsAdapter hotsAdapter;//版头adapter
	private List<ResponseMainHots> hotsDatas;//首页标头数据
	private List<ResponseMainHots> hotsDatas2;
	private ListView lvLiveBytime;
	private TextView tvTime;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		LogUtil.d("ActivityTV  onCreate()....");
		super.onCreate(savedInstanceState);
		// getParent() is the activity that hosts this screen as a tab, so Common.context points at
		// the host rather than at the value BaseActivity.onCreate stored a moment earlier.
		Common.context = this.getParent();
		setContentView(R.layout.activity_tv);
		// initView has to run before both requests, because their callbacks write to gvHots,
		// lvLiveBytime and tvTime.
		initView();
		getHots();
		getLives();
	}
	@Override
	protected void onResume() {
		super.onResume();
		Common.context = this.getParent();
	}
	@Override
	protected void onPause() {
		super.onPause();
		Common.context = null;
	}
	
	private void getLives(){
		RequestTVLive rtl = new RequestTVLive();
		rtl.today = "0";
		IControlerContentCallback icc = new IControlerContentCallback() {
			
			@Override
			public void handleSuccess(String content) {
				try {
					 final ResponseTVLive result = ResponseTVLive.parseJson(content);
					// The live adapter is used only when isLiveReady passes; otherwise a second
					// request fills the same ListView with banner items.
					if(isLiveReady(result)){
					 //直播列表adapter
					 TVLivesAdapter adapter = new TVLivesAdapter(context, result);
					 lvLiveBytime.setAdapter(adapter);
					 lvLiveBytime.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							// position indexes result.goods directly because the adapter was built
							// from this same result.
							getGoodDetail(result.goods.get(position).id);
						}
					
					});
					}else{
						getHots2();
					}
					// The date label is set in both branches, after the list source has been
					// chosen.
					tvTime.setText(result.cur_date);
				} catch (KnownException e) {
					CommonMethod.handleKnownException(context, e, false);
					e.printStackTrace();
				} catch (Exception e) {
					CommonMethod.handleException(context, e);
					e.printStackTrace();
				}
			}
			
			@Override
			public void handleError(Exception e) {
				CommonMethod.handleException(context, e);
			}
		};
		new MainControler(context).getLiveTVLives(rtl, icc);
	}
	
	// 只有flag为0、1、2的商品都存在时才显示直播列表
	private boolean isLiveReady(ResponseTVLive result){
		// A null or empty response is rejected before the scan, so the three flags never need
		// checking in that case.
		if(result==null||result.goods.isEmpty()){
			return false;
		}
		boolean flag0 = false;
		boolean flag1 = false;
		boolean flag2 = false;
		int len = result.goods.size();
		for(int i=0;i<len;i++){
			// Flags other than "0", "1" and "2" are ignored, and repeats change nothing; for
			// example flags "0", "2", "2" give false because no "1" is present.
			if(result.goods.get(i).flag.equals("0")){
				flag0 = true;
			}else if(result.goods.get(i).flag.equals("1")){
				flag1 = true;
			}else if(result.goods.get(i).flag.equals("2")){
				flag2 = true;
			}
		}
		return flag0&&flag1&&flag2;
		
		
	}
	
	// 初始化页面组件
	private void initView() {
		super.initTitleView();
		gvHots = (GridView) findViewById(R.id.tv_hots);
		lvLiveBytime = (ListView) findViewById(R.id.tv_live_by_time);
		tvTime = (TextView) findViewById(R.id.tv_time);
	}
	// 获取首页所需版头图
	private void getHots() {
		hotsDatas = new ArrayList<>();
		IControlerContentCallback icc = new IControlerContentCallback() {

			@Override
			public void handleSuccess(String content) {
				try {
					hotsDatas = ResponseMainHots.parseJson(content);
					List<ResponseMainHots> data4use = new ArrayList<>();
					// The grid gets at most the first six items; 10 items give indices 0 to 5, and
					// 3 items give all three.
					for(int i=0;i<Math.min(hotsDatas.size(), 6);i++){
						data4use.add(hotsDatas.get(i));
					}
					hotsAdapter = new TVHotsAdapter(context, data4use);// 初始化版头的adapter
					gvHots.setAdapter(hotsAdapter);// 设置gridview的adapter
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

		new MainControler(context).getHots(icc);
	}
	// 直播未就绪时，用倒序的版头数据填充直播列表
		private void getHots2() {
			hotsDatas2 = new ArrayList<>();
			IControlerContentCallback icc = new IControlerContentCallback() {

				@Override
				public void handleSuccess(String content) {
					try {
						hotsDatas2 = ResponseMainHots.parseJson(content);

						// Nothing is shown when the response is empty; the list keeps whatever
						// adapter it had.
						if(hotsDatas2==null||hotsDatas2.isEmpty()){
							return;
						}
						List<ResponseMainHots> data4use = new ArrayList<ResponseMainHots>();
						// The loop walks from the end down to at most six items back; size 10
						// gives indices 9 down to 4, and size 4 gives indices 3 down to 0, so the
						// order is reversed.
						for(int i=hotsDatas2.size()-1;i>=(hotsDatas2.size()>6?hotsDatas2.size()-6:0);i--){
							data4use.add(hotsDatas2.get(i));
						}
						final TVLivesAdapter2 hotsAdapter2 = new TVLivesAdapter2(context, data4use);// 初始化列表的adapter
						lvLiveBytime.setAdapter(hotsAdapter2);// 设置listview的adapter
						lvLiveBytime.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
								// position indexes the reversed data4use list, so it matches the
								// row order of TVLivesAdapter2.
								getGoodDetail(data4use.get(position).id);
								
							}
							
							
						});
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

			new MainControler(context).getHots(icc);
		}
		
		

	@Override
	protected void initTitle() {
		// Called by initTitleView, which initView invokes after the layout is set.
		tvTitleName.setText(R.string.tv_title_name);
		
	}

	/**
	 * Required by the View.OnClickListener that BaseActivity implements; this screen registers no
	 * click handling of its own.
	 */
	@Override
	public void onClick(View v) {
		
		
	}
	

}
