/*
 * A grid adapter of point amounts with a single selection, kept as a per-position flag in
 * mCheckBoxMap, and the constructor selects the first item. getView shows each amount with a
 * suffix string, in white on the selected background when chosen and in black on the normal one
 * otherwise. setItemCheckStatu rewrites every flag but does not notify the adapter itself.
 */
package com.selneria.android.app.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selneria.android.app.R;
import com.json.alipay.AlipayPointList;

import java.util.List;

public class AlipayPointAdapter extends BaseAdapter {
	private Context mContext;
	private List<AlipayPointList> mPointList;
	private LayoutInflater mInflater;
	/**
	 * Position to selected flag; a position with no entry reads as false.
	 */
	private SparseBooleanArray mCheckBoxMap = new SparseBooleanArray();
	
	public AlipayPointAdapter(Context cxt, List<AlipayPointList> list) {
		mContext = cxt;	
		mPointList = list;
		mInflater=LayoutInflater.from(mContext);	
		// Preselects position 0; with an empty list no flag is stored.
		setItemCheckStatu(0, true);
	}

	@Override
	public int getCount() {
		return mPointList.size();
	}

	@Override
	public Object getItem(int position) {
		return mPointList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AlipayPointViewHolder viewHolder;
		// Reuses recycled rows through the holder kept in the view's tag, so findViewById runs
		// only when a row is first inflated.
		if (convertView == null) {
			viewHolder = new AlipayPointViewHolder();
			convertView=mInflater.inflate(R.layout.ft_price_gridview_item,null);
			viewHolder.mTv = (TextView) convertView.findViewById(R.id.ft_price_item_radiobutton);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (AlipayPointViewHolder) convertView.getTag();
		}
		viewHolder.mTv.setText(mPointList.get(position).getPoints() + mContext.getResources().getString(R.string.ft_maobi_zero));
		if(mCheckBoxMap.get(position)){
			viewHolder.mTv.setTextColor(mContext.getResources().getColor(R.color.White_1));
			viewHolder.mTv.setBackgroundResource(R.drawable.ft_chek_chong_sel_bg);
		}else{
			viewHolder.mTv.setTextColor(mContext.getResources().getColor(R.color.black_1));
			viewHolder.mTv.setBackgroundResource(R.drawable.ft_chek_chong_nor_bg);
		}
		return convertView;
	}
	
	/**
	 * Sets the given position true and every other position up to the list size false, so at most
	 * one item is selected. A position out of range clears them all, and the isChecked argument
	 * has no effect.
	 */
	public void setItemCheckStatu(int position, boolean isChecked){
		final int count = mPointList.size();
		for(int i=0;i<count;i++){
			if(i == position){
				mCheckBoxMap.put(i, true);
			} else {
				mCheckBoxMap.put(i, false);
			}
		}
	}
	
	public class AlipayPointViewHolder {
		public TextView mTv;
	}
}
