/*
 * Builds one row per goods specification, each holding a dropdown whose first entry is the spec
 * name and whose later entries are that spec's value labels. Each selection is recorded in
 * indexMaps as row position to chosen index, and getIndexMaps hands that same map to callers who
 * read the choices. Rows are inflated fresh on every getView call, without reuse, so each call
 * gets a new spinner and listener.
 */
package com.lanberix.tesibuy.ui.adapter;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.evberex.ecsapp.R;
import com.lanberix.tesibuy.bean.response.ResponseGoodDetail;
import com.lanberix.tesibuy.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GoodDetailSpecAdapter extends MyBaseAdapter {
	private List<ResponseGoodDetail.Specification> datas;
	/**
	 * Keys are row positions and values are spinner indexes, where 0 is the name heading and index
	 * i from 1 up stands for the value at i−1.
	 */
	private HashMap<Integer,Integer> indexMaps= new HashMap<Integer,Integer>();
	
	public GoodDetailSpecAdapter(BaseActivity context,List<ResponseGoodDetail.Specification> datas){
		this.context=context;
		this.datas=datas;
		super.init();
	}
	
	

	/**
	 * Replacing the list leaves indexMaps as is, so earlier choices stay keyed by row position.
	 */
	public void setDatas(List<ResponseGoodDetail.Specification> datas) {
		this.datas = datas;
	}



	public HashMap<Integer, Integer> getIndexMaps() {
		return indexMaps;
	}



	@Override
	public int getCount() {
		return datas==null?0:datas.size();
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
		ViewHolder viewHolder=new ViewHolder();
		View view = layoutInflater.inflate(R.layout.good_detail_spec_item, null);
		viewHolder.spin=(Spinner) view.findViewById(R.id.good_detail_spec_item_spin);

			List<ResponseGoodDetail.Specification.Value> values = datas.get(position).values;
			List<String> labels=new ArrayList<String>();
			// E.g. name "Colour" with values red and blue gives [Colour, red, blue]; an empty
			// value list gives an empty spinner with no heading.
			for(int i=0;i<values.size();i++){
				if(i==0){
					labels.add(datas.get(position).name);
				}
				labels.add(values.get(i).label);
			}
			Spinner spinner = viewHolder.spin;
			ArrayAdapter<String> valueAdapter=new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item,labels);
			spinner.setAdapter(valueAdapter);
			// A row bound again shows the value already chosen, so its first report keeps it.
			if(indexMaps.containsKey(position)){
				spinner.setSelection(indexMaps.get(position));
			}
			spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int pos, long id) {
					
					// The spinner also reports its first selection, so a shown spec gets an entry
					// of 0 before any pick, or keeps the value picked before a rebind.
					initSpinnerLabelText(view);
					indexMaps.put(position, pos);
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});
		return view;
	}
	
  /**
   * The view is the selected entry's view, a TextView for simple_spinner_item; a null view is
   * skipped.
   */
  private void initSpinnerLabelText(View view ){
	  TextView tv = (TextView) view;
	  if(tv!=null){
  		tv.setTextColor(Color.parseColor("#4b4b4b"));//这个是颜色
  		tv.setTextSize(11);//字体大小 
  		tv.setGravity(Gravity.CENTER);//居中
	  }
	}

	private class ViewHolder{
		public Spinner spin;
	}
}
