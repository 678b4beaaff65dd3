/*
 * Shows one ordered good, taken from the "good_detail" intent extra, and lets the user rate it and
 * write a comment that is sent through CommentControler. onCreate binds the views in initView
 * before setupView fills them, because setupView writes into those views. The title's right-hand
 * text and the commit button both lead to addComment. On a successful reply the content goes
 * through CommonMethod.handleContent, and the screen closes only if that call does not throw.
 */
package com.lanberix.tesibuy.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.evberex.ecsapp.R;
import com.lanberix.tesibuy.bean.request.RequestCommentAdd;
import com.lanberix.tesibuy.bean.response.ResponseOrderList;
import com.lanberix.tesibuy.common.CommonMethod;
import com.lanberix.tesibuy.controler.CommentControler;
import com.lanberix.tesibuy.controler.task.IControlerContentCallback;
import com.lanberix.tesibuy.exception.KnownException;
import com.lanberix.tesibuy.utils.AsyncImageLoader;
import com.lanberix.tesibuy.utils.CommonUtil;
import com.lanberix.tesibuy.utils.ToastUtil;

public class ActivityCommentAdd extends BaseActivity {

	private ResponseOrderList.Data.GoodsList model;
	
	private TextView tvName;
	private TextView tvRatingShow;
	private ImageView ivIcon;
	private RatingBar ratingBar;
	private EditText etContent;
	private Button btnCommit;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment_add);
		// Null when the activity is started without a "good_detail" extra; in that case only a
		// toast is shown and the views stay unfilled.
		model = (ResponseOrderList.Data.GoodsList) getIntent().getSerializableExtra("good_detail");
		initView();
		if (model != null) {
			setupView();
		} else {
			ToastUtil.show(context, "商品号异常", true);
		}
	}
	
	private void setupView() {
		tvName.setText(model.name);
		AsyncImageLoader asyncImageLoader = new AsyncImageLoader(context);
		// Both the returned bitmap and the callback's bitmap are applied, and each falls back to
		// the launcher icon when null, so the icon is set whichever way the loader delivers the
		// image.
		Bitmap b = asyncImageLoader.loadDrawable(model.img.thumb, new AsyncImageLoader.ImageCallback() {
			@Override
			public void imageLoaded(Bitmap imageBitmap, String imageUrl) {
				if (imageBitmap != null) {
					ivIcon.setImageBitmap(imageBitmap);
				} else {
					ivIcon.setImageResource(R.drawable.ic_launcher);
				}
			}
		});
		if (b != null) {
			ivIcon.setImageBitmap(b);
		} else {
			ivIcon.setImageResource(R.drawable.ic_launcher);
		}
	}

	private void initView() {
		super.initTitleView();
		tvName = (TextView) findViewById(R.id.comment_add_name);
		tvRatingShow = (TextView) findViewById(R.id.comment_add_rating_show);
		ivIcon = (ImageView) findViewById(R.id.comment_add_icon);
		ratingBar = (RatingBar) findViewById(R.id.comment_add_rating);
		etContent = (EditText) findViewById(R.id.comment_add_content);
		btnCommit = (Button) findViewById(R.id.comment_add_commit);
		
		// The activity itself is the listener; onClick tells the sources apart by comparing view
		// references.
		btnCommit.setOnClickListener(this);
		
		//为RatingBar添加事件监听器
		ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				// The cast truncates the rating, so 3.5 stars shows "3分".
				tvRatingShow.setText((int) rating + "分");
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v == ivTitleBack) {
			finish();
		} else if (v == tvTitleRight) {
			addComment();
		} else if (v == btnCommit) {
			addComment();
		}
	}

	private void addComment() {
		// Only an empty field is rejected; text made only of spaces passes this check.
		if (TextUtils.isEmpty(etContent.getText().toString())) {
			ToastUtil.show(context, "写点内容吧", true);
			return;
		}
		RequestCommentAdd rca = new RequestCommentAdd();
		// getRating returns a float, so four stars is sent as "4.0".
		rca.comment_rank = String.valueOf(ratingBar.getRating());
		rca.content = CommonUtil.cnTrans(etContent.getText().toString());
		rca.goods_id = model.goods_id;
		IControlerContentCallback icc = new IControlerContentCallback() {
			@Override
			public void handleSuccess(String content) {
				try {
					// Any exception from here skips finish, and the user stays on the screen to
					// try again.
					CommonMethod.handleContent(content);
					context.finish();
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
		new CommentControler(context).addComment(rca, icc);
	}
	
	@Override
	protected void initTitle() {
		tvTitleName.setText("商品评价");
		ivTitleBack.setVisibility(View.VISIBLE);
		ivTitleBack.setOnClickListener(this);
		tvTitleRight.setOnClickListener(this);
	}

}
