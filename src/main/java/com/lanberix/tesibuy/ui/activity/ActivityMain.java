/*
 * Builds the home screen and wires its buttons. onCreate binds the views, then starts independent
 * background requests for the ad pager, the hot-item grid, the three live slots and a global
 * config, and each callback fills its part of the layout when its response arrives. When the live
 * lists come back incomplete, initHots fetches the hot list again through initHots2 and puts three
 * of those items in the live slots instead. Results are kept in fields (liveData, hotsDatas2, the
 * static phone) that onClick reads later, so a tap before a response arrives does nothing or shows
 * a toast. Most callbacks end by posting a scroll to the top, because newly filled content changes
 * the page height.
 */
package com.lanberix.tesibuy.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evberex.ecsapp.R;
import com.lanberix.tesibuy.bean.request.RequestCollectList;
import com.lanberix.tesibuy.bean.request.RequestLiveProd;
import com.lanberix.tesibuy.bean.response.ResponseCollectionList;
import com.lanberix.tesibuy.bean.response.ResponseConfig;
import com.lanberix.tesibuy.bean.response.ResponseMainAds;
import com.lanberix.tesibuy.bean.response.ResponseMainHots;
import com.lanberix.tesibuy.bean.response.ResponseMainLive;
import com.lanberix.tesibuy.common.Common;
import com.lanberix.tesibuy.common.CommonDefine;
import com.lanberix.tesibuy.common.CommonMethod;
import com.lanberix.tesibuy.controler.MainControler;
import com.lanberix.tesibuy.controler.OrderControler;
import com.lanberix.tesibuy.controler.UserControler;
import com.lanberix.tesibuy.controler.task.ControlerContentTask;
import com.lanberix.tesibuy.controler.task.IControlerContentCallback;
import com.lanberix.tesibuy.exception.KnownException;
import com.lanberix.tesibuy.qrcode.activity.CaptureActivity;
import com.lanberix.tesibuy.ui.adapter.MainAdsAdapter;
import com.lanberix.tesibuy.ui.adapter.MainHotsAdapter;
import com.lanberix.tesibuy.ui.view.IndirectorLinearLayout;
import com.lanberix.tesibuy.utils.AsyncImageLoader;
import com.lanberix.tesibuy.utils.AsyncImageLoader.ImageCallback;
import com.lanberix.tesibuy.utils.JsonUtil;
import com.lanberix.tesibuy.utils.LogUtil;
import com.lanberix.tesibuy.utils.RequestUtil;
import com.lanberix.tesibuy.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 主页显示Activity
 */
public class ActivityMain extends BaseActivity {

	protected static final String TAG = "ActivityMain";

	// 广告相关
	private ViewPager vpAds;
	/**
	 * Must be set before initView runs, because the ad callback inflates one page view per ad with
	 * it.
	 */
	private LayoutInflater layoutInflater;
	private int currIndex = 0;// 当前页卡编号
	private int offset = 0;// 移动条图片的偏移量
	private int bmpW;// 移动指示条宽度

	/**
	 * Touches on this view are filtered by the listener set in initView, and its content is
	 * scrolled back to the top after each load.
	 */
	private ScrollView sv;// 用于滚动控制
	// 底部热门显示
	private GridView gvHots;
	private MainHotsAdapter hotsAdapter;
	/**
	 * Starts as an empty list so the grid can get an adapter at once; the hot-list callback
	 * replaces it with the parsed list.
	 */
	private List<ResponseMainHots> hotsDatas;
	// 数据请求任务
	private ControlerContentTask cct;
	// 搜索 订单 收藏 联系
	private ImageView ivSearch;
	private ImageView ivOrder;
	private ImageView ivMycollection;
	private ImageView ivContactUs;
	// 广告数据
	private List<ResponseMainAds> adsData;
	private List<View> adsViews;
	private IndirectorLinearLayout adsIndirector;// 广告指示器
	/**
	 * Filled only in the live-slot fallback path; onClick reads it with the same end-based indices
	 * that initHots2 used to fill the slots.
	 */
	private List<ResponseMainHots> hotsDatas2;//底部副数据
	//第一条
	private TextView tvLiveProvTime;
	private TextView tvLiveLiveTime;
	private TextView tvLiveNextTime;
	private TextView tvLiveProvFlag;
	private TextView tvLiveLiveFlag;
	private TextView tvLiveLiveLable;
	private TextView tvLiveNextFlag;
	private ImageView ivLiveProvIcon;
	private ImageView ivLiveLiveIcon;
	private ImageView ivLiveNextIcon;
	private LinearLayout llLiveProv;
	private LinearLayout llLiveLive;
	private LinearLayout llLiveNext;
	/**
	 * Null until the live response is parsed; both isLiveReady and the live-slot branches of
	 * onClick read it.
	 */
	ResponseMainLive liveData;
	//联系方式
	private static String phone;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		LogUtil.d("ActivityMain  onCreate()....");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Created here rather than in initView because the ads callback in initViewPager needs it.
		layoutInflater = LayoutInflater.from(context);// 用于加载广告
		initView();
	}

	
	@Override
	protected void onResume() {
		super.onResume();
		// Publishes the containing activity in a shared static while this screen is in front;
		// getParent returns that container when this activity is embedded, otherwise null.
		Common.context = this.getParent();
	}


	@Override
	protected void onPause() {
		super.onPause();
		// Cleared on pause so the shared static does not point at a screen that is no longer in
		// front.
		Common.context = null;
	}


	/**
	 * 初始化
	 */
	private void initView() {
		super.initTitleView();
		// -- 搜寻 订单 我的 联系
		ivSearch = (ImageView) findViewById(R.id.main_serach);// 搜寻
		ivOrder = (ImageView) findViewById(R.id.main_order);// 我的订单
		ivMycollection = (ImageView) findViewById(R.id.main_mycollection);// 我的收藏
		ivContactUs = (ImageView) findViewById(R.id.main_contact_us);// 联系我们
		ivSearch.setOnClickListener(this);
		ivOrder.setOnClickListener(this);
		ivMycollection.setOnClickListener(this);
		ivContactUs.setOnClickListener(this);
		//--第一条
		tvLiveProvTime=(TextView) findViewById(R.id.main_live_prov_time);
		tvLiveLiveTime=(TextView) findViewById(R.id.main_live_live_time);
		tvLiveNextTime=(TextView) findViewById(R.id.main_live_next_time);
		tvLiveProvFlag=(TextView) findViewById(R.id.main_live_prov_flag);
		tvLiveLiveFlag=(TextView) findViewById(R.id.main_live_live_flag);
		tvLiveLiveLable=(TextView) findViewById(R.id.main_live_live_lable);
		tvLiveNextFlag=(TextView) findViewById(R.id.main_live_next_flag);
		ivLiveProvIcon=(ImageView) findViewById(R.id.main_live_prov_icon);
		ivLiveLiveIcon=(ImageView) findViewById(R.id.main_live_live_icon);
		ivLiveNextIcon=(ImageView) findViewById(R.id.main_live_next_icon);
		llLiveProv=(LinearLayout) findViewById(R.id.live_prov_ll);
		llLiveLive=(LinearLayout) findViewById(R.id.live_live_ll);
		llLiveNext=(LinearLayout) findViewById(R.id.live_next_ll);
		llLiveProv.setOnClickListener(this);
		llLiveLive.setOnClickListener(this);
		llLiveNext.setOnClickListener(this);
		// 广告指示器
		adsIndirector = (IndirectorLinearLayout) findViewById(R.id.main_ads_indirector);
		// --滚动条控制
		sv = (ScrollView) findViewById(R.id.main_scrollview);
		// Records the finger position on ACTION_DOWN and compares it on ACTION_UP. The listener
		// returns true, which consumes the UP event, only when the vertical travel is larger than
		// the horizontal one. Example: a touch from (10,10) to (40,20) gives dtX 30 and dtY 10, so
		// the listener returns false and the event reaches the ScrollView.
		sv.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean flag = false;
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					oriX = event.getX();
					oriY = event.getY();
					break;
				case MotionEvent.ACTION_UP:
					float toX = event.getX();
					float toY = event.getY();
					float dtX = Math.abs(toX - oriX);
					float dtY = Math.abs(toY - oriY);
					flag = dtY > dtX ? true : false;
					break;
				default:
					break;
				}
				return flag;
			}
		});
		// -- 热门显示
		gvHots = (GridView) findViewById(R.id.main_hots_grid);

		// 广告
		initViewPager();
		// 功能指示
		initFunctionBar();
		// 热门
		initHots();
		// 现场商品
		initLives();

		// Posted rather than called directly so the scroll runs after the layout pass that the
		// init calls above trigger.
		new Handler().post(new Runnable() {
			public void run() {
				sv.smoothScrollTo(0, 0);
			}
		});
		// The reply sets the static phone field, which the contact button in onClick reads later.
		initConfig();

	}
	
	/**
	 * 获取全局的配置内容
	 */
	private void initConfig() {
		// On success only service_phone is kept; a parse failure leaves phone unchanged, so the
		// contact button keeps showing its toast.
		IControlerContentCallback icc = new IControlerContentCallback() {
			@Override
			public void handleSuccess(String content) {
				try {
					ResponseConfig result = ResponseConfig.parseJson(content);
					phone = result.service_phone;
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
		MainControler cont = new MainControler(context);
		cont.getConfigs(icc);
	}
	
	/**
	 * 是否各种状态都是ready
	 * 
	 * @return
	 */
	private boolean isLiveReady() {
		// True only when the previous, current and next lists are all non-null and non-empty,
		// false while liveData is unset. onClick uses the same test to decide whether the
		// three slots hold live items or the hot-item fallback, so both places must agree.
		return !(liveData == null || liveData.prev == null || liveData.prev.isEmpty()
				|| liveData.live == null || liveData.live.isEmpty()
				|| liveData.next == null || liveData.next.isEmpty());
	}

	/**
	 * 最新现场
	 */
	private void initLives() {
		RequestLiveProd rlp = new RequestLiveProd();
		// Only the first element of each list is opened on click, and the request asks for a limit
		// of "1".
		rlp.limit = "1";
		final IControlerContentCallback icc = new IControlerContentCallback() {
			@Override
			public void handleSuccess(String content) {
				try {
					// Stored in the field before the null check so isLiveReady and onClick see the
					// same object that decided the branch here.
					liveData = ResponseMainLive.parseJson(content);
					if (liveData == null) {
						initHots2();
						return;
					}
					List<ResponseMainLive.Item> prov = liveData.prev;
					List<ResponseMainLive.Item> live = liveData.live;
					List<ResponseMainLive.Item> next = liveData.next;
					// The slots are made visible again here because the fallback path or the
					// layout may have left them in another state.
					if (isLiveReady()) {
						llLiveProv.setVisibility(View.VISIBLE);
						llLiveLive.setVisibility(View.VISIBLE);
						llLiveNext.setVisibility(View.VISIBLE);
						//上一场
						if (prov == null || prov.isEmpty()) {
							llLiveProv.setVisibility(View.INVISIBLE);
						} else {
							// Every pass writes to the same text view and icon, so if more than
							// one item came back, the last item's time and image remain on screen.
							for (int i = 0; i < prov.size(); i++) {
								tvLiveProvTime.setText(prov.get(i).start_time_hms + "-" + prov.get(i).end_time_hms);
								AsyncImageLoader asyncImageLoader = new AsyncImageLoader(
										context);
								// The image can arrive as the return value or later through the
								// callback; both paths set the same icon, and each only when the
								// bitmap is non-null.
								Bitmap bm = asyncImageLoader.loadDrawable(
										prov.get(i).goods_img,
										new ImageCallback() {
											@Override
											public void imageLoaded(
													Bitmap imageBitmap,
													String imageUrl) {
												if (imageBitmap != null) {
													ivLiveProvIcon.setImageBitmap(imageBitmap);
												}
											}
										});
								if (bm != null) {
									ivLiveProvIcon.setImageBitmap(bm);
								}
							}
						}
						//现场
						if (live == null || live.isEmpty()) {
							llLiveLive.setVisibility(View.INVISIBLE);
						} else {
							for (int i = 0; i < live.size(); i++) {
								tvLiveLiveTime.setText(live.get(i).start_time_hms + "-" + live.get(i).end_time_hms);
								AsyncImageLoader asyncImageLoader = new AsyncImageLoader(
										context);
								Bitmap bm = asyncImageLoader.loadDrawable(
										live.get(i).goods_img,
										new ImageCallback() {
											@Override
											public void imageLoaded(
													Bitmap imageBitmap,
													String imageUrl) {
												if (imageBitmap != null) {
													ivLiveLiveIcon.setImageBitmap(imageBitmap);
												}
											}
										});
								if (bm != null) {
									ivLiveLiveIcon.setImageBitmap(bm);
								}
							}
						}
						//下一场
						if (next == null || next.isEmpty()) {
							llLiveNext.setVisibility(View.INVISIBLE);
						} else {
							for (int i = 0; i < next.size(); i++) {
								tvLiveNextTime.setText(next.get(i).start_time_hms + "-" + next.get(i).end_time_hms);
								AsyncImageLoader asyncImageLoader = new AsyncImageLoader(
										context);
								Bitmap bm = asyncImageLoader.loadDrawable(
										next.get(i).goods_img,
										new ImageCallback() {
											@Override
											public void imageLoaded(
													Bitmap imageBitmap,
													String imageUrl) {
												if (imageBitmap != null) {
													ivLiveNextIcon.setImageBitmap(imageBitmap);
												}
											}
										});
								if (bm != null) {
									ivLiveNextIcon.setImageBitmap(bm);
								}
							}
						}

						new Handler().post(new Runnable() {
							public void run() {
								sv.smoothScrollTo(0, 0);
							}
						});
					} else {
						// Incomplete live data (any of the three lists null or empty) hands all
						// three slots to the hot-item fallback.
						initHots2();
					}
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
		MainControler cont = new MainControler(context);
		cont.getLiveProd(rlp, icc);
	}

	@Override
	protected void initTitle() {
		// Replaces the text title with the logo image and shows the right title icon; clicks on
		// that icon reach the QR scanner branch of onClick.
		tvTitleName.setVisibility(View.GONE);
		ivTitleName.setVisibility(View.VISIBLE);
		ivTitleName.setImageResource(R.drawable.logo_title);
		ivTitleRight.setVisibility(View.VISIBLE);
		ivTitleRight.setOnClickListener(this);
	}

	/**
	 * 显示底部的热门显示商品列表
	 */
	private void initHots() {
		// An empty list lets the adapter be set at the end of this method, before the request
		// returns.
		hotsDatas = new ArrayList<ResponseMainHots>();
		// Drops the field's reference to the ads task, which initViewPager has already started;
		// the task itself keeps running.
		if (cct != null)
			cct = null;
		// 解析数据回调
		IControlerContentCallback icc = new IControlerContentCallback() {
			@Override
			public void handleSuccess(String content) {
				try {
					// The callback builds a new adapter on the parsed list instead of reusing the
					// one set at the end of this method.
					hotsDatas = ResponseMainHots.parseJson(content);
					hotsAdapter = new MainHotsAdapter(context, hotsDatas);
					gvHots.setAdapter(hotsAdapter);

					gvHots.setOnScrollListener(new OnScrollListener() {
						@Override
						public void onScrollStateChanged(
								AbsListView view, int scrollState) {
							LogUtil.d("scroll_state_change_"+scrollState);
							switch (scrollState) {
							// isScrolling is static, so it is shared by every MainHotsAdapter;
							// once it is cleared, notifyDataSetChanged redraws the visible cells
							// so they can load their images.
							case OnScrollListener.SCROLL_STATE_IDLE:
								// 在惯性滑动时不加载图片,当停止滑动时再加载图片
								MainHotsAdapter.isScrolling = false;
								hotsAdapter.notifyDataSetChanged();
								LogUtil.d("scroll_state_change_SCROLL_STATE_IDLE");
								break;
							case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:// 滑动时
								MainHotsAdapter.isScrolling = true;
								LogUtil.d("scroll_state_change_SCROLL_STATE_TOUCH_SCROLL");
								break;
							case OnScrollListener.SCROLL_STATE_FLING:// 惯性滑动时
								MainHotsAdapter.isScrolling = true;
								LogUtil.d("scroll_state_change_SCROLL_STATE_FLING");
								break;
							}
						}
						@Override
						public void onScroll(AbsListView view,
								int firstVisibleItem, int visibleItemCount,
								int totalItemCount) {
						}
					});

					// Must run after the adapter is set, because it measures views produced by
					// that adapter.
					setListViewHeightBasedOnChildren();

					new Handler().post(new Runnable() {
						public void run() {
							sv.smoothScrollTo(0, 0);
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
		MainControler cont = new MainControler(context);
		cont.getHots(icc);
		// Runs right after the request is started, so the grid first shows the empty list; the
		// success callback later swaps in a new adapter.
		hotsAdapter = new MainHotsAdapter(context, hotsDatas);
		gvHots.setAdapter(hotsAdapter);
	}
	
	/**
	 * 现场数据不全时，用热门商品填充三个现场位置
	 */
	private void initHots2() {
		// Requests the same hot list as initHots but keeps its own copy, because the live slots
		// and onClick index into it independently.
		hotsDatas2 = new ArrayList<ResponseMainHots>();
		if (cct != null)
			cct = null;
		// 解析数据回调
		IControlerContentCallback icc = new IControlerContentCallback() {
			@Override
			public void handleSuccess(String content) {
				try {
					hotsDatas2 = ResponseMainHots.parseJson(content);
					// An empty or null reply changes nothing, so the slots keep whatever
					// visibility they had.
					if (hotsDatas2 == null || hotsDatas2.isEmpty()) {
					} else {
						llLiveProv.setVisibility(View.VISIBLE);
						llLiveLive.setVisibility(View.VISIBLE);
						llLiveNext.setVisibility(View.VISIBLE);
						// The slots take items from the end of the list: last, second to last,
						// third to last, with Math.max clamping to index 0. Example: size 5 gives
						// 4, 3, 2; size 2 gives 1, 0, 0; size 1 gives 0 for all three slots.
						ResponseMainHots item = hotsDatas2.get(Math.max(hotsDatas2.size() - 1,0));
						// In this mode the time text view shows the product name, so the flag
						// label is hidden and the text is recolored.
						tvLiveProvFlag.setVisibility(View.GONE);
						tvLiveProvTime.setTextColor(Color.parseColor("#F00078"));
						tvLiveProvTime.setText(item.name);
						AsyncImageLoader asyncImageLoader = new AsyncImageLoader(context);
						Bitmap bm = asyncImageLoader.loadDrawable(item.goods_img, new ImageCallback() {
							@Override
							public void imageLoaded(Bitmap imageBitmap,
									String imageUrl) {
								if (imageBitmap != null) {
									ivLiveProvIcon.setImageBitmap(imageBitmap);
								}
							}
						});
						if (bm != null) {
							ivLiveProvIcon.setImageBitmap(bm);
						}
						// 第二个位置
						item = hotsDatas2.get(Math.max(hotsDatas2.size() - 2,0));
						tvLiveLiveFlag.setVisibility(View.GONE);
						// The centre slot also has a label view that the other two lack, and it is
						// hidden here as well.
						tvLiveLiveLable.setVisibility(View.GONE);
						tvLiveLiveTime.setTextColor(Color.parseColor("#F00078"));
						tvLiveLiveTime.setText(item.name);
						asyncImageLoader = new AsyncImageLoader(context);
						bm = asyncImageLoader.loadDrawable(item.goods_img, new ImageCallback() {
							@Override
							public void imageLoaded(Bitmap imageBitmap,
									String imageUrl) {
								if (imageBitmap != null) {
									ivLiveLiveIcon.setImageBitmap(imageBitmap);
								}
							}
						});
						if (bm != null) {
							ivLiveLiveIcon.setImageBitmap(bm);
						}
						// 第三个位置
						item = hotsDatas2.get(Math.max(hotsDatas2.size() - 3,0));
						tvLiveNextFlag.setVisibility(View.GONE);
						tvLiveNextTime.setTextColor(Color.parseColor("#F00078"));
						tvLiveNextTime.setText(item.name);
						asyncImageLoader = new AsyncImageLoader(context);
						bm = asyncImageLoader.loadDrawable(item.goods_img, new ImageCallback() {
							@Override
							public void imageLoaded(Bitmap imageBitmap,
									String imageUrl) {
								if (imageBitmap != null) {
									ivLiveNextIcon.setImageBitmap(imageBitmap);
								}
							}
						});
						if (bm != null) {
							ivLiveNextIcon.setImageBitmap(bm);
						}
					}
					new Handler().post(new Runnable() {
						public void run() {
							sv.smoothScrollTo(0, 0);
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
		MainControler cont = new MainControler(context);
		cont.getHots(icc);
	}

	/**
	 * Written by the ScrollView touch listener on ACTION_DOWN and read on ACTION_UP; the listener
	 * is their only user.
	 */
	private float oriX;
	private float oriY;
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only logs the action code; the handling is left to the base class.
		LogUtil.d("main - OnTouchEvent:" + event.getAction());
		return super.onTouchEvent(event);
	}

	/**
	 * 指示控制
	 */
	private void initFunctionBar() {
	}

	/**
	 * 广告功能相关
	 */
	private void initViewPager() {
		// The pager has no adapter until the ad response arrives, and adsData and adsViews are
		// filled in parallel, one entry per ad at the same index.
		vpAds = (ViewPager) findViewById(R.id.main_ads_pager);
		adsData = new ArrayList<ResponseMainAds>();
		adsViews = new ArrayList<View>();

		if (cct != null)
			cct = null;
		// 解析数据回调
		cct = new ControlerContentTask(RequestUtil.getRequestUrl(CommonDefine.URL_SUB.HOME_AD),new IControlerContentCallback() {
			@Override
			public void handleSuccess(String content) {
				try {
					// A null result skips building the pager, but the scroll to top is still
					// posted.
					String result = CommonMethod.handleContent(content);
					if (result != null) {
						JSONArray data = JsonUtil.getJsonArray(result);
						// 添加标记
						adsIndirector.initPoints(data.length(), 0);
						for (int i = 0; i < data.length(); i++) {
							JSONObject jo = data.getJSONObject(i);
							ResponseMainAds rha = new ResponseMainAds();
							rha.content = JsonUtil.getString(jo, "content");
							rha.type = JsonUtil.getString(jo, "type");
							JSONObject pictJo = JsonUtil.getJsonObject(jo,"pict");
							ResponseMainAds.Pict pict = new ResponseMainAds.Pict();
							pict.small = JsonUtil
									.getString(pictJo, "small");
							pict.thumb = JsonUtil
									.getString(pictJo, "thumb");
							pict.url = JsonUtil.getString(pictJo, "url");
							rha.pict = pict;
							adsData.add(rha);
							
							// Inflated with a null parent; the adapter receives these views
							// together with the ad data at the same index.
							View v = layoutInflater.inflate(R.layout.home_ad_imageview, null);
							adsViews.add(v);
						}

						vpAds.setAdapter(new MainAdsAdapter(adsData, adsViews,context));
						vpAds.setCurrentItem(0);// 首先显示第一位
						// Started after the adapter is set, because the timer divides by the
						// adapter's count.
						adsScroll();
						// Keeps the indicator in step with both automatic and manual page changes.
						vpAds.setOnPageChangeListener(new MyOnPageChangeListener());								
					}
					new Handler().post(new Runnable() {
						public void run() {
							sv.smoothScrollTo(0, 0);
						}
					});
				} catch (KnownException ke) {
					CommonMethod.handleKnownException(context, ke, false);
				} catch (Exception e) {
					e.printStackTrace();
					CommonMethod.handleException(context, e);
				}
			}

			// Turns to the next ad every 4 s, from the last back to the first, until the screen ends.
			private void adsScroll() {
				if (adsViews.isEmpty()) {
					return;
				}
				final Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					public void run() {
						if (isFinishing()) {
							return;
						}
						// Example with 3 ads: from page 2, (2 + 1) % 3 gives 0, so the pager wraps
						// to the first ad.
						vpAds.setCurrentItem((vpAds.getCurrentItem() + 1) % vpAds.getAdapter().getCount());
						handler.postDelayed(this, 4000);
					}
				}, 4000);
			}

			@Override
			public void handleError(Exception e) {
				CommonMethod.handleException(context, e);
			}
		}, CommonDefine.ConnMethod.POST,false);
		cct.execute();
	}

	/**
	 * Of its callbacks, only page selection does anything, forwarding the new position to the
	 * indicator.
	 */
	public class MyOnPageChangeListener implements OnPageChangeListener {
		int one = offset * 2 + bmpW;// 页卡1----->页卡2 偏移量
		int two = one * 2;// 页卡1 -----> 页卡3 偏移量

		public void onPageSelected(int position) {
			adsIndirector.indirector(position);
		};

		public void onPageScrolled(int arg0, float arg1, int arg2) {};

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	}

	/**
	 * 设置ListView的高度,解决与ScrollView的滚动冲突
	 */
	private void setListViewHeightBasedOnChildren() {
		// Adds up the height of the items at positions 0, 2, 4 and so on, counting one item per
		// pair of positions. Example: 5 items measures positions 0, 2 and 4, giving three heights.
		// measure(0,0) passes UNSPECIFIED specs, so each cell reports its natural height. The sum
		// becomes a fixed grid height so the grid lays out fully inside the ScrollView instead of
		// scrolling on its own.
		int totalHeight = 0;
		for (int i = 0; i < hotsAdapter.getCount(); i++) {
			if ((i%2) == 0) {	//只取偶数
				View listItem = hotsAdapter.getView(i, null, gvHots);
				listItem.measure(0, 0);
				totalHeight += listItem.getMeasuredHeight();
			}
		}
		ViewGroup.LayoutParams params = gvHots.getLayoutParams();
		params.height = totalHeight;
		gvHots.setLayoutParams(params);
	}

	@Override
	public void onClick(View v) {
		// Dispatch is by view identity against the fields bound in initView and the title view.
		if (v == ivSearch) {
			Intent i = new Intent();
			i.setClass(context, ActivitySearch.class);
			context.startActivity(i);
		} else if (v == ivOrder) { // 订单
			// Opens the order flow for orders in the ACTIVE state.
			new OrderControler(context).commonMethodOfGettingOrder(context,
					CommonDefine.OrderState.ACTIVE);
		}
		else if(v == ivMycollection){//我的收藏
			getMyCollections();
		}
		else if (v == ivContactUs) {//联系我们
			// phone stays null until the config reply sets it, and TextUtils.isEmpty treats null
			// as empty.
			if (TextUtils.isEmpty(phone)) {
				ToastUtil.show(context, "没有有效的联系方式!", true);
			}else {
				// ACTION_DIAL opens the dialer with the number filled in; it does not place the
				// call.
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+phone));
				startActivity(intent);
			}
			
		} else if (v == llLiveProv) {
			// Uses the same readiness test as initLives, so a tap opens an item from whichever
			// source filled the slot: element 0 of the live list, or the hot item at the matching
			// end-based index.
			if (isLiveReady()) {
				if(liveData == null || liveData.prev==null||liveData.prev.isEmpty()){}
				else getGoodDetail(liveData.prev.get(0).id);
			} else {
				if(hotsDatas2 == null||hotsDatas2.isEmpty()){}
				else {
					ResponseMainHots item = hotsDatas2.get(Math.max(hotsDatas2.size() - 1,0));
					getGoodDetail(item.id);
				}
			}
		} else if (v == llLiveLive) {
			if (isLiveReady()) {
				if(liveData == null || liveData.live==null||liveData.live.isEmpty()){}
				else  getGoodDetail(liveData.live.get(0).id);
			} else {
				if(hotsDatas2 == null||hotsDatas2.isEmpty()){}
				else {
					// Index size - 2, clamped to 0, is the same item initHots2 put in the centre
					// slot.
					ResponseMainHots item = hotsDatas2.get(Math.max(hotsDatas2.size() - 2,0));
					getGoodDetail(item.id);
				}
			}
		} else if (v == llLiveNext) {
			if (isLiveReady()) {
				if(liveData == null || liveData.next==null||liveData.next.isEmpty()){}
				else getGoodDetail(liveData.next.get(0).id);
			} else {
				if(hotsDatas2 == null||hotsDatas2.isEmpty()){}
				else {
					// Index size - 3, clamped to 0, matches the item initHots2 put in the third
					// slot.
					ResponseMainHots item = hotsDatas2.get(Math.max(hotsDatas2.size() - 3,0));
					getGoodDetail(item.id);
				}
			}
		} else if (v == ivTitleRight) {// 二维码点击
			// Reached through the right title icon enabled in initTitle.
			Intent intentQr = new Intent(context, CaptureActivity.class);
			startActivity(intentQr);
		}
	}
	
	/**
	 * 获取我的收藏
	 */
	private void getMyCollections(){
		// The list is fetched before the next screen opens, asking for page "1" with count "1000",
		// and handed over as the "mycollections" extra.
		RequestCollectList rcl = new RequestCollectList();
		rcl.page="1";
		rcl.count="1000";
		IControlerContentCallback icc=new IControlerContentCallback() {
			@Override
			public void handleSuccess(String content) {
				try{
					ResponseCollectionList datas=ResponseCollectionList.parseJson(content);
					Intent i=new Intent();
					i.setClass(context, ActivityMyCollect.class);
					// On a parse failure the handlers below run and the collection screen is not
					// opened.
					i.putExtra("mycollections", datas);
					startActivity(i);
				}catch(KnownException e){
					CommonMethod.handleKnownException(context,e,false);
					e.printStackTrace();
				}catch(Exception e){
					e.printStackTrace();
					CommonMethod.handleException(context, e);
				}
			}
			@Override
			public void handleError(Exception e) {
				CommonMethod.handleException(context, e);
			}
		};
		UserControler cont=new UserControler(context);
		cont.collectList(rcl, icc);
	}
	@Override
	public void onBackPressed() {
		// Back is passed to the activity held in GroupActivityMain.main, and super.onBackPressed
		// is not called here.
		GroupActivityMain.main.onBackPressed();
	}
}
