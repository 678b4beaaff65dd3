/*
 * Shows a list of delivery addresses, one row per item in the held list, each row giving the
 * joined address, receiver name, phone and a default-address label. The list can be swapped
 * through setData. getView builds rows from the inherited layoutInflater and keeps the four text
 * views in a holder stored as the row's tag.
 */
package com.lanberix.tesibuy.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evberex.ecsapp.R;
import com.lanberix.tesibuy.bean.response.ResponseAddressList;
import com.lanberix.tesibuy.ui.activity.BaseActivity;

import java.util.List;

public class AddressListAdapter extends MyBaseAdapter {
	private List<ResponseAddressList.Item> data;

	public AddressListAdapter(BaseActivity context,List<ResponseAddressList.Item> data){
		this.context=context;
		this.data=data;
		super.init();
		
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows instead of failing.
		if(data!=null){
			return data.size();
		}
		return 0;
	}

	/**
	 * Only the reference is replaced and nothing here notifies the list view, so new rows appear
	 * after notifyDataSetChanged or another redraw.
	 */
	public void setData(List<ResponseAddressList.Item> data) {
		this.data = data;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the address item; a caller wanting the item reads it
		// from its own list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		
		// A new row inflates the layout and looks up its text views once; a reused row takes them
		// back from the tag stored at the end of this method.
		if(convertView==null){
			viewHolder=new ViewHolder();
			convertView=layoutInflater.inflate(R.layout.address_list_item, null);
			viewHolder.tvAddressDetail=(TextView) convertView.findViewById(R.id.address_manager_item_receiver_address);
			viewHolder.tvIsDefault=(TextView) convertView.findViewById(R.id.address_manager_item_default_flag);
			viewHolder.tvReceiverName=(TextView) convertView.findViewById(R.id.address_manager_item_receiver_name);
			viewHolder.tvReceiverPhone=(TextView) convertView.findViewById(R.id.address_manager_item_phone);
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}
		
		ResponseAddressList.Item item = data.get(position);
		
	
		// Country, province, city, district and street are joined in that order, with one space
		// after the country and two after each later part, e.g. "A B  C  D  street".
		viewHolder.tvAddressDetail.setText(item.country_name+" "+item.province_name+"  "+item.city_name+"  "+item.district_name+"  "+item.address);
		viewHolder.tvReceiverName.setText(item.consignee);
		viewHolder.tvReceiverPhone.setText(item.mobile);
		
		// Only the exact string "1" shows the default label; any other value sets GONE, which also
		// hides a label left visible on a recycled row.
		if(item.default_address.equals("1")){
			viewHolder.tvIsDefault.setVisibility(View.VISIBLE);
		}else{
			viewHolder.tvIsDefault.setVisibility(View.GONE);
		}
		convertView.setTag(viewHolder);
		return convertView;
	}
	
	private class ViewHolder{
		/**是否是默认地址**/
		public TextView tvIsDefault;
		/** 收货人姓名  **/
		public TextView tvReceiverName;
		/** 手机号 **/
		public TextView tvReceiverPhone;
		/** 收获详细地址  **/
		public TextView tvAddressDetail;
	}
}
