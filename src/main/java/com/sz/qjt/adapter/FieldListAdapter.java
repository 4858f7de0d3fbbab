/*
 * Lists training fields, each row with a checkbox, and tracks which fields are chosen in a map
 * keyed by field id. The constructor marks every id as not chosen. getView reads the map to tick
 * each checkbox, and a tap on the row's checkbox area flips that entry and posts event code 323 so
 * a subscriber can refresh the list. clearData swaps in an empty list and an empty map, after
 * which the list shows no rows.
 */
package com.sz.qjt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.sz.qjt.R;
import com.sz.qjt.bean.TrainingField;
import com.sz.qjt.util.AnyEventType;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FieldListAdapter extends BaseAdapter{
	private LayoutInflater mInflater;
	private List<TrainingField> mFieldList;
	/**
	 * Public so the owning screen can read the selection directly; keys are TrainingField.mId, so
	 * fields sharing an id share one entry.
	 */
	public HashMap<String, Boolean>  mChooseMap = new HashMap<String, Boolean>();
	
	public FieldListAdapter(Context context, List<TrainingField> fieldList){
		// Every id must have an entry before its row is drawn, because getView unboxes the stored
		// Boolean.
		for(int i=0; i<fieldList.size(); i++){
			mChooseMap.put(fieldList.get(i).mId, false);
		}
		mInflater = LayoutInflater.from(context);
		mFieldList= fieldList;
	}
	
	/**
	 * Redraws only; map entries are created only in the constructor.
	 */
	public void updateData(){
		notifyDataSetChanged();
	}
	
	public void clearData(){
		// Replaces the map and list with new empty objects rather than clearing them, so the list
		// passed to the constructor is left as it was.
		mChooseMap = new HashMap<String, Boolean>();
		mFieldList = new ArrayList<TrainingField>();
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return mFieldList.size();
	}

	@Override
	public Object getItem(int position) {
		return mFieldList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.field_list_item, null);
			holder.tvAddr = (TextView) convertView.findViewById(R.id.addr);
			holder.tvfield = (TextView) convertView.findViewById(R.id.fieldname);
			holder.cb = (CheckBox) convertView.findViewById(R.id.cb);
			holder.cbLayout =  convertView.findViewById(R.id.cb_layout);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		final TrainingField  field = mFieldList.get(position);
		holder.tvfield.setText(field.mName);
		holder.tvAddr.setText(field.mAddr);
		// Set on every bind because a recycled row still carries the previous row's checked state.
		holder.cb.setChecked(mChooseMap.get(field.mId).booleanValue());
		// A new listener on each bind captures this row's field, so a recycled view toggles the
		// field it now shows.
		holder.cbLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// toggle the selection and let the screen refresh the list
				mChooseMap.put(field.mId, !mChooseMap.get(field.mId));
				EventBus.getDefault().post(new AnyEventType(323, null));
			}
		});
		return convertView;
	}

	/**
	 * Caches a row's child views so findViewById runs once per inflated view.
	 */
	private class ViewHolder{
		TextView tvfield;
		TextView tvAddr;
		CheckBox cb;
		View cbLayout;
	}
}
