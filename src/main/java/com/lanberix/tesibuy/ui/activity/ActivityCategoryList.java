/*
 * Shows the subcategories of one top category passed in the categroy_subs extra and turns a tap
 * into a search. The search asks SearchControler for page 1 of up to 100 items in that
 * subcategory, sorted by ascending price with empty keywords. It then opens ActivitySearch with
 * the result, the subcategory name as title and its id. Back, from the title icon or the key, goes
 * to GroupActivityCategory so the screen steps back within its group instead of finishing.
 */
package com.lanberix.tesibuy.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evberex.ecsapp.R;
import com.lanberix.tesibuy.bean.request.RequestSearch;
import com.lanberix.tesibuy.bean.response.ResponseCategoryTop;
import com.lanberix.tesibuy.bean.response.ResponseSearch;
import com.lanberix.tesibuy.common.CommonDefine;
import com.lanberix.tesibuy.common.CommonMethod;
import com.lanberix.tesibuy.controler.SearchControler;
import com.lanberix.tesibuy.controler.task.IControlerContentCallback;
import com.lanberix.tesibuy.exception.KnownException;
import com.lanberix.tesibuy.ui.adapter.CategorySubAdapter;
import com.lanberix.tesibuy.utils.ToastUtil;

/**
 * This activity show the filter data accroding the the parent categroy 
 */
public class ActivityCategoryList extends BaseActivity {
	protected static final String TAG = "ActivityCategoryList";
	private ListView listView;
	private CategorySubAdapter adapter;
	/**
	 * Null when the extra is missing; the list then has no adapter, so no item click can read it.
	 */
	private ResponseCategoryTop datas;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_category_sublist);
		initView();
		datas = (ResponseCategoryTop) getIntent().getSerializableExtra(
				"categroy_subs");
		if (datas != null) {
			adapter = new CategorySubAdapter(datas.children, context);
			tvTitleName.setText(datas.name);
			listView.setAdapter(adapter);
		}else{
			ToastUtil.show(context, "传递的数据错误！", false);
		}
	}

	private void initView() {
		super.initTitleView();
		listView = (ListView) findViewById(R.id.category_sub_list);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Searches by the tapped child's id and passes its name on as the search screen
				// title.
				search(datas.children.get(position).id, datas.children.get(position).name);
			}

		});
	}
	
	private void search(String categoryId ,final String keyword) {
		RequestSearch rs = new RequestSearch();
		rs.category_id = categoryId;
		// All request fields are strings, so the count and page number are sent as text.
		rs.count = "100";
		rs.keywords = "";
		rs.order_flag = CommonDefine.ORDER_FLAG.ASC.getFunc();
		rs.page = "1";
		rs.sort_by = CommonDefine.SORT_BY.PRICE.getFunc();

		IControlerContentCallback icc = new IControlerContentCallback() {
			@Override
			public void handleSuccess(String content) {
				try {
					ResponseSearch result = ResponseSearch
							.parseJson(content);
					Intent i = new Intent();
					i.setClass(context, ActivitySearch.class);
					i.putExtra("search_title", keyword);
					i.putExtra("search_category_id", rs.category_id);// 保存第一次的categroy id
					i.putExtra("search_result", result);
					context.startActivity(i);
				} catch (KnownException ke) {
					CommonMethod.handleKnownException(context, ke, false);
				} catch (Exception e) {
					CommonMethod.handleException(context, e);
				}
			}
			public void handleError(Exception e) {
				CommonMethod.handleException(context, e);
			}
		};
		new SearchControler(context).search(rs, icc);
	}

	@Override
	protected void initTitle() {
		tvTitleName.setText(R.string.category_sublist_title_name);
		ivTitleBack.setVisibility(View.VISIBLE);
		ivTitleBack.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		if(v == ivTitleBack){
			onBackPressed();
		}
		
	}

	/** Shown inside GroupActivityCategory, which hands it the back key: step back in the group. */
	@Override
	public void onBackPressed() {
		// Uses the group's shared static container and view stack.
		GroupActivityCategory.cate.goback(GroupActivityCategory.group, GroupActivityCategory.viewStack);
	}

}
