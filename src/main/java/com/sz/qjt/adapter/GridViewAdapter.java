/*
 * Draws a grid of cells labelled from mIntArray, highlights the cell whose value equals a selected
 * value, and shows an image on cells where mIntArray agrees with mIntDataArrat. setPosition stores
 * the selected value (not an index) and setIntArray replaces the comparison array; both redraw the
 * grid. getView reads both arrays at the same index, so the second array must be at least as long
 * as the first.
 */
package com.sz.qjt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sz.qjt.R;

public class GridViewAdapter extends BaseAdapter {
	private Context mContext;
	private int[] mIntArray;
	private int[] mIntDataArrat;
	/**
	 * Selected cell value, matched against mIntArray entries; -1 selects no cell unless some cell
	 * holds -1.
	 */
	private int mPosition = -1;

	public GridViewAdapter(Context pContext, int[] pIntArray,
			int[] pIntDataArray) {
		this.mContext = pContext;
		this.mIntArray = pIntArray;
		this.mIntDataArrat = pIntDataArray;
	}

	@Override
	public int getCount() {
		// A null array gives an empty grid.
		return mIntArray != null ? mIntArray.length : 0;
	}

	@Override
	public Object getItem(int arg0) {
		// No item objects are exposed; callers work with the arrays they passed in.
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}
	
	public void setPosition(int pPos){
		this.mPosition = pPos;
		this.notifyDataSetChanged();
	}
	
	public void setIntArray(int[] pArray){
		this.mIntDataArrat = pArray;
		this.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.layout_grid_view, null);
			viewHolder.mTxtPosition = (TextView) convertView
					.findViewById(R.id.item_grid_view);
			viewHolder.mImageView = (ImageView) convertView
					.findViewById(R.id.item_img);
			viewHolder.mLayout = (LinearLayout) convertView
					.findViewById(R.id.layout);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// A zero value is drawn as an empty label.
		if(mIntArray[position] == 0){
			viewHolder.mTxtPosition.setText("");
		}else{
			viewHolder.mTxtPosition.setText(mIntArray[position] + "");
		}
		
		// Both branches set the background and text colour, so a recycled cell loses an earlier
		// highlight.
		if(mIntArray[position] == mPosition){
			viewHolder.mLayout.setBackgroundResource(R.color.green);
			viewHolder.mTxtPosition.setTextColor(mContext.getResources().getColor(R.color.white));
		}else{
			viewHolder.mLayout.setBackgroundResource(R.color.white);
			viewHolder.mTxtPosition.setTextColor(mContext.getResources().getColor(R.color.text_color_33));
		}

		// The image shows only for a positive value that equals the data array at the same index
		// and is not the selected value. Example: mIntArray[3]=5, mIntDataArrat[3]=5, mPosition=-1
		// gives a visible image; after setPosition(5) it is hidden and the cell is green instead.
		if (mIntArray[position] == mIntDataArrat[position]
				&& mIntArray[position] > 0) {
			if(mIntArray[position] == mPosition){
				viewHolder.mImageView.setVisibility(View.GONE);
			}else{
				viewHolder.mImageView.setVisibility(View.VISIBLE);
			}
		} else {
			viewHolder.mImageView.setVisibility(View.GONE);
		}
		
		return convertView;
	}

	class ViewHolder {
		public TextView mTxtPosition;
		public ImageView mImageView;
		public LinearLayout mLayout;
	}

}
