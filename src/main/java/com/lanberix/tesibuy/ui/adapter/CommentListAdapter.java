/*
 * Shows goods comments, one row per entry, each with a read-only rating bar, author, time and
 * text. The list can be replaced through setData, and rows reuse a holder stored as the row's tag.
 */
package com.lanberix.tesibuy.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.evberex.ecsapp.R;
import com.lanberix.tesibuy.bean.response.ResponseCommentList;
import com.lanberix.tesibuy.ui.activity.BaseActivity;

import java.util.List;

public class CommentListAdapter extends MyBaseAdapter {

	private List<ResponseCommentList.Data> data;

	public CommentListAdapter(BaseActivity context,List<ResponseCommentList.Data> data){
		this.context=context;
		this.data=data;
		super.init();
	}

	public void setData(List<ResponseCommentList.Data> data) {
		this.data = data;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return data==null?0:data.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView==null){
			viewHolder=new ViewHolder();
			convertView=layoutInflater.inflate(R.layout.good_detail_comment_item, null);
			viewHolder.ratingBar=(RatingBar) convertView.findViewById(R.id.goode_detail_comment_item_ratingbar);
			// The bar is made non-clickable when the row is first built, so a reused row keeps
			// that setting.
			viewHolder.ratingBar.setClickable(false);
			viewHolder.tvAuthor=(TextView) convertView.findViewById(R.id.good_detail_comment_item_user);
			viewHolder.tvContent=(TextView) convertView.findViewById(R.id.good_detail_comment_item_content);
			viewHolder.tvTime=(TextView) convertView.findViewById(R.id.good_detail_comment_item_time);
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}
		
		
		ResponseCommentList.Data item = data.get(position);
		// The grade arrives as a string and is parsed to a float, e.g. "4" gives a rating of 4.0.
		viewHolder.ratingBar.setRating(Float.parseFloat(item.grade));
		viewHolder.tvAuthor.setText(item.author);
		viewHolder.tvTime.setText(item.create);
		viewHolder.tvContent.setText(item.content);
		
		// The holder is stored as the tag so the next reuse of this view finds its fields.
		convertView.setTag(viewHolder);
		return convertView;
	}

	
	private class ViewHolder{
		public RatingBar ratingBar;
		/** 评论内用 **/
		public TextView tvContent;
		/** 评论人 **/
		public TextView tvAuthor;
		/** 评论时间 **/
		public TextView tvTime;
		
	}
}
