package com.lanberix.tesibuy.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;

import com.evberex.ecsapp.R;
import com.lanberix.tesibuy.bean.request.RequestCommentList;
import com.lanberix.tesibuy.bean.response.ResponseCommentList;
import com.lanberix.tesibuy.common.CommonMethod;
import com.lanberix.tesibuy.controler.CommentControler;
import com.lanberix.tesibuy.controler.task.IControlerContentCallback;
import com.lanberix.tesibuy.exception.KnownException;
import com.lanberix.tesibuy.ui.adapter.CommentListAdapter;
import com.lanberix.tesibuy.utils.ToastUtil;

public class ActivityCommentList extends BaseActivity {

	private ListView lvComments;
	
	private ResponseCommentList data;
	private CommentListAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment_list);
		initView();
		// The key must match the sender's spelling exactly, "commient_list" included, or data is
		// null.
		data = (ResponseCommentList) getIntent().getSerializableExtra("commient_list");
		if (data != null) {
			adapter = new CommentListAdapter(context, data.list);
			lvComments.setAdapter(adapter);
		} else {
			ToastUtil.show(context, "无评论内容！", true);
			// The Handler is created on the main thread in onCreate, so the posted finish runs
			// only after onCreate has returned and the toast has been queued.
			Handler handler = new Handler();
			handler.post(new Runnable() {
				@Override
				public void run() {
					context.finish();
				}
			});
		}
	}

	private void getComments() {
		RequestCommentList rca = new RequestCommentList();
		rca.goods_id = "12";
		rca.count = "100";
		rca.page = "1";
		IControlerContentCallback icc = new IControlerContentCallback() {
			@Override
			public void handleSuccess(String content) {
				try {
					ResponseCommentList rcl = ResponseCommentList.parseJson(content);
					adapter = new CommentListAdapter(context, rcl.list);
					lvComments.setAdapter(adapter);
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
		new CommentControler(context).getCommentList(rca, icc);
	}

	private void initView() {
		super.initTitleView();
		lvComments = (ListView) findViewById(R.id.comment_list);
	}

	@Override
	public void onClick(View v) {
		// Only the back icon is handled, since initTitle gives no other view a click listener.
		if (v == ivTitleBack) {
			finish();
		}
	}
	
	@Override
	protected void initTitle() {
		tvTitleName.setText("评论列表");
		ivTitleBack.setVisibility(View.VISIBLE);
		ivTitleBack.setOnClickListener(this);
	}
}
