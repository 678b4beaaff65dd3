/*
 * Shows an order-confirmation screen built from the ResponseOrderCheck passed in the
 * "check_order_info" extra, then submits the order. onCreate reads that extra, initView binds the
 * views and click targets, and setupView fills them. Toggling jifen or liquan asks the server for
 * a new fee and replaces the total text. Typing a 10-character hongbao code triggers validation
 * and sets hongbaoFlag. The pay way and address are picked in child activities whose answers come
 * back through onActivityResult under request codes 121 and 122, and commit() sends the collected
 * state to OrderControler before opening ActivityPayReal.
 */
package com.lanberix.tesibuy.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evberex.ecsapp.R;
import com.lanberix.tesibuy.bean.request.RequestAddressList;
import com.lanberix.tesibuy.bean.request.RequestGetFeeInfo;
import com.lanberix.tesibuy.bean.request.RequestHongbao;
import com.lanberix.tesibuy.bean.request.RequestOrderCommit;
import com.lanberix.tesibuy.bean.response.ResponseAddressList;
import com.lanberix.tesibuy.bean.response.ResponseGetFeeInfo;
import com.lanberix.tesibuy.bean.response.ResponseHongbao;
import com.lanberix.tesibuy.bean.response.ResponseOrderCheck;
import com.lanberix.tesibuy.bean.response.ResponseOrderCommit;
import com.lanberix.tesibuy.common.CommonMethod;
import com.lanberix.tesibuy.controler.AddressControler;
import com.lanberix.tesibuy.controler.OrderControler;
import com.lanberix.tesibuy.controler.UserControler;
import com.lanberix.tesibuy.controler.task.IControlerContentCallback;
import com.lanberix.tesibuy.exception.KnownException;
import com.lanberix.tesibuy.ui.adapter.PayGoodListAdapter;
import com.lanberix.tesibuy.ui.view.ListViewForScrollView;
import com.lanberix.tesibuy.utils.ToastUtil;

public class ActivityPay extends BaseActivity {
	protected static final String TAG = "ActivityPay";
	private TextView tvReceiverName;
	private TextView tvPhoneNumber;
	private TextView tvAddress;
	private TextView tvPayWay;
	private EditText tvFapiaoInfo;
	private ListViewForScrollView lvGoodList;
	private TextView tvTotalCost;
	private Button btnCommit;
	private RelativeLayout rlPayway;
	private TextView tvCuxiaoxinxi;
	private TextView tvJifen;
	private EditText tvHongbao;
	private TextView tvLiquan;
	private TextView tvJifenFlag;
	private ImageView ivHongbaoFlag;
	private ImageView ivHongbaoFlag2;
	private TextView tvLiquanFlag;
	private RelativeLayout rlLiquan;
	/**
	 * Liquan switch state, read by validateJifenAndLiquan and commit; setupView resets it to
	 * false, so the switch always starts off.
	 */
	private boolean isUseLiquan=false;
	/**
	 * Jifen switch state; onClick flips it only when the available integral parses to a positive
	 * number.
	 */
	private boolean isUseJifen=false;
	private LinearLayout llAddress;
	/**
	 * Becomes true only after a hongbao code parses without error, and nothing here sets it back
	 * to false. Once true, commit sends whatever text the field holds at commit time.
	 */
	private boolean hongbaoFlag;

	/**
	 * Starts the marqtext animation on the promotion text view. It dereferences tvCuxiaoxinxi, so
	 * it may only run after initView has bound that view.
	 */
	Runnable r = new Runnable() {
		@Override
		public void run() {
			Animation anim = AnimationUtils.loadAnimation(context,
					R.anim.marqtext);
			tvCuxiaoxinxi.startAnimation(anim);
		}
	};

	/**
	 * Order-check result from the launching intent. It is null when the extra is absent, in which
	 * case setupView fills nothing and no hongbao watcher is attached.
	 */
	private ResponseOrderCheck data;
	/**
	 * Stays null until ActivityPayWay answers request 121 with result 1200; commit refuses to
	 * proceed while it is null.
	 */
	private ResponseOrderCheck.PaymentList choosedPayway = null;

	/**
	 * Order matters here: data must be read and views bound by initView before setupView writes
	 * into them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay);
		this.data = (ResponseOrderCheck) this.getIntent().getSerializableExtra(
				"check_order_info");
		initView();
		setupView();
	}

	/**
	 * The address line puts one space after the country name and joins province, city, district
	 * and street with no separator.
	 */
	private void setupView() {
		if (data != null) {
			this.tvReceiverName.setText(data.consignee.consignee);
			this.tvPhoneNumber.setText(data.consignee.mobile);
			this.tvAddress.setText(data.consignee.country_name + " "
					+ data.consignee.province_name + data.consignee.city_name
					+ data.consignee.district_name + data.consignee.address);
			PayGoodListAdapter adapter = new PayGoodListAdapter(this.context,
					this.data);
			lvGoodList.setAdapter(adapter);
			tvTotalCost.setText(data.actural_price);
			tvCuxiaoxinxi.setText(data.ecshop_discount);

			tvJifen.setText("你的可用积分："+data.integral);
			isUseLiquan=false;
			// The liquan row is shown only when flag is exactly the string "1". Writing
			// "1".equals(...) makes a null flag simply hide the row.
			if ("1".equals(data.quarter_discount.flag)) {
				rlLiquan.setVisibility(View.VISIBLE);
				tvLiquan.setText(data.quarter_discount.desc);
				isUseLiquan=false;
			} else {
				rlLiquan.setVisibility(View.GONE);
			}
			
			tvHongbao.addTextChangedListener(new TextWatcher(){

				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {
					// 红包码输满10位时自动验证
					if(s.length()==10){
						// onTextChanged sees the whole current text, so any edit that leaves
						// exactly 10 characters re-sends validation, including deleting from 11
						// back to 10.
						validateHongbao();
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
				}
				
			});

		}
	}
	
	
	/**
	 * Routes clicks from the commit button, the pay-way row, both switches and the address block
	 * to onClick; the title back icon is wired in initTitle.
	 */
	private void initView() {
		super.initTitleView();
		this.tvReceiverName = (TextView) this.findViewById(R.id.pay_receiver_name);
		this.tvPhoneNumber = (TextView) this.findViewById(R.id.pay_receiver_phone);
		this.tvAddress = (TextView) this.findViewById(R.id.pay_receiver_address);
		this.tvPayWay = (TextView) this.findViewById(R.id.pay_pay_way);
		this.tvFapiaoInfo = (EditText) this.findViewById(R.id.pay_fapiao_info);
		this.lvGoodList = (ListViewForScrollView) this.findViewById(R.id.pay_good_list);
		this.tvTotalCost = (TextView) this.findViewById(R.id.pay_total_cost);
		this.btnCommit = (Button) this.findViewById(R.id.pay_commit_btn);
		this.btnCommit.setOnClickListener(this);
		this.rlPayway = (RelativeLayout) this.findViewById(R.id.pay_pay_way_rl);
		this.rlPayway.setOnClickListener(this);
		this.tvCuxiaoxinxi = (TextView) this
				.findViewById(R.id.pay_cuxiaoxinxi);
		this.tvJifen = (TextView) this
				.findViewById(R.id.pay_jifen);
		this.tvHongbao = (EditText) this
				.findViewById(R.id.pay_hongbao);
		this.tvLiquan = (TextView) this
				.findViewById(R.id.pay_liquan_info);
		this.tvJifenFlag = (TextView) this
				.findViewById(R.id.pay_jifen_useflag);
		this.ivHongbaoFlag = (ImageView) this
				.findViewById(R.id.pay_hongbao_flag);
		this.ivHongbaoFlag2 = (ImageView) this
				.findViewById(R.id.pay_hongbao_flag2);
		this.tvLiquanFlag = (TextView) this
				.findViewById(R.id.pay_liquan_useflag);
		this.tvJifenFlag.setOnClickListener(this);
		this.tvLiquanFlag.setOnClickListener(this);
		rlLiquan=(RelativeLayout) this.findViewById(R.id.pay_liquan_rl);
		llAddress=(LinearLayout) this.findViewById(R.id.pay_address_ll);
		llAddress.setOnClickListener(this);
	}

	@Override
	protected void initTitle() {
		this.tvTitleName.setText(R.string.pay_title_name);
		this.ivTitleBack.setVisibility(View.VISIBLE);
		this.ivTitleBack.setOnClickListener(this);
	}

	/**
	 * Dispatches by comparing the clicked view's identity with the bound fields.
	 */
	@Override
	public void onClick(View v) {
		if (v == this.btnCommit) {
			commit();
		} else if (v == this.ivTitleBack) {
			finish();
		} else if (v == this.rlPayway) {
			getPayway();
		} else if (v == this.tvJifenFlag) {
			// A missing or non-numeric integral leaves jifen at 0, so taps on the switch are
			// ignored. For example, "120" parses to 120, so a tap flips isUseJifen and re-requests
			// the fee.
			int jifen=0;
			try{
				jifen=Integer.parseInt(data.integral);
			}catch(Exception e){
				//ignore..
			}
			if(jifen>0){
				if(isUseJifen){
					isUseJifen=false;
					tvJifenFlag.setBackgroundResource(R.drawable.switch_off);
				}else {
					isUseJifen=true;
					tvJifenFlag.setBackgroundResource(R.drawable.switch_on);
				}
				validateJifenAndLiquan();
			}
		}else if(v == this.tvLiquanFlag){
			// Unlike the jifen switch, this one has no balance check, so every tap flips it and
			// re-requests the fee.
			if(isUseLiquan){
				isUseLiquan=false;
				tvLiquanFlag.setBackgroundResource(R.drawable.switch_off);
			}else {
				isUseLiquan=true;
				tvLiquanFlag.setBackgroundResource(R.drawable.switch_on);
			}
			validateJifenAndLiquan();
		}else if(v==this.llAddress){
			getAddressList();
		}
	}

	/**
	 * 验证红包码
	 */
	private void validateHongbao(){
		// Sends the field's full text as bonus_sn. Success means only that
		// ResponseHongbao.parseJson did not throw, because its result is not read. A
		// KnownException is treated as a rejection and its errorDesc is shown.
		RequestHongbao rh=new RequestHongbao();
		rh.bonus_sn=tvHongbao.getText().toString();
		IControlerContentCallback icc=new IControlerContentCallback(){

			@Override
			public void handleSuccess(String content) {
				try{
					ResponseHongbao.parseJson(content);
					hongbaoFlag=true;
					ivHongbaoFlag.setVisibility(View.INVISIBLE);
					ivHongbaoFlag2.setVisibility(View.VISIBLE);
					// Swaps the two flag images for 500 ms and then restores them. The Handler
					// binds to the Looper of the thread running handleSuccess.
					new Handler().postDelayed(new Runnable(){
						@Override
						public void run() {
							ivHongbaoFlag.setVisibility(View.VISIBLE);
							ivHongbaoFlag2.setVisibility(View.INVISIBLE);
						}
					}, 500);
					ToastUtil.show(context, "红包验证成功!", true);
				} catch (KnownException ne) {
					CommonMethod.handleException(context, ne.errorDesc);
					ne.printStackTrace();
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
		
		new OrderControler(this.context).validateHongbao(rh, icc);
	}
	
	/**
	 * 验证积分和季度礼券
	 */
	private void validateJifenAndLiquan(){
		// Sends both switch states as "1" or "0" on each toggle, so every request carries the
		// combined state. For example, jifen on and liquan off sends use_integral "1" and
		// use_quarter_discount "0". The switch image is flipped before the request, and a failure
		// leaves the total text unchanged.
		RequestGetFeeInfo rj=new RequestGetFeeInfo();
		rj.use_integral=isUseJifen?"1":"0";
		rj.use_quarter_discount=isUseLiquan?"1":"0";
		IControlerContentCallback icc=new IControlerContentCallback(){

			@Override
			public void handleSuccess(String content) {
				try{
					ResponseGetFeeInfo result=ResponseGetFeeInfo.parseJson(content);
					tvTotalCost.setText(result.formated_order_amount);
				} catch (KnownException ne) {
					CommonMethod.handleKnownException(context, ne, false);
					ne.printStackTrace();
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
		
		new OrderControler(this.context).validateJifen(rj, icc);
	}

	/**
	 * Passes the same order-check data so ActivityPayWay can list its payment_list; the answer
	 * arrives under request code 121.
	 */
	private void getPayway() {
		Intent i = new Intent();
		i.setClass(this.context, ActivityPayWay.class);
		i.putExtra("check_order_info", this.data);
		this.context.startActivityForResult(i,
				121);
	}

	/**
	 * Builds the request from the current state. integral carries the whole available balance when
	 * the jifen switch is on and stays unset otherwise. quarter_discount is always set, either to
	 * the server's flag or to "0". Invoice payee, invoice type and shipping id go out as empty
	 * strings.
	 */
	private void commit() {
		if (choosedPayway == null) {
			ToastUtil.show(context, "请选择支付方式!", true);
			return;
		}
		RequestOrderCommit rfd=new RequestOrderCommit();
		if(hongbaoFlag){
			rfd.bonus_sn=tvHongbao.getText().toString();
		}
		
		if(isUseJifen){
			rfd.integral=data.integral;
		}
		
		if(isUseLiquan){
			rfd.quarter_discount=data.quarter_discount.flag;
		}else {
			rfd.quarter_discount="0";
		}
		rfd.inv_content=tvFapiaoInfo.getText().toString();
		rfd.inv_payee="";
		rfd.inv_type="";
		rfd.pay_id=choosedPayway.pay_id;
		rfd.shipping_id="";
		
		IControlerContentCallback icc=new IControlerContentCallback(){
			@Override
			public void handleSuccess(String content) {
				try{
					ResponseOrderCommit roc=ResponseOrderCommit.parseJson(content);
					
					// The cart refresh broadcast goes out before navigating. finish() then removes
					// this screen, so going back from ActivityPayReal does not return here.
					CommonMethod.sendBroadcastToRefreshCartList(context, true);
					Intent i = new Intent();
					i.setClass(context, ActivityPayReal.class);
					i.putExtra("order_commit_info", roc);
					// ActivityPayReal needs both extras and shows only an error toast if either is
					// missing.
					i.putExtra("choosed_payway", choosedPayway);
					context.startActivity(i);
					finish();
				}catch (KnownException ke) {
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
		
		new OrderControler(this.context).commitOrder(rfd, icc);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 121:
			if (resultCode == 1200) {
				ResponseOrderCheck.PaymentList result = (ResponseOrderCheck.PaymentList) data
						.getSerializableExtra("pay_way_choose_info");
				// A null extra leaves any earlier choice in place.
				if (result != null) {
					tvPayWay.setText(result.pay_name);
					choosedPayway = result;
				}
			}
			break;
		case 122:
			if(resultCode==1192){
				// Only the displayed address text changes; nothing else in this activity records
				// the chosen item, and the receiver name and phone stay as they were.
				ResponseAddressList.Item result=(ResponseAddressList.Item) data.getSerializableExtra("address_info");
				this.tvAddress.setText(result.country_name + " "
						+ result.province_name + result.city_name
						+ result.district_name + result.address);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Without a login it shows a toast and opens the login screen without fetching. On success it
	 * forwards the fetched list with is_address_list_for_pay set to true, and the user's pick
	 * returns under request code 122.
	 */
	private void getAddressList(){
		if(UserControler.isLogin()){
			RequestAddressList ral = new RequestAddressList();
			IControlerContentCallback icc = new IControlerContentCallback() {
				@Override
				public void handleSuccess(String content) {
					try {
						ResponseAddressList result = ResponseAddressList
								.parseJson(content);
						Intent i = new Intent();
						i.setClass(context,
								ActivityAddressList.class);
						i.putExtra("address_list", result);
						i.putExtra("is_address_list_for_pay", true);
						startActivityForResult(i,
								122);
					} catch (KnownException e) {
						// When handleKnownException returns false, the errorDesc is passed to the
						// generic handler instead.
						if (!CommonMethod.handleKnownException(context, e, false))
							CommonMethod.handleException(context, e.errorDesc);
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

			AddressControler ac = new AddressControler(this.context);
			ac.getAddressList(ral, icc);
		}else {
			ToastUtil.show(context, "请先登录！", true);
			CommonMethod.openLogin(context);
		}
	}

}
