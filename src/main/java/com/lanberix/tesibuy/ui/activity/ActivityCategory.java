/*
 * Loads the top categories from the server once, when the screen is created, and lists them; a tap
 * opens the list screen for the tapped category through GroupActivityCategory's shared group and
 * view stack. Back steps back in that group rather than closing this activity.
 */
package com.lanberix.tesibuy.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evberex.ecsapp.R;
import com.lanberix.tesibuy.bean.response.ResponseCategoryTop;
import com.lanberix.tesibuy.common.Common;
import com.lanberix.tesibuy.common.CommonDefine;
import com.lanberix.tesibuy.common.CommonMethod;
import com.lanberix.tesibuy.controler.task.ControlerContentTask;
import com.lanberix.tesibuy.controler.task.IControlerContentCallback;
import com.lanberix.tesibuy.exception.KnownException;
import com.lanberix.tesibuy.ui.adapter.CategoryTopAdapter;
import com.lanberix.tesibuy.utils.RequestUtil;

import java.util.List;

/**
 * The category tab's first screen, inside GroupActivityCategory: the top categories. A tap opens
 * ActivityCategoryList with the tapped category in the same group.
 */
public class ActivityCategory extends BaseActivity {
	protected static final String TAG = "ActivityCategory";
	private ListView listView;
	/**
	 * Set only when the category answer parses; taps read it by position, matching the adapter
	 * built from the same list.
	 */
	private List<ResponseCategoryTop> datas;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_category);
		initView();
		getCategories();
	}

	/** Like the other tab screens, the loading dialog goes on the group while this is shown. */
	@Override
	protected void onResume() {
		super.onResume();
		// ControlerContentTask shows its dialog on Common.context only when it is an Activity that
		// is not finishing, so the group activity stands in for this embedded one.
		Common.context = this.getParent();
	}

	private void initView() {
		super.initTitleView();
		listView = (ListView) findViewById(R.id.category_list);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(context, ActivityCategoryList.class);
				// putExtra takes the category whole, so ResponseCategoryTop travels as a
				// Serializable or Parcelable extra; the key is spelled as it stands.
				intent.putExtra("categroy_subs", datas.get(position));
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				GroupActivityCategory.cate.openNew(GroupActivityCategory.group,
						GroupActivityCategory.viewStack, intent, "ActivityCategoryList");
			}
		});
	}

	/** 请求分类树 */
	private void getCategories() {
		// POST with no parameters and with the loading dialog. A server error arrives as a
		// successful download whose parsing throws KnownException, handled without finishing; a
		// network or HTTP failure comes to handleError and shows the generic message.
		new ControlerContentTask(RequestUtil.getRequestUrl(CommonDefine.URL_SUB.CATEGORY),
				new IControlerContentCallback() {
					@Override
					public void handleSuccess(String content) {
						try {
							datas = ResponseCategoryTop.parseJson(content);
							// The adapter is set only after a successful parse, so on any error
							// the list stays empty.
							listView.setAdapter(new CategoryTopAdapter(context, datas));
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
				}, CommonDefine.ConnMethod.POST, false).execute();
	}

	@Override
	protected void initTitle() {
		tvTitleName.setText(R.string.category_title_name);
	}

	@Override
	public void onClick(View v) {
	}

	/** GroupActivityCategory hands the back key to the shown screen: step back in the group. */
	@Override
	public void onBackPressed() {
		GroupActivityCategory.cate.goback(GroupActivityCategory.group, GroupActivityCategory.viewStack);
	}
}
