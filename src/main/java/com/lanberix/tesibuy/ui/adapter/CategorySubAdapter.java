/*
 * Inflates one row per child category and shows its name. A ViewHolder is kept in each row's tag,
 * so recycled rows skip the view lookup.
 */
package com.lanberix.tesibuy.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evberex.ecsapp.R;
import com.lanberix.tesibuy.bean.response.ResponseCategoryTop;
import com.lanberix.tesibuy.ui.activity.BaseActivity;

import java.util.List;

/**
 * Rows of a category's children, one name each. Unlike the other adapters it takes the list
 * first, as ActivityCategoryList passes it.
 */
public class CategorySubAdapter extends MyBaseAdapter {
	private List<ResponseCategoryTop.Children> datas;

	public CategorySubAdapter(List<ResponseCategoryTop.Children> list, BaseActivity context) {
		this.context = context;
		this.datas = list;
		super.init();
	}

	@Override
	public int getCount() {
		return datas == null ? 0 : datas.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the child, so callers must index their own list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// A null parent means the row layout's root layout parameters are not applied from the
			// list.
			convertView = layoutInflater.inflate(R.layout.catagory_sub_item, null);
			holder.tvName = (TextView) convertView.findViewById(R.id.catagory_name);
		} else {
			// A recycled row already carries its holder, set at the end of an earlier getView
			// call.
			holder = (ViewHolder) convertView.getTag();
		}
		// Each row reads its child by position, so the list must not shrink without the adapter
		// being told.
		holder.tvName.setText(datas.get(position).name);
		convertView.setTag(holder);
		return convertView;
	}

	private class ViewHolder {
		public TextView tvName;
	}
}
