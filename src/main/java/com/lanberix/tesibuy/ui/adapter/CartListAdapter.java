/*
 * Lists cart lines from a cart response, each row showing the goods name, attributes, quantity,
 * price and a thumbnail, with plus and minus buttons. Plus sends a cart update one higher. Minus
 * sends one lower, or a delete once the quantity would reach zero. Each success path passes the
 * reply to CommonMethod.handleContent and then broadcasts a cart-list refresh, so the row's
 * numbers change only when that refresh rebuilds the data. Tapping a row asks for that goods'
 * details through the inherited getGoodDetail.
 */
package com.lanberix.tesibuy.ui.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evberex.ecsapp.R;
import com.lanberix.tesibuy.bean.request.RequestCartDelete;
import com.lanberix.tesibuy.bean.request.RequestCartUpdate;
import com.lanberix.tesibuy.bean.response.ResponseCratList;
import com.lanberix.tesibuy.common.CommonMethod;
import com.lanberix.tesibuy.controler.CartControler;
import com.lanberix.tesibuy.controler.task.IControlerContentCallback;
import com.lanberix.tesibuy.exception.KnownException;
import com.lanberix.tesibuy.ui.activity.BaseActivity;
import com.lanberix.tesibuy.utils.AsyncImageLoader;

public class CartListAdapter extends MyBaseAdapter{
	private ResponseCratList data;
	public CartListAdapter(BaseActivity context,ResponseCratList data){
		this.context=context;
		this.data=data;
		super.init();
	}
	
	@Override
	public int getCount() {
		// Counts zero when either the response or its goods list is null.
		if(data!=null && data.goods_list!=null){
			return data.goods_list.size();
		}
		return 0;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder=null;
		if(convertView==null){
			viewHolder=new ViewHolder();
			convertView=layoutInflater.inflate(R.layout.cart_item, null);
			viewHolder.ivImage=(ImageView) convertView.findViewById(R.id.cart_item_iv);
			viewHolder.tvAdd=(TextView) convertView.findViewById(R.id.cart_item_tv_add);
			viewHolder.tvCount=(TextView) convertView.findViewById(R.id.cart_item_tv_count);
			viewHolder.tvProductDesc=(TextView) convertView.findViewById(R.id.cart_item_tv_desc);
			viewHolder.tvProductName=(TextView) convertView.findViewById(R.id.cart_item_tv_name);
			viewHolder.tvProductPrice=(TextView) convertView.findViewById(R.id.cart_item_tv_price);
			viewHolder.tvReduce=(TextView) convertView.findViewById(R.id.cart_item_tv_reduce);
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}
		// The item is captured as final so the click listeners below act on the cart line bound at
		// this moment.
		final ResponseCratList.Item item = data.goods_list.get(position);
		
		// Builds "name:value  " for each attribute, e.g. colour red and size M give "colour:red
		// size:M  " with a trailing double space.
		StringBuffer descBuff=new StringBuffer();
		for(int j=0;j<item.goods_attr.size();j++){
			descBuff.append(item.goods_attr.get(j).name+":"+item.goods_attr.get(j).value+"  ");
		}
		
		
		viewHolder.tvProductDesc.setText(descBuff);
		viewHolder.tvProductName.setText(item.goods_name);
		// Quantity and price are strings from the response and are shown exactly as received.
		viewHolder.tvCount.setText(item.goods_number);
		viewHolder.tvProductPrice.setText(item.goods_price);
		viewHolder.tvAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RequestCartUpdate rcu=new RequestCartUpdate();
				// The new quantity comes from the item's own goods_number, e.g. "2" becomes "3",
				// and is sent as a string with the line's rec_id.
				String newNumber = Integer.parseInt(item.goods_number)+1+"";
				rcu.new_number=newNumber;
				rcu.rec_id=item.rec_id;
				new CartControler(context).cartUpdate(rcu, new IControlerContentCallback() {
					
					@Override
					public void handleSuccess(String content) {
						try {
							// handleContent runs first, so a reply it rejects with KnownException
							// skips the refresh broadcast and is reported instead.
							CommonMethod.handleContent(content);
							CommonMethod.sendBroadcastToRefreshCartList(context, false);
							
						} catch (KnownException e) {
							CommonMethod.handleKnownException(context, e, false);
							e.printStackTrace();
						} catch (Exception e){
							e.printStackTrace();
							CommonMethod.handleException(context, e);
						}
					}
					
					@Override
					public void handleError(Exception e) {
						CommonMethod.handleException(context, e);
					}
				});
				
			}
		});
		
		viewHolder.tvReduce.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// E.g. quantity "3" sends an update to 2, while "1" gives 0 and takes the delete
				// branch instead of sending a zero quantity.
				int num = Integer.parseInt(item.goods_number)-1;
				if(num>0){
					RequestCartUpdate rcu=new RequestCartUpdate();
					rcu.new_number=num+"";
					rcu.rec_id=item.rec_id;
					new CartControler(context).cartUpdate(rcu, new IControlerContentCallback() {
						
						@Override
						public void handleSuccess(String content) {
							try {
								CommonMethod.handleContent(content);
								CommonMethod.sendBroadcastToRefreshCartList(context, false);
							} catch (KnownException e) {
								CommonMethod.handleKnownException(context, e, false);
								e.printStackTrace();
							} catch (Exception e){
								e.printStackTrace();
								CommonMethod.handleException(context, e);
							}
						}
						
						@Override
						public void handleError(Exception e) {
							CommonMethod.handleException(context, e);
						}
					});

					
				}else{
					// A delete needs only the cart line's rec_id; its reply is handled the same
					// way as an update's.
					RequestCartDelete rcu=new RequestCartDelete();
					rcu.rec_id=item.rec_id;
					new CartControler(context).cartDelete(rcu, new IControlerContentCallback() {
						
						@Override
						public void handleSuccess(String content) {
							try {
								CommonMethod.handleContent(content);
								CommonMethod.sendBroadcastToRefreshCartList(context, false);
							} catch (KnownException e) {
								CommonMethod.handleKnownException(context, e, false);
								e.printStackTrace();
							} catch (Exception e){
								e.printStackTrace();
								CommonMethod.handleException(context, e);
							}
						}
						
						@Override
						public void handleError(Exception e) {
							CommonMethod.handleException(context, e);
						}
					});
					
					
				}
				
			}
		});
		
		
		 // The thumbnail URL is stored as the image view's tag so the async callback can tell
		 // whether this view still shows this row after being recycled.
		 final ImageView imageView= viewHolder.ivImage;
		 imageView.setTag(item.img.thumb);
		 Bitmap bmp = imageLoader.loadDrawable(item.img.thumb, new AsyncImageLoader.ImageCallback() {
			@Override
			public void imageLoaded(Bitmap imageBitmap, String imageUrl) {
				// A late image whose URL no longer matches the tag is ignored; a null bitmap for a
				// matching URL falls back to the launcher icon.
				if(imageView.getTag().equals(imageUrl)){
					if(imageBitmap!=null){
						imageView.setImageBitmap(imageBitmap);
					}else{
						imageView.setImageResource(R.drawable.ic_launcher);
					}
				}
			}
		});
		 
		// A non-null return is shown at once; otherwise the launcher icon stands in until the
		// callback replaces it.
		if(bmp!=null){
			imageView.setImageBitmap(bmp);
		}else{
			imageView.setImageResource(R.drawable.ic_launcher);
		}
		convertView.setTag(viewHolder);
		
		// The goods id is read by position at click time from data.goods_list as it is then, not
		// from the captured item.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getGoodDetail(data.goods_list.get(position).goods_id);
			}
		});
		
		return convertView;
	}
	
	private class ViewHolder{
		public TextView tvProductName;
		public TextView tvProductDesc;
		public ImageView ivImage;
		public TextView tvCount;
		public TextView tvAdd;
		public TextView tvReduce;
		public TextView tvProductPrice;
	}

}
