/*
 * The app's home screen. A TabHost holds five tabs, each backed by an activity or an activity
 * group, and a RadioGroup chooses between them. The cart and settings tabs require login; without
 * it, the previous radio button is checked again and the login screen opens. A "switch_tab"
 * broadcast whose "open_which_tab" extra equals "cart" switches to the cart tab. Pressing back
 * leaves the screen and clears the session and the user.
 */
package com.lanberix.tesibuy.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.evberex.ecsapp.R;
import com.lanberix.tesibuy.common.Common;
import com.lanberix.tesibuy.common.CommonMethod;
import com.lanberix.tesibuy.controler.UserControler;

/**
 * 
 * @describe 程序首页页面
 * 
 * 
 */
public class TabActivityHome extends BaseTabActivity implements RadioGroup.OnCheckedChangeListener {
	protected static final String TAG = "ActivityHome";
	/* 首页radiogroup */
	private RadioGroup radioGroup;
	private TabHost mHost;
	/**
	 * Index of the last checked radio button, used to restore the selection when a login-gated tab
	 * is refused.
	 */
	private int oriCheckedPos = 0;

	/* tab页标签 */
	interface TabSpec {
		String MAIN = "main";
		String CART = "cart";
		String CATEGORY = "sort";
		String SETTING = "setting";
		String TV = "tv";
	}

	public interface TabIndicator {
		String MAIN = "main";
		String CART = "cart";
		String TV = "tv";
		String CATEGORY = "sort";
		String SETTING = "setting";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		mHost = getTabHost();
		Common.context = this;

		// Tabs are added in the order main, category, cart, TV, settings, which matches the
		// indices 0 to 4 passed to resetTabStatus.
		mHost.addTab(mHost.newTabSpec(TabSpec.MAIN).setIndicator(TabIndicator.MAIN)
				.setContent(new Intent(this, GroupActivityMain.class)));
		mHost.addTab(mHost.newTabSpec(TabSpec.CATEGORY).setIndicator(TabIndicator.CATEGORY)
				.setContent(new Intent(this, GroupActivityCategory.class)));
		mHost.addTab(mHost.newTabSpec(TabSpec.CART).setIndicator(TabIndicator.CART)
				.setContent(new Intent(this, ActivityCart.class)));
		mHost.addTab(mHost.newTabSpec(TabSpec.TV).setIndicator(TabIndicator.TV)
				.setContent(new Intent(this, ActivityTV.class)));
		mHost.addTab(mHost.newTabSpec(TabSpec.SETTING).setIndicator(TabIndicator.SETTING)
				.setContent(new Intent(this, GroupActivitySetting.class)));

		radioGroup = (RadioGroup) this.findViewById(R.id.home_radios);
		radioGroup.setOnCheckedChangeListener(this);
		mHost.setCurrentTabByTag(TabIndicator.MAIN);
		// The listener is already registered, so checking button 0 fires onCheckedChanged. That
		// call checks it again with no state change, so no further callback follows.
		resetTabStatus(0);
		registerTabSwitchReceiver();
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

	private void registerTabSwitchReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("switch_tab");
		registerReceiver(receiver, filter);
	}
	BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String tab = intent.getStringExtra("open_which_tab");
			// Only the cart value is handled; any other or missing tab name is ignored.
			if(!TextUtils.isEmpty(tab)&&tab.equals(TabIndicator.CART)){
				// The cart tab added in onCreate is shown; it reloads on the refresh_cart_list
				// broadcast.
				mHost.setCurrentTabByTag(TabIndicator.CART);
				resetTabStatus(2);
			}
			
		}
	};

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.radio_button_main:
			mHost.setCurrentTabByTag(TabIndicator.MAIN);
			resetTabStatus(0);
			break;
		case R.id.radio_button_category:
			mHost.setCurrentTabByTag(TabIndicator.CATEGORY);
			resetTabStatus(1);
			break;
		case R.id.radio_button_cart:
			if(UserControler.isLogin()){
				mHost.setCurrentTabByTag(TabIndicator.CART);
				resetTabStatus(2);
			}else{
				// Re-checking the previous button fires onCheckedChanged for it, which shows its
				// tab again. With oriCheckedPos 0, the main tab comes back, and then the login
				// screen opens.
				resetTabStatus(oriCheckedPos);
				CommonMethod.openLogin(context);
			}
			break;
		case R.id.radio_button_tv:
			mHost.setCurrentTabByTag(TabIndicator.TV);
			resetTabStatus(3);
			break;
		case R.id.radio_button_setting:
			if(UserControler.isLogin()){
				mHost.setCurrentTabByTag(TabIndicator.SETTING);
				resetTabStatus(4);
			}else{
				resetTabStatus(oriCheckedPos);
				CommonMethod.openLogin(context);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * pos indexes the RadioGroup's children directly; setChecked fires the group listener only
	 * when the check state actually changes.
	 */
	private void resetTabStatus(int pos){
		((RadioButton) radioGroup.getChildAt(pos)).setChecked(true);
		oriCheckedPos = pos;
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (receiver != null) {
			// This undoes the registration made in onCreate through registerTabSwitchReceiver.
			context.unregisterReceiver(receiver);
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Leaving the home screen with back drops the login state, so the next launch starts
		// logged out.
		UserControler.clearSession();
		UserControler.clearUser();
	}
}
