package com.lanberix.tesibuy.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lanberix.tesibuy.bean.response.ResponseCategoryTop;
import com.lanberix.tesibuy.bean.response.ResponseOrderCheck;
import com.lanberix.tesibuy.ui.activity.BaseActivity;

import java.util.List;

/** Completed by issue 8. */
public class PayWayAdapter extends BaseAdapter {
	public PayWayAdapter(BaseActivity context, List<ResponseOrderCheck.PaymentList> list) {
	}

	public void setSelectIndex(int index) {
	}

	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return null;
	}
}
