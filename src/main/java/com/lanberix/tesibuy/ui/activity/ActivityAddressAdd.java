/*
 * A screen for adding or editing a shipping address, with linked province, city and district
 * spinners filled from the region service. onCreate reads the operation type and, for type 1, the
 * address to edit. initView wires the views, then getProvinces starts a chain: each region
 * response fills a spinner whose position 0 is a prompt, and picking an item clears the lower
 * levels and requests the children of the chosen id. In edit mode each response also preselects
 * the saved id, which fires the next listener, so the three levels load one after another. Add,
 * modify, delete and set-default each send one request through AddressControler and, on success,
 * finish with their own result code.
 */
package com.lanberix.tesibuy.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.evberex.ecsapp.R;
import com.lanberix.tesibuy.bean.request.RequestAddressAdd;
import com.lanberix.tesibuy.bean.request.RequestAddressDelete;
import com.lanberix.tesibuy.bean.request.RequestAddressModify;
import com.lanberix.tesibuy.bean.request.RequestAddressSetDefault;
import com.lanberix.tesibuy.bean.request.RequestRegion;
import com.lanberix.tesibuy.bean.response.ResponseAddressInfo;
import com.lanberix.tesibuy.bean.response.ResponseRegion;
import com.lanberix.tesibuy.common.CommonMethod;
import com.lanberix.tesibuy.controler.AddressControler;
import com.lanberix.tesibuy.controler.task.IControlerContentCallback;
import com.lanberix.tesibuy.exception.KnownException;
import com.lanberix.tesibuy.utils.CommonUtil;
import com.lanberix.tesibuy.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName ActivityAddressAdd
 * 地址添加界面，包括进行地址添加，删除，设置默认，进行中国行政区域的查询等
 * 在添加时，省市区三级联动
 * 行政区域的查询通过获取父级动态查询
 * @Package com.lanberix.tesibuy.ui.activity
 * 
 */
public class ActivityAddressAdd extends BaseActivity {

	private EditText etReceiverName;
	private EditText etReceiverPhone;
	private EditText etPostcode;
	private EditText etAddressDetail;
	private EditText etEmail;
	private Spinner spProvince;
	private Spinner spCity;
	private Spinner spArea;
	private Button btnCommit;
	private Button btnDelete;
	private Button btnSetDefault;
	private ArrayAdapter<String> provinceAdapter;
	private ArrayAdapter<String> cityAdapter;
	private ArrayAdapter<String> areaAdapter;
	
	/**
	 * Region beans in server order. The matching string list holds the same names shifted by one,
	 * because position 0 is the prompt, so spinner position p maps to bean p - 1.
	 */
	private List<ResponseRegion.Regions> provincesBeans;
	private List<ResponseRegion.Regions> citiesBeans;
	private List<ResponseRegion.Regions> areasBeans;
	private List<String> provinces = new ArrayList<String>();
	private List<String> cities = new ArrayList<String>();
	private List<String> areas = new ArrayList<String>();
	
	/**
	 * The address being edited. It is non-null only when the activity was started with type 1 and
	 * an address_info extra, and this null check is what switches the screen between edit and add
	 * behaviour.
	 */
	private ResponseAddressInfo data;
	/**
	 * The operation type from the launching intent, -1 when absent. Only 1 is acted on: it enables
	 * edit mode and the title save action.
	 */
	private int operationType;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address_add);
		operationType = getIntent().getIntExtra("address_oper_type", -1);
		// Only type 1 reads the address extra. Any other type leaves data null, so the screen
		// behaves as an add.
		if(operationType == 1){
			data = (ResponseAddressInfo)getIntent().getSerializableExtra("address_info");
		}
		initView();
		// This is called after initView so the spinners and their listeners exist before the first
		// response arrives.
		getProvinces();
	}

	/**
	 * 获取省份
	 * 从父级1开始加载省份
	 */
	private void getProvinces(){
		// Provinces are the children of region id 1, the same value that commit and modify send as
		// country.
		String parentId = "1";
		IControlerContentCallback icc = new IControlerContentCallback() {
			@Override
			public void handleSuccess(String content) {
				try{
					ResponseRegion rr = ResponseRegion.parseJson(content);
					provincesBeans = rr.regions;
					provinces.clear();
					// The prompt is added only inside the loop, so an empty region list leaves the
					// spinner with no items at all, not even the prompt.
					for(int i = 0;i < provincesBeans.size();i ++){
						if(i == 0){
							provinces.add("省/直辖市");
						}
						provinces.add(provincesBeans.get(i).name);
					}
					// A new adapter is built and set on every response instead of reusing the old
					// one.
					provinceAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, provinces);
					spProvince.setAdapter(provinceAdapter);
					if(data != null){
						// getSelected returns -1 when the saved id is not found, so the + 1 selects
						// the prompt rather than a real province. Setting the selection
						// fires the province listener, which then loads that province's cities.
						spProvince.setSelection(getSelected(data.province,provincesBeans) + 1);
					}
				}catch(KnownException ke){
					CommonMethod.handleKnownException(context, ke, false);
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
		getRegions(parentId,icc);
	}
	
	/**
	 * 获取某个父级节点下的地级市
	 * @param parentId
	 */
	private void getCities(String parentId){
		IControlerContentCallback icc = new IControlerContentCallback() {
			@Override
			public void handleSuccess(String content) {
				try{
					ResponseRegion rr = ResponseRegion.parseJson(content);
					// Clearing the old list before replacing it also empties any other reference
					// to that same list object.
					if(citiesBeans != null)citiesBeans.clear();
					citiesBeans = rr.regions;
					cities.clear();
					for(int i = 0;i < citiesBeans.size();i ++){
						if(i == 0){
							cities.add("地级市/区");
						}
						cities.add(citiesBeans.get(i).name);
					}
					cityAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, cities);
					spCity.setAdapter(cityAdapter);
					if(data != null){
						// In edit mode this selection fires the city listener, which loads the
						// saved city's districts, the second step of the chain.
						spCity.setSelection(getSelected(data.city,citiesBeans) + 1);
					}
				}catch(KnownException ke){
					CommonMethod.handleKnownException(context, ke, false);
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
		getRegions(parentId,icc);
	}
	
	/**
	 * 重置区域下拉框设置
	 */
	private void resetAreas(){
		// A reset leaves only the prompt, so position 0 is the sole item and formCheck rejects
		// this level until a real choice is made.
		if(areasBeans != null)areasBeans.clear();
		if(areas != null){
			areas.clear();
			areas.add("请选择");
		}
		areaAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, areas);
		spArea.setAdapter(areaAdapter);
	}
	
	/**
	 * 重置省份下拉框设置
	 */
	private void resetProvinces(){
		if(provincesBeans != null)provincesBeans.clear();
		if(provinces != null){
			provinces.clear();
			provinces.add("省/直辖市");
		}
		provinceAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, provinces);
		spProvince.setAdapter(provinceAdapter);
	}
	
	/**
	 * 重置地级市下拉框设置
	 */
	private void resetCities(){
		if(citiesBeans != null)citiesBeans.clear();
		if(cities != null){
			cities.clear();
			cities.add("地级市/区");
		}
		cityAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, cities);
		spCity.setAdapter(cityAdapter);
	}
	
	/**
	 * 查找默认选择下标
	 * @param id
	 * @param beans
	 * @return
	 */
	private int getSelected(String id,List<ResponseRegion.Regions> beans){
		// A linear search by id that returns the first matching index. It returns -1 when nothing
		// matches or when the search throws, for example when beans is null or a bean has a null
		// id. Example: beans with ids 3, 5 and 9 and id "5" give 1, which callers turn into
		// spinner position 2.
		int selected = -1;
		try{
			for(int i = 0;i < beans.size();i ++){
				if(beans.get(i).id.equals(id)){
					selected = i;
					break;
				}
			}
		}catch(Exception e){
		}
		return selected;
	}
	
	/**
	 * 获取某个父级节点下的地区
	 * @param parentId
	 */
	private void getAreas(String parentId){
		IControlerContentCallback icc = new IControlerContentCallback() {
			@Override
			public void handleSuccess(String content) {
				try{
					ResponseRegion rr = ResponseRegion.parseJson(content);
					if(areasBeans != null)areasBeans.clear();
					areasBeans = rr.regions;
					areas.clear();
					for(int i = 0;i < areasBeans.size();i ++){
						if(i == 0){
							areas.add("请选择");
						}
						areas.add(areasBeans.get(i).name);
					}
					areaAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, areas);
					spArea.setAdapter(areaAdapter);
					if(data != null){
						// This is the last step of the edit-mode chain; the district listener only
						// restyles the label, so nothing further loads.
						spArea.setSelection(getSelected(data.district,areasBeans) + 1);
					}
				}catch(KnownException ke){
					CommonMethod.handleKnownException(context, ke, false);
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
		getRegions(parentId,icc);
	}
	
	/**
	 * 获取地区
	 * @param parentId
	 * @param icc
	 */
	private void getRegions(String parentId,IControlerContentCallback icc){
		// All three levels share this one request shape and differ only in the parent id and the
		// callback that fills the spinner.
		RequestRegion rr = new RequestRegion();
		rr.parent_id = parentId;
		new AddressControler(context).getRegions(rr, icc);
	}
	
	/**
	 * 初始化视图
	 */
	private void initView(){
		super.initTitleView();
		btnCommit = (Button)findViewById(R.id.add_address_commit);
		btnDelete = (Button)findViewById(R.id.add_address_delete);
		btnSetDefault = (Button)findViewById(R.id.add_address_set_default);
		etReceiverName = (EditText)findViewById(R.id.address_add_receiver_name);
		etReceiverPhone = (EditText)findViewById(R.id.address_add_receiver_phone);
		etPostcode = (EditText)findViewById(R.id.address_add_postcode);
		etAddressDetail = (EditText)findViewById(R.id.address_add_receiver_detail);
		etEmail = (EditText)findViewById(R.id.address_add_email);
		spProvince = (Spinner)findViewById(R.id.address_add_province_choose);
		spCity = (Spinner)findViewById(R.id.address_add_city_choose);
		spArea = (Spinner)findViewById(R.id.address_add_area_choose);
		
		// These adapters wrap the still-empty lists but are not set on the spinners here. In add
		// mode the reset methods set their own, and in edit mode the spinners get adapters only
		// when the region responses arrive.
		provinceAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, provinces);
		cityAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, cities);
		areaAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, areas);
		
		if(data != null){
			etReceiverName.setText(data.consignee);
			etReceiverPhone.setText(data.mobile);
			etPostcode.setText(data.zipcode);
			etAddressDetail.setText(data.address);
			etEmail.setText(data.email);
			// Edit mode hides the add button; saving goes through the title's right-hand text
			// instead.
			btnCommit.setVisibility(View.GONE);
		}else{
			resetProvinces();
			resetCities();
			resetAreas();
			// Delete and set-default act on an existing address id, so they are hidden when
			// adding.
			btnDelete.setVisibility(View.GONE);
			btnSetDefault.setVisibility(View.GONE);
		}
		
		spProvince.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Any province change, including a return to the prompt, first clears city and
				// district so that no stale child ids stay selectable.
				resetCities();
				resetAreas();
				initSpinnerLabelText(view);
				// The position is shifted by one to skip the prompt. The id goes through
				// Integer.parseInt, so it must be numeric; for example "07" is sent as "7".
				if(position != 0)getCities(Integer.parseInt(provincesBeans.get(position - 1).id) + "");
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
		spCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				resetAreas();
				initSpinnerLabelText(view);
				// This uses the same offset as the province listener: city position p takes
				// citiesBeans entry p - 1 as the parent of the districts.
				if(position != 0)getAreas(Integer.parseInt(citiesBeans.get(position - 1).id) + "");
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
		spArea.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				initSpinnerLabelText(view);
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
		btnCommit.setOnClickListener(this);
		btnDelete.setOnClickListener(this);
		btnSetDefault.setOnClickListener(this);
		
	}
	
	/**
	 * 初始化下拉框样式
	 * @param view
	 */
	private void initSpinnerLabelText(View view){
		// The view passed to onItemSelected can be null, hence the check. Otherwise the selected
		// label is recoloured and centred.
		TextView tv = (TextView)view;
		if(tv != null){
			tv.setTextColor(Color.parseColor("#808386"));
			tv.setGravity(Gravity.CENTER);
		}
	}

	/**
	 * 初始化标题栏
	 */
	@Override
	protected void initTitle() {
		tvTitleName.setText(R.string.address_add_title_name);
		ivTitleBack.setVisibility(View.VISIBLE);
		ivTitleBack.setOnClickListener(this);
		// Only edit mode gets the right-hand save text, and onClick routes it to modify.
		if(operationType == 1){
			tvTitleRight.setText("保存");
			tvTitleRight.setVisibility(View.VISIBLE);
			tvTitleRight.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		// Views are compared by identity, so each field must hold the same view object the
		// listener was set on.
		if(v == ivTitleBack){
			finish();
		}else if(v == btnCommit){
			commit();
		}else if(v == btnDelete){
			delete();
		}else if(v == btnSetDefault){
			setDefault();
		}else if(v == tvTitleRight){
			modify();
		}
	}
	
	/**
	 * 删除地址
	 */
	private void delete(){
		if(data != null){
			RequestAddressDelete rad = new RequestAddressDelete();
			// The request object is captured by the callback and returned as the address_info
			// extra, so the result carries the deleted id.
			rad.address_id = data.id;
			IControlerContentCallback icc = new IControlerContentCallback() {
				
				@Override
				public void handleSuccess(String content) {
					try{
						CommonMethod.handleContent(content);
						Intent i = new Intent();
						i.putExtra("address_info", rad);
						// Result codes tell the outcomes apart: 1192 add, 1194 delete, 1196 set
						// default, 1198 modify.
						setResult(1194, i);
						context.finish();
					}catch(KnownException ke){
						CommonMethod.handleKnownException(context, ke, false);
						ke.printStackTrace();
					}catch(Exception e){
						CommonMethod.handleException(context, e);
						e.printStackTrace();
					}
				}
				
				@Override
				public void handleError(Exception e) {
					CommonMethod.handleException(context, e);
				}
			};
			new AddressControler(context).deleteAddress(rad, icc);
		}
	}
	
	/**
	 * 设置默认
	 */
	private void setDefault(){
		if(data != null){
			RequestAddressSetDefault rad = new RequestAddressSetDefault();
			// This uses the same request-then-finish pattern as delete, but the set-default
			// request object is what is returned in the extra.
			rad.address_id = data.id;
			IControlerContentCallback icc = new IControlerContentCallback() {
				
				@Override
				public void handleSuccess(String content) {
					try{
						CommonMethod.handleContent(content);
						Intent i = new Intent();
						i.putExtra("address_info", rad);
						setResult(1196, i);
						context.finish();
					}catch(KnownException ke){
						CommonMethod.handleKnownException(context, ke, false);
						ke.printStackTrace();
					}catch(Exception e){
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
	}
	
	/**
	 * 提交新增地址
	 */
	private void commit(){
		RequestAddressAdd raa = new RequestAddressAdd();
		ValueHolder holder = getViewHolder();
		boolean checked = formCheck(holder);
		if(checked){
			raa.address = holder.addressDetail;
			raa.best_time = "";
			raa.city = holder.cityId;
			// These fields are fixed: country is always "1", the phone number fills both mobile
			// and tel, and best_time, default_address and sign_building are sent empty.
			raa.country = "1";
			raa.default_address = "";
			raa.district = holder.areaId;
			raa.email = holder.email;
			raa.mobile = holder.receiverPhone;
			raa.name = holder.receiverName;
			raa.province = holder.provinceId;
			raa.sign_building = "";
			raa.tel = holder.receiverPhone;
			raa.zipcode = holder.postcode;
			AddressControler ac = new AddressControler(context);
			IControlerContentCallback icc = new IControlerContentCallback() {
				
				@Override
				public void handleSuccess(String content) {
					try {
						CommonMethod.handleContent(content);
						Intent i = new Intent();
						// The intent carries no extras here; the result code alone reports the
						// add.
						setResult(1192, i);
						context.finish();
					} catch (KnownException e) {
						CommonMethod.handleKnownException(context, e, false);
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
			ac.addAddress(raa, icc);
		}
	}
	
	/**
	 * 提交修改地址
	 */
	private void modify(){
		RequestAddressModify raa = new RequestAddressModify();
		ValueHolder holder = getViewHolder();
		boolean checked = formCheck(holder);
		if(checked){
			raa.address = holder.addressDetail;
			// data is the address being edited. This method is reached only from the title save
			// action, which is wired only in edit mode.
			raa.address_id = data.id;
			raa.best_time = "";
			raa.city = holder.cityId;
			raa.country = "1";
			raa.default_address = "";
			raa.district = holder.areaId;
			raa.email = holder.email;
			raa.mobile = holder.receiverPhone;
			raa.name = holder.receiverName;
			raa.province = holder.provinceId;
			raa.sign_building = "";
			raa.tel = holder.receiverPhone;
			raa.zipcode = holder.postcode;
			
			AddressControler ac = new AddressControler(context);
			IControlerContentCallback icc = new IControlerContentCallback() {
				
				@Override
				public void handleSuccess(String content) {
					try {
						CommonMethod.handleContent(content);
						Intent i = new Intent();
						setResult(1198, i);
						context.finish();
					} catch (KnownException e) {
						CommonMethod.handleKnownException(context, e, false);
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
			ac.modifyAddress(raa, icc);
		}
	}
	
	/**
	 * 提交数据检查
	 */
	private boolean formCheck(ValueHolder holder){
		// The checks run in order and stop at the first failure, so only one toast is shown.
		// Postcode and email are never checked.
		boolean checked = false;
		if(holder != null){
			if(TextUtils.isEmpty(holder.receiverName)){
				ToastUtil.show(context, "姓名不能为空!", true);
			}else if(TextUtils.isEmpty(holder.receiverPhone) || !CommonUtil.isPhoneNo(holder.receiverPhone)){
				ToastUtil.show(context, "手机号码不合法!", true);
			}else if(TextUtils.isEmpty(holder.addressDetail)){
				ToastUtil.show(context, "请输入详细地址!", true);
			}else if(spProvince.getSelectedItemPosition() <= 0){
				ToastUtil.show(context, "请选择省份!", true);
			}else if(spCity.getSelectedItemPosition() <= 0){
				ToastUtil.show(context, "请选择城市!", true);
			}else if(spArea.getSelectedItemPosition() <= 0){
				ToastUtil.show(context, "请选择区域!", true);
			}else{
				checked = true;
			}
		}
		return checked;
	}
	
	/**
	 * A snapshot of the form taken at submit time. The three ids stay null while their spinner
	 * shows the prompt.
	 */
	private class ValueHolder{
		public String receiverName;
		public String receiverPhone;
		public String postcode;
		public String addressDetail;
		public String email;
		public String provinceId;
		public String cityId;
		public String areaId;
	}
	
	private ValueHolder getViewHolder(){
		ValueHolder holder = new ValueHolder();
		String receiverName = etReceiverName.getText().toString();
		// Only the name and the address go through cnTrans; the phone, postcode and email are sent
		// as typed.
		holder.receiverName = CommonUtil.cnTrans(receiverName);
		holder.receiverPhone = etReceiverPhone.getText().toString();
		holder.postcode = etPostcode.getText().toString();
		String addressDetail = etAddressDetail.getText().toString();
		holder.addressDetail = CommonUtil.cnTrans(addressDetail);
		holder.email = etEmail.getText().toString();
		// 未选择时（下标0为提示项）不取id，交由formCheck提示
		if(spProvince.getSelectedItemPosition() > 0)holder.provinceId = provincesBeans.get(spProvince.getSelectedItemPosition() - 1).id;
		if(spCity.getSelectedItemPosition() > 0)holder.cityId = citiesBeans.get(spCity.getSelectedItemPosition() - 1).id;
		if(spArea.getSelectedItemPosition() > 0)holder.areaId = areasBeans.get(spArea.getSelectedItemPosition() - 1).id;
		return holder;
	}
}
