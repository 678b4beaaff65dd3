/*
 * Lists the user's saved goods, taking the list from the "mycollections" extra when given and
 * otherwise fetching it from the server. A tap opens a good's detail through getGoodDetail. A long
 * press offers deletion, which asks for confirmation, deletes on the server and then fetches the
 * list again. The datas field is the shared state: every click handler indexes datas.list by list
 * position, so it has to match what the adapter shows.
 */
package com.lanberix.tesibuy.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evberex.ecsapp.R;
import com.lanberix.tesibuy.bean.request.RequestCollectDelete;
import com.lanberix.tesibuy.bean.request.RequestCollectList;
import com.lanberix.tesibuy.bean.response.ResponseCollectionList;
import com.lanberix.tesibuy.common.CommonMethod;
import com.lanberix.tesibuy.controler.UserControler;
import com.lanberix.tesibuy.controler.task.IControlerContentCallback;
import com.lanberix.tesibuy.exception.KnownException;
import com.lanberix.tesibuy.ui.adapter.MyCollectionsAdapter;
import com.lanberix.tesibuy.utils.ToastUtil;

public class ActivityMyCollect extends BaseActivity {
	protected static final String TAG = "ActivityMyCollect";

	private ListView listView;
	private MyCollectionsAdapter adapter;
	private ResponseCollectionList datas;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_collect);
		initView();
		datas = (ResponseCollectionList) getIntent().getSerializableExtra(
				"mycollections");
		// A passed-in list is shown as it is, with no server fetch.
		if(datas==null){
			getMyCollections();
		}else{
			adapter = new MyCollectionsAdapter(context, datas);
			listView.setAdapter(adapter);
		}
	}

	private void getMyCollections() {
		RequestCollectList rcl = new RequestCollectList();
		rcl.page="1";
		// Only page 1 is requested, with up to 1000 entries, and nothing fetches further pages.
		rcl.count="1000";
		IControlerContentCallback icc = new IControlerContentCallback() {

			@Override
			public void handleSuccess(String content) {
				try {
					// datas is replaced before the new adapter is built, which keeps item
					// positions and datas.list in step. On any failure the old list and adapter
					// stay.
					datas = ResponseCollectionList.parseJson(content);
					adapter = new MyCollectionsAdapter(context, datas);
					listView.setAdapter(adapter);
				} catch (KnownException e) {
					CommonMethod.handleKnownException(context, e, false);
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
		UserControler uc = new UserControler(context);
		uc.collectList(rcl, icc);
	}

	private void initView() {
		super.initTitleView();
		listView = (ListView) findViewById(R.id.mycollect_grid);
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// The menu has a single item, so any choice means delete.
				final String[] mItems = { "删除收藏" };
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle("请选择");
				builder.setIcon(R.drawable.ic_launcher);
				builder.setItems(mItems, new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						// Uses the position captured at the long press to look up the goods id.
						String goodsId = datas.list.get(position).goods_id;
						askIfDelete(goodsId);
					}
				});

				builder.create().show();
				return true;
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String goodsId = datas.list.get(position).goods_id;
				getGoodDetail(goodsId);
			}
		});
	}

	private void askIfDelete(final String goodsId) {
		AlertDialog.Builder normalDialog = new AlertDialog.Builder(context);
		normalDialog.setIcon(R.drawable.ic_launcher);
		normalDialog.setTitle("确定删除？");
		normalDialog.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					// Only the positive button sends the delete. The negative one has an empty
					// handler and just lets the dialog close.
					public void onClick(DialogInterface dialog, int whichButton) {
						RequestCollectDelete rcd = new RequestCollectDelete();
						rcd.goodsId=goodsId;
						IControlerContentCallback icc = new IControlerContentCallback() {

							@Override
							public void handleSuccess(String content) {
								try {
									CommonMethod.handleContent(content);
									ToastUtil.show(context, "删除收藏成功！", true);
									// After a successful delete the whole list is fetched again
									// rather than the row being removed locally, so the view
									// follows the server's list.
									getMyCollections();
								} catch (KnownException e) {
									CommonMethod.handleKnownException(context, e,
											false);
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
						UserControler uc = new UserControler(context);
						uc.collectDelete(rcd,icc);
					}
				});
		normalDialog.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

					}
				});
		normalDialog.create().show();
	}

	@Override
	protected void initTitle() {
		tvTitleName.setText(R.string.mycollect_title_name);
		ivTitleBack.setVisibility(View.VISIBLE);
		ivTitleBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == ivTitleBack) {
			finish();
		}

	}

}
