/*
 * Shows product search results in a grid and runs the search again when the user changes the sort
 * or submits a keyword. It can open with a ResponseSearch passed in the intent, which fills the
 * grid at once; otherwise the keyword field is shown. initView must run before any search, since
 * search reads tvCurChecked, which initView points at the visit label. Each search goes through
 * SearchControler, and its callback creates the adapter on first use and after that only swaps its
 * data.
 */
package com.lanberix.tesibuy.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;

import com.evberex.ecsapp.R;
import com.lanberix.tesibuy.bean.request.RequestSearch;
import com.lanberix.tesibuy.bean.response.ResponseSearch;
import com.lanberix.tesibuy.common.CommonDefine;
import com.lanberix.tesibuy.common.CommonMethod;
import com.lanberix.tesibuy.controler.SearchControler;
import com.lanberix.tesibuy.controler.task.IControlerContentCallback;
import com.lanberix.tesibuy.exception.KnownException;
import com.lanberix.tesibuy.ui.adapter.SearchAdapter;
import com.lanberix.tesibuy.ui.view.SerachLabelTextView;
import com.lanberix.tesibuy.utils.ToastUtil;

public class ActivitySearch extends BaseActivity {
	protected static final String TAG = "ActivitySearch";
	private GridView gridView;
	private SerachLabelTextView tvSortVisit;
	private SerachLabelTextView tvSortPrice;
	private SerachLabelTextView tvSortSales;
	private SerachLabelTextView tvCurChecked;
	private ResponseSearch result;
	private SearchAdapter adapter;
	private String category_id;
	private String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		// All three extras are optional; a missing result, or one with a null list, leads to the
		// else branch that shows the editable keyword field.
		result = (ResponseSearch) getIntent().getSerializableExtra("search_result");
		title = getIntent().getStringExtra("search_title");
		category_id = getIntent().getStringExtra("search_category_id");
		initView();
		if (result != null && result.list != null) {
			// A title replaces the keyword field and hides the right button that submits a keyword
			// search.
			if (!TextUtils.isEmpty(title)) {
				tvTitleName.setText(title);
				tvTitleName.setVisibility(View.VISIBLE);
				etTitleMiddle.setVisibility(View.GONE);
				tvTitleRight.setVisibility(View.GONE);
			}
			adapter = new SearchAdapter(context, result.list);
			gridView.setAdapter(adapter);
		} else {
			tvTitleName.setVisibility(View.GONE);
			etTitleMiddle.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 请求根据关键字搜索商品
	 */
	private void search() {
		// Always asks for page 1 with a count of 100, and category_id is the one from the intent,
		// which may be null.
		RequestSearch rs = new RequestSearch();
		rs.category_id = category_id;
		rs.count = "100";
		rs.keywords = etTitleMiddle.getText().toString();
		rs.order_flag = tvCurChecked.getFlag().getFunc();
		rs.page = "1";
		rs.sort_by = tvCurChecked.getSelfSortBy().getFunc();
		IControlerContentCallback icc = new IControlerContentCallback() {

			@Override
			public void handleSuccess(String content) {
				try {
					result = ResponseSearch.parseJson(content);
					// The adapter is null here only when the activity opened without results;
					// after that the same adapter gets each new list.
					if (adapter == null) {
						adapter = new SearchAdapter(context, result.list);
						gridView.setAdapter(adapter);
					} else {
						adapter.setData(result.list);
						adapter.notifyDataSetChanged();
						adapter.notifyDataSetInvalidated();
					}
				} catch (KnownException ke) {
					CommonMethod.handleKnownException(context, ke, false);
				} catch (Exception e) {
					CommonMethod.handleException(context, e);
				}
			}

			@Override
			public void handleError(Exception e) {
				CommonMethod.handleException(context, e);
			}
		};
		SearchControler sc = new SearchControler(context);
		sc.search(rs, icc);
	}

	/**
	 * The visit sort starts checked and tvCurChecked points to it, so the first search sends the
	 * visit sort fields.
	 */
	private void initView() {
		super.initTitleView();
		gridView = (GridView) findViewById(R.id.search_grid);
		tvSortVisit = (SerachLabelTextView) findViewById(R.id.search_sort_visit);
		tvSortVisit.setSelfSortBy(CommonDefine.SORT_BY.VISIT);
		tvSortPrice = (SerachLabelTextView) findViewById(R.id.search_sort_price);
		tvSortPrice.setSelfSortBy(CommonDefine.SORT_BY.PRICE);
		tvSortSales = (SerachLabelTextView) findViewById(R.id.search_sort_sales);
		tvSortSales.setSelfSortBy(CommonDefine.SORT_BY.SALES);
		tvSortVisit.onChecked();
		tvSortPrice.onUnchecked();
		tvSortSales.onUnchecked();
		tvCurChecked = tvSortVisit;
		tvSortVisit.setOnClickListener(this);
		tvSortPrice.setOnClickListener(this);
		tvSortSales.setOnClickListener(this);
	}

	@Override
	protected void initTitle() {
		tvTitleName.setVisibility(View.GONE);
		ivTitleBack.setVisibility(View.VISIBLE);
		ivTitleRight.setVisibility(View.GONE);
		etTitleMiddle.setVisibility(View.VISIBLE);
		ivTitleBack.setOnClickListener(this);
		tvTitleRight.setVisibility(View.VISIBLE);
		tvTitleRight.setText("筛选");
		tvTitleRight.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == ivTitleBack) {
			finish();
		} else if (v == tvSortVisit || v == tvSortPrice || v == tvSortSales) {
			// Clicking the label that is already checked calls onChecked on it again instead of
			// switching labels; either way a search follows, even with an empty keyword.
			if (tvCurChecked == v) {
				tvCurChecked.onChecked();
			} else {
				tvCurChecked.onUnchecked();
				((SerachLabelTextView) v).onChecked();
				tvCurChecked = ((SerachLabelTextView) v);
			}
			search();
		} else if (v == tvTitleRight) {
			// Only the right title button checks for an empty keyword, showing a prompt toast
			// instead of searching.
			if (!TextUtils.isEmpty(etTitleMiddle.getText().toString())) {
				search();
			} else {
				ToastUtil.show(context, "请输入关键字!", true);
			}
		}
	}
}
