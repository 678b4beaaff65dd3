/*
 * Lists the user's addresses and serves two uses, chosen by the is_address_list_for_pay extra.
 * When browsing, a tap fetches that address's detail and opens ActivityAddressAdd with it; when
 * picking for payment, a tap sets the address as default and returns it to the caller. The list
 * comes from the address_list extra when present, otherwise from AddressControler. The data field
 * and the adapter share that list, so reloads and deletes update both. Screens opened with request
 * code 120 report back through onActivityResult, whose result code decides whether to drop one
 * item locally or reload the whole list.
 */
package com.lanberix.tesibuy.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evberex.ecsapp.R;
import com.lanberix.tesibuy.bean.request.RequestAddressDelete;
import com.lanberix.tesibuy.bean.request.RequestAddressInfo;
import com.lanberix.tesibuy.bean.request.RequestAddressList;
import com.lanberix.tesibuy.bean.request.RequestAddressSetDefault;
import com.lanberix.tesibuy.bean.response.ResponseAddressInfo;
import com.lanberix.tesibuy.bean.response.ResponseAddressList;
import com.lanberix.tesibuy.common.CommonMethod;
import com.lanberix.tesibuy.controler.AddressControler;
import com.lanberix.tesibuy.controler.task.IControlerContentCallback;
import com.lanberix.tesibuy.exception.KnownException;
import com.lanberix.tesibuy.ui.adapter.AddressListAdapter;

import java.util.List;

/**
 * This activity is used to have the address list
 * @Description : 地址列表，这里有两部分工作：1.是功能是列出所有地址 2.是选择了address之后返回到上级Activity
 */
public class ActivityAddressList extends BaseActivity {
	protected static final String TAG = "ActivityAddressManager";

	private ListView listView;
	private AddressListAdapter adapter;
	/**
	 * Same list the adapter shows; item taps index into it by position and delete edits it in
	 * place, so it has to be loaded before any tap or delete.
	 */
	private List<ResponseAddressList.Item> data;
	/**
	 * Whole parsed response; null on create means no list was passed in, which triggers a network
	 * load.
	 */
	private ResponseAddressList root;
	/**
	 * True when opened to pick an address for payment; it switches what an item tap does.
	 */
	private boolean isForPay = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address_manager);
		initView();
		root = (ResponseAddressList) getIntent().getSerializableExtra(
				"address_list");
		isForPay = getIntent().getBooleanExtra("is_address_list_for_pay", false);
		// A list passed by the caller is shown without any request; only when none is passed is it
		// fetched.
		if(root != null){
			data = root.datas;
			adapter = new AddressListAdapter(context, data);
			listView.setAdapter(adapter);
		}else{
			getAddressList();
		}
	}

	private void getAddressList() {
		RequestAddressList ral = new RequestAddressList();
		IControlerContentCallback icc = new IControlerContentCallback() {
			@Override
			public void handleSuccess(String content) {
				try {
					root = ResponseAddressList.parseJson(content);
					data = root.datas;
					// On a reload, such as after returning from the edit screen, the existing
					// adapter is reused and given the new list instead of building another one.
					if(adapter != null){
						adapter.setData(data);
						adapter.notifyDataSetChanged();
						adapter.notifyDataSetInvalidated();
					}else{
						adapter = new AddressListAdapter(context, data);
						listView.setAdapter(adapter);
					}
				}catch (KnownException e){
					// The error description goes to the generic handler only when
					// handleKnownException reports it did not deal with the error. Other
					// exceptions show the network error.
					if(!CommonMethod.handleKnownException(context, e, false)){
						CommonMethod.handleException(context, e.errorDesc);
					}
					e.printStackTrace();
				}catch (Exception e) {
					e.printStackTrace();
					CommonMethod.handleException(context, e);
				}
			}

			@Override
			public void handleError(Exception e) {
				CommonMethod.handleException(context, e);
			}
		};
		new AddressControler(context).getAddressList(ral, icc);
	}

	private void initView() {
		super.initTitleView();
		listView = (ListView) findViewById(R.id.address_manager_list);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(isForPay){
					setDefaultAndFeedback4Pay(position);
				}else{
					gotoAddressDetail(position);
				}
			}

		});
	}

	/**
	 * Sets the tapped address as default on the server. Only after that succeeds is the item
	 * returned to the caller with result code 1192 and the screen closed.
	 */
	private void setDefaultAndFeedback4Pay(final int position){
		RequestAddressSetDefault rad = new RequestAddressSetDefault();
		rad.address_id = data.get(position).id;
		IControlerContentCallback icc = new IControlerContentCallback() {

			@Override
			public void handleSuccess(String content) {
				try{
					// handleContent is called only to check the response; a KnownException from it
					// skips the result and finish below, so the screen stays open.
					CommonMethod.handleContent(content);
					ResponseAddressList.Item result = data.get(position);
					Intent i = new Intent();
					i.putExtra("address_info", result);
					setResult(1192, i);
					context.finish();
				}catch (KnownException ke) {
					CommonMethod.handleKnownException(context, ke, false);
					ke.printStackTrace();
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
		new AddressControler(context).setDefaultAddress(rad, icc);
	}

	private void gotoAddressDetail(final int position) {
		RequestAddressInfo rai = new RequestAddressInfo();
		rai.address_id = data.get(position).id;
		IControlerContentCallback icc = new IControlerContentCallback() {

			@Override
			public void handleSuccess(String content) {
				try {
					ResponseAddressInfo result = ResponseAddressInfo
							.parseJson(content);
					Intent i = new Intent();
					i.setClass(context, ActivityAddressAdd.class);
					i.putExtra("address_info", result);
					// Passes the fetched detail and operation type 1; the title-bar edit button
					// opens the same screen with neither extra.
					i.putExtra("address_oper_type", 1);
					// Request code 120 routes the edit screen's result back to onActivityResult.
					context.startActivityForResult(i, 120);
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
		new AddressControler(context).infoAddress(rai, icc);
	}

	@Override
	protected void initTitle() {
		tvTitleName.setText(R.string.address_manager_title_name);
		tvTitleRight.setVisibility(View.VISIBLE);
		tvTitleRight.setText(R.string.address_manager_edit);
		ivTitleBack.setVisibility(View.VISIBLE);
		ivTitleBack.setOnClickListener(this);
		tvTitleRight.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == ivTitleBack) {
			context.finish();
		} else if (v == tvTitleRight) {
			Intent i = new Intent();
			i.setClass(context, ActivityAddressAdd.class);
			context.startActivityForResult(i, 120);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request 120 is handled; any result code not listed below, such as a cancel, leaves
		// the list unchanged.
		if (requestCode == 120) {
			switch (resultCode) {
			// 1194 carries a RequestAddressDelete in address_info; the item is removed locally
			// with no reload.
			case 1194:
				RequestAddressDelete rad = (RequestAddressDelete) data.getSerializableExtra("address_info");
				delete(rad);
				break;

			// 1192 and 1198 both reload the whole list from the server.
			case 1192:
			case 1198:
				getAddressList();
				break;
			// 1196 also only reloads, through setDefault.
			case 1196:
				setDefault();
				break;
			}
		}
	}

	private void setDefault() {
		getAddressList();
	}

	private void delete(RequestAddressDelete rad) {
		String id = rad.address_id;
		// Linear scan by id that removes only the first match and stops; an id not in the list
		// changes nothing. For example, deleting id 7 from ids [3, 7, 9] removes index 1 and
		// leaves [3, 9].
		for(int i = 0 ; i < data.size() ; i++){
			ResponseAddressList.Item item = data.get(i);
			if(id.equals(item.id)){
				data.remove(i);
				if(adapter != null){
					adapter.setData(data);
					adapter.notifyDataSetChanged();
				}
				break;
			}
		}
	}

}
