/*
 * Shows one product's detail screen from the ResponseGoodDetail passed in the launching intent
 * under "good_detail", filling in the name, prices, two linked image galleries, the spec grid, the
 * collect state and a preview of comments. The field data holds that product and every action
 * reads it; collect toggles and the post-login refresh rewrite it. Clicks go through onClick, and
 * each network action builds a request, hands it to a controller with an
 * IControlerContentCallback, then updates views or starts another activity in handleSuccess, with
 * errors sent to the CommonMethod handlers. Add-to-cart and one-tap ordering share putinCart,
 * which encodes the chosen spec values; the one-tap path runs an order check after the cart call
 * succeeds and then opens the pay screen.
 */
package com.lanberix.tesibuy.ui.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evberex.ecsapp.R;
import com.lanberix.tesibuy.bean.request.RequestCartCreat;
import com.lanberix.tesibuy.bean.request.RequestCollectCreate;
import com.lanberix.tesibuy.bean.request.RequestCollectDelete;
import com.lanberix.tesibuy.bean.request.RequestCommentList;
import com.lanberix.tesibuy.bean.request.RequestGoodDetail;
import com.lanberix.tesibuy.bean.request.RequestGoodDetailWeb;
import com.lanberix.tesibuy.bean.request.RequestOrderCheck;
import com.lanberix.tesibuy.bean.response.ResponseCommentList;
import com.lanberix.tesibuy.bean.response.ResponseGoodDetail;
import com.lanberix.tesibuy.bean.response.ResponseGoodDetailWeb;
import com.lanberix.tesibuy.bean.response.ResponseOrderCheck;
import com.lanberix.tesibuy.common.CommonMethod;
import com.lanberix.tesibuy.controler.CartControler;
import com.lanberix.tesibuy.controler.CommentControler;
import com.lanberix.tesibuy.controler.GoodDetailControler;
import com.lanberix.tesibuy.controler.OrderControler;
import com.lanberix.tesibuy.controler.UserControler;
import com.lanberix.tesibuy.controler.task.IControlerContentCallback;
import com.lanberix.tesibuy.exception.KnownException;
import com.lanberix.tesibuy.ui.adapter.CommentListAdapter;
import com.lanberix.tesibuy.ui.adapter.GoodDetailGalleryAdapter;
import com.lanberix.tesibuy.ui.adapter.GoodDetailSpecAdapter;
import com.lanberix.tesibuy.ui.adapter.HorizontalListViewAdapter;
import com.lanberix.tesibuy.ui.view.GoodDetailBigImageGallery;
import com.lanberix.tesibuy.ui.view.GridViewForScrollView;
import com.lanberix.tesibuy.ui.view.HorizontalListView;
import com.lanberix.tesibuy.ui.view.ListViewForScrollView;
import com.lanberix.tesibuy.utils.AsyncImageLoader;
import com.lanberix.tesibuy.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ActivityGoodDetail extends BaseActivity {

	
	protected static final String TAG = "ActivityGoodDetail";

	/**
	 * Spec grid adapter. It is only created when the product has specifications, so while it is
	 * null putinCart sends an empty spec string.
	 */
	GoodDetailSpecAdapter adapter;

	private TextView tvGoodName, tvShipPrice, tvRealPrice, tvOriginalPrice,
			tvPlayTime, tvCollect, tvCommentCount;

	private ImageView ivCollect;

	private RelativeLayout rlLookDetails;

	private Button btnPutinCart, btnOnekeyOrder;

	/**
	 * Product shown on this screen. It starts as the intent extra and is replaced by a fresh
	 * response in getGoodDetailForCollectBtn; its collected flag decides which branch
	 * collectOrDelete takes.
	 */
	private ResponseGoodDetail data;

	private GridView gridView;

	// 本地使用成员变量

	private AsyncImageLoader imageLoader;

	/**
	 * Created in onCreate, so posted runnables run on the thread that built the activity.
	 */
	private Handler handler;

	private GoodDetailControler detailControler;

	private ListViewForScrollView lvComment ,lvComments;

	/**
	 * Full comment response, null until getComments succeeds; the comment-count click checks it
	 * before opening the full list.
	 */
	private ResponseCommentList comments;

	/**
	 * Thumbnail URLs, kept index-aligned with mBigImageData so a position in one gallery names the
	 * same picture in the other.
	 */
	private List<String> mImageData;

	private List<String> mBigImageData;

	private CommentListAdapter commentAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_good_detail);
		// The controller, handler and image loader must exist before setupData runs, because
		// setupData posts to handler and starts requests.
		detailControler = new GoodDetailControler(context);
		handler = new Handler();
		imageLoader = new AsyncImageLoader(context);
		// Views are looked up before setupData so it can write into them.
		initView();
		// The cast yields null when the extra is missing, and setupData then shows the
		// invalid-product toast instead of filling the views.
		data = (ResponseGoodDetail) getIntent().getSerializableExtra(
				"good_detail");
		setupData(data);
	}

	private void initView() {
		super.initTitleView();
		tvGoodName = (TextView) findViewById(R.id.good_detail_good_name);
		tvShipPrice = (TextView) findViewById(R.id.good_detail_ship_price);
		tvRealPrice = (TextView) findViewById(R.id.good_detail_real_price);
		tvOriginalPrice = (TextView) findViewById(R.id.good_detail_original_price);
		// Strike-through is added to the paint flags already set.
		tvOriginalPrice.setPaintFlags(tvOriginalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		tvPlayTime = (TextView) findViewById(R.id.good_detail_play_time);
		ivCollect = (ImageView) findViewById(R.id.good_detail_iv_collect);
		tvCollect = (TextView) findViewById(R.id.good_detail_tv_collect);
		tvCommentCount = (TextView) findViewById(R.id.good_detail_comment_count);
		tvCommentCount.setOnClickListener(this);
		lvComment = (ListViewForScrollView) findViewById(R.id.good_detail_comments);
		
		
		ivCollect.setOnClickListener(this);
		rlLookDetails = (RelativeLayout) findViewById(R.id.good_detail_look_details);
		rlLookDetails.setOnClickListener(this);
		btnOnekeyOrder = (Button) findViewById(R.id.good_detail_onekey_order);
		btnPutinCart = (Button) findViewById(R.id.good_detail_putin_cart);
		btnOnekeyOrder.setOnClickListener(this);
		btnPutinCart.setOnClickListener(this);
		gridView = (GridViewForScrollView) findViewById(R.id.good_detail_spec_gridview);
		lvComments = (ListViewForScrollView) findViewById(R.id.good_detail_comments);
	}

	/**
	 * rgd is the same object as data when called from onCreate. The null branch only posts a toast
	 * and leaves every view empty.
	 */
	private void setupData(final ResponseGoodDetail rgd) {

		// GOOD DETAIL 为空或者注入出错 则提示错误
		if (data == null) {
			handler.post(new Runnable() {

				@Override
				public void run() {
					ToastUtil.show(context, "无效商品", false);
				}
			});
		} else {

			// The collect icon and label are chosen from the string flag: only "1" counts as
			// collected, and any other value, null included, shows the uncollected state.
			if ("1".equals(data.collected)) {
				ivCollect.setImageResource(R.drawable.good_detail_favorite_collected);
				tvCollect.setText("已收藏");
			} else {
				ivCollect.setImageResource(R.drawable.good_detail_favorite);
				tvCollect.setText("收藏");
			}

			if (data != null) {
				// Comments load asynchronously; the count label and preview list fill in later
				// from the callback.
				getComments();
			}

			if (data != null && data.specifications != null) {
				adapter = new GoodDetailSpecAdapter(context,
						data.specifications);
				gridView.setAdapter(adapter);
			}

			if (rgd != null) {
				initScrollView(rgd);
				tvGoodName.setText(rgd.goods_name);
				// The shipping-price view stays visible only when is_shipping is exactly "1".
				if (!"1".equals(data.is_shipping))
					tvShipPrice.setVisibility(View.GONE);
				tvRealPrice.setText(rgd.shop_price);
				tvOriginalPrice.setText(rgd.market_price);
				tvPlayTime.setText(rgd.promote_start_date);
			}

		}
	}

	/**
	 * Builds two parallel lists from the same pictures, small for the thumbnail strip and url for
	 * the large gallery. For three pictures, index 2 of each list refers to the third picture.
	 */
	private void initScrollView(ResponseGoodDetail rgd) {
		
		// The large-image list is always non-null, but the thumbnail list is only assigned when
		// pictures is non-null.
		mBigImageData = new ArrayList<String>();
		if (rgd.pictures != null) {
			mImageData = new ArrayList<String>();
			for(int i = 0 ; i < rgd.pictures.size() ; i ++){
				mImageData.add(rgd.pictures.get(i).small);
				mBigImageData.add(rgd.pictures.get(i).url);
			}
		} 
		
		
		final GoodDetailBigImageGallery gly = (GoodDetailBigImageGallery) findViewById(R.id.good_detail_image_pager);
		final HorizontalListView glySmall = (HorizontalListView) findViewById(R.id.good_detail_image_pager_small);
		final HorizontalListViewAdapter hlAdapter = new HorizontalListViewAdapter(context,mImageData);
		glySmall.setAdapter(hlAdapter);
		// The first thumbnail starts highlighted, matching the large gallery's initial position.
		hlAdapter.setSelectIndex(0);
		glySmall.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				hlAdapter.setSelectIndex(position);
				hlAdapter.notifyDataSetChanged();
			}
		});
		final GoodDetailGalleryAdapter gdgAdapter = new GoodDetailGalleryAdapter(context, mBigImageData);
		gly.setAdapter(gdgAdapter);
		// Swiping the large gallery moves the thumbnail highlight to the same index;
		// notifyDataSetChanged redraws the strip so the new highlight shows.
		gly.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				hlAdapter.setSelectIndex(position);
				hlAdapter.notifyDataSetChanged();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		// Tapping a thumbnail moves the large gallery to the same index and highlights that
		// thumbnail. Together with the listener above, this keeps the two galleries in step in
		// both directions.
		glySmall.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				gly.setSelection(position);
				hlAdapter.setSelectIndex(position);
				hlAdapter.notifyDataSetChanged();
			}
			
		});
	}

	/**
	 * The right title icon becomes the share button, and both title buttons are routed to onClick.
	 */
	@Override
	protected void initTitle() {
		tvTitleName.setText(R.string.good_detail_title_name);
		ivTitleBack.setVisibility(View.VISIBLE);
		ivTitleRight.setVisibility(View.VISIBLE);
		ivTitleRight.setImageResource(R.drawable.title_right_share);
		ivTitleRight.setOnClickListener(this);
		ivTitleBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == ivCollect) {
			collectOrDelete();
		} else if (v == rlLookDetails) {
			lookDetails();
		} else if (v == btnOnekeyOrder) {
			oneKeyOrder();
		} else if (v == btnPutinCart) {
			// false marks a normal cart add. On success the callback switches to the cart tab,
			// asks the cart list to refresh, and closes this screen.
			putinCart(new LocCallback() {

				@Override
				public void onSuccess() {
					ToastUtil.show(context, "添加到购物车成功", true);

					// 刷新购物车列表
					// 跳转至购物车标签
					CommonMethod.sendBroadcastToSwitchTab(context,
							"cart");
					CommonMethod.sendBroadcastToRefreshCartList(context, true);

					context.finish();
				}
			},false);
			
		} else if (v == ivTitleBack) {
			finish();
		} else if (v == ivTitleRight) {
			// 分享
			share();
		}else if (v == tvCommentCount) {
			// The tap does nothing until comments have loaded with at least one entry. After that,
			// the whole loaded list is passed to the comment list screen, not just the three shown
			// here.
			if(comments != null && comments.list.size() > 0){
				Intent i = new Intent();
				i.setClass(context, ActivityCommentList.class);
				i.putExtra("commient_list", comments);
				context.startActivity(i);
			}
		}
	}

	/**
	 * Opens the system chooser with a fixed plain-text subject and message; nothing about the
	 * current product goes into it.
	 */
	private void share() {
		final Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("text/plain");
		share.putExtra(Intent.EXTRA_SUBJECT, "分享乐思购给好友");
		share.putExtra(Intent.EXTRA_TEXT, "我正在用乐思购购物，快来加入吧！");
		startActivity(Intent.createChooser(share, "分享"));
	}

	/**
	 * 图文详情，商品详情H5页面
	 */
	private void lookDetails() {
		// Asks for the product's web detail content by id. On success it opens
		// ActivityGoodDetailWeb with both the parsed HTML response and the current product, so
		// that screen also has the product data.
		RequestGoodDetailWeb rgdw = new RequestGoodDetailWeb();
		rgdw.goodsId = data.id;
		rgdw.client_type = "0";
		IControlerContentCallback icc = new IControlerContentCallback() {

			@Override
			public void handleSuccess(String content) {
				try {
					ResponseGoodDetailWeb result = ResponseGoodDetailWeb
							.parseJson(content);
					Intent i = new Intent();
					i.setClass(context, ActivityGoodDetailWeb.class);
					i.putExtra("good_detail_HTML", result);					
					i.putExtra("good_detail", data);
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
		new GoodDetailControler(context).getGoodDetailWeb(rgdw, icc);
	}

	/**
	 * Local success hook, so the cart-add request can be followed by either the
	 * finish-and-switch-tab path or the order-check path.
	 */
	private interface LocCallback {
		public void onSuccess();
	}

	/**
	 * 添加到购物车
	 */
	private void putinCart(final LocCallback callback, boolean isOneKeyOrder) {
		if (UserControler.isLogin()) {
			final CartControler cc = new CartControler(context);
			RequestCartCreat rcc = new RequestCartCreat();

			rcc.goods_id = data.id;
			rcc.number = "1";// 默认为1
			rcc.spec = "";// goods_spec
			// "1" for the one-tap order path and "0" for a plain cart add; the rest of the request
			// is built the same way.
			rcc.one_step_buy = isOneKeyOrder ? "1" : "0";
			// 获取选择商品值
			if (adapter != null) {
				// Keys are spec indices into data.specifications, and values are 1-based choices,
				// so 0 means nothing chosen. For example, {0→2, 1→1} gives the id of
				// specs[0].values[1], a comma, then the id of specs[1].values[0].
				HashMap<Integer, Integer> indexMap = adapter.getIndexMaps();
				List<ResponseGoodDetail.Specification> specs = data.specifications;
				Iterator<Integer> it = indexMap.keySet().iterator();
				while (it.hasNext()) {
					int key = it.next();
					int pos = indexMap.get(key) - 1;
					// If any spec has no choice, a toast is shown and the method returns before
					// any request is sent, so the callback never fires.
					if (pos < 0) {
						ToastUtil.show(context, "请正确选择属性值!", true);
						return;
					}
					// A comma is added before every entry except key 0, so the ids are joined with
					// commas.
					if (key != 0) {
						rcc.spec += ",";
					}
					rcc.spec += specs.get(key).values.get(pos).id;
				}
			}
			cc.cartCreate(rcc, new IControlerContentCallback() {

				@Override
				public void handleSuccess(String content) {
					try {
						// handleContent throws when the response reports an error, so
						// callback.onSuccess runs only after an accepted add.
						CommonMethod.handleContent(content);
						callback.onSuccess();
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
		} else {
			/**
			 * 用户未登录，跳转至登陆界面
			 */
			CommonMethod.openLogin(context); // 跳转至登录界面
		}
	}

	/**
	 * 一键下单
	 */
	private void oneKeyOrder() {
		// The login check is repeated inside putinCart, so a logged-out user only reaches the
		// login screen.
		if (UserControler.isLogin()) {
			putinCart(new LocCallback() {

				@Override
				public void onSuccess() {
					// The order check is sent with an empty request once the product has gone into
					// the cart with one_step_buy "1". Its parsed result is what ActivityPay
					// receives.
					RequestOrderCheck rco = new RequestOrderCheck();
					// 添加到购物车成功后获取下单信息
					IControlerContentCallback icc = new IControlerContentCallback() {

						@Override
						public void handleSuccess(String content) {
							try {
								ResponseOrderCheck result = ResponseOrderCheck
										.parseJson(content);
								Intent i = new Intent();
								i.setClass(context, ActivityPay.class);
								i.putExtra("check_order_info", result);
								context.startActivity(i);
							} catch (KnownException ke) {
								CommonMethod.handleKnownException(context, ke,
										false);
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
					new OrderControler(context).checkOrder(rco, icc);
				}
			}, true);
		} else {
			/**
			 * 用户未登录，跳转至登陆界面
			 */
			CommonMethod.openLogin(context); // 跳转至登录界面
		}
	}

	/**
	 * 收藏或取消收藏状态，如果已经收藏一个，则取消收藏，反之已收藏 返回刷新状态
	 */
	private void collectOrDelete() {
		if (UserControler.isLogin()) {// 用户未登录跳转至登录界面
			// On success, each branch sets the icon, the label and data.collected to the new
			// state, so the next tap takes the opposite branch. On a failed request, view and flag
			// stay unchanged.
			if ("1".equals(data.collected)) {
				// 取消收藏
				RequestCollectDelete rcc = new RequestCollectDelete();
				rcc.goodsId = data.id;
				new UserControler(context).collectDelete(rcc,
						new IControlerContentCallback() {

							@Override
							public void handleSuccess(String content) {
								try {
									CommonMethod.handleContent(content);
									ivCollect
											.setImageResource(R.drawable.good_detail_favorite);
									tvCollect.setText("收藏");
									ToastUtil.show(context, "取消收藏成功！", true);
									data.collected = "0";
								} catch (KnownException ke) {
									CommonMethod.handleKnownException(context,
											ke, false);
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
			} else {
				// 收藏
				RequestCollectCreate rcc = new RequestCollectCreate();
				rcc.goodsId = data.id;
				new UserControler(context).collectCreate(rcc,
						new IControlerContentCallback() {

							@Override
							public void handleSuccess(String content) {
								try {
									CommonMethod.handleContent(content);
									ivCollect
											.setImageResource(R.drawable.good_detail_favorite_collected);
									tvCollect.setText("已收藏");
									ToastUtil.show(context, "收藏成功！", true);
									data.collected = "1";
								} catch (KnownException ke) {
									CommonMethod.handleKnownException(context,
											ke, false);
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
		} else {
			// Login is started for a result so that onActivityResult can reload the collect state
			// once the user returns.
			CommonMethod.openLoginForResult(context);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 登录返回后刷新收藏状态
		if (requestCode == 119 && resultCode == 1190) {
			// this.data is needed because the Intent parameter hides the field. The id of the
			// product already shown is used to fetch it again.
			getGoodDetailForCollectBtn(this.data.id);
		}
	}

	/**
	 * Reloads the product and replaces the whole data field with the response, but only the
	 * collect icon and label are redrawn; other views keep their earlier values.
	 */
	protected void getGoodDetailForCollectBtn(final String goodId) {
		RequestGoodDetail rgd = new RequestGoodDetail();
		rgd.goodsId = goodId;
		new GoodDetailControler(context).getGoodDetail(rgd,
				new IControlerContentCallback() {

					@Override
					public void handleSuccess(String content) {
						try {
							data = ResponseGoodDetail.parseJson(content);
							if ("1".equals(data.collected)) {
								ivCollect
										.setImageResource(R.drawable.good_detail_favorite_collected);
								tvCollect.setText("已收藏");
							} else {
								ivCollect
										.setImageResource(R.drawable.good_detail_favorite);
								tvCollect.setText("收藏");
							}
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

	@Override
	public void onBackPressed() {
		// Closes this screen directly rather than taking the default back handling.
		finish();
	}

	private void getComments() {
		RequestCommentList rca = new RequestCommentList();
		rca.goods_id = data.id;
		// Asks for up to 100 comments on page 1; the label counts what was returned, not a server
		// total.
		rca.count = "100";
		rca.page = "1";
		IControlerContentCallback icc = new IControlerContentCallback() {

			@Override
			public void handleSuccess(String content) {
				try {
					comments = ResponseCommentList.parseJson(content);
					// The label shows the full returned count while the list shows at most three.
					// For example, 5 comments give a label of 5 and 3 rows.
					tvCommentCount.setText("商品评论("+comments.list.size()+"人评论)");

					// 详情页最多显示前3条评论
					List<ResponseCommentList.Data> listShow = new ArrayList<ResponseCommentList.Data>();
					for (int i = 0; i < Math.min(comments.list.size(), 3); i++) {
						listShow.add(comments.list.get(i));
					}
					commentAdapter = new CommentListAdapter(context, listShow);
					// The preview list is replaced on every successful load, and the full response
					// stays in comments for the count-click handler.
					lvComments.setAdapter(commentAdapter);
				} catch (KnownException e) {
					CommonMethod.handleKnownException(context, e, false);
					e.printStackTrace();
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
		new CommentControler(context).getCommentList(rca, icc);
	}

}
