package com.sz.qjt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sz.qjt.R;
import com.sz.qjt.bean.District;
import com.sz.qjt.util.AnyEventType;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 地区选择的列表，adapter；
 */
public class DistrictListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	/**
	 * Parallel to mDisList by index. It must have at least as many entries, or getView throws on
	 * get(position).
	 */
	private List<Boolean> mChooseList;
	private List<District> mDisList;

	public DistrictListAdapter(Context context, List<District> disList, List<Boolean> chooseList) {
		mInflater = LayoutInflater.from(context);
		mDisList = disList;
		mChooseList = chooseList;
	}

	/**
	 * Only the selection flags change; the district list stays the same instance.
	 */
	public void updateData(List<Boolean> chooseList) {
		mChooseList = chooseList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mDisList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDisList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.district_list_item, null);
			holder.imgGou = convertView.findViewById(R.id.gou);
			holder.tvDisName = (TextView) convertView.findViewById(R.id.name);
			holder.contentView = convertView.findViewById(R.id.content_layout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final District dis = mDisList.get(position);
		holder.tvDisName.setText(dis.mName);
		
		// Rebound on every bind so a recycled row posts its current District with event 323.
		holder.contentView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				EventBus.getDefault().post(new AnyEventType(323, dis));
			}
		});
		boolean isChoose = mChooseList.get(position).booleanValue();
		// Set in both cases because recycled rows carry the previous icon.
		holder.imgGou.setBackgroundResource(isChoose ? R.drawable.gou_green : R.drawable.gou_white);
		return convertView;
	}

	private class ViewHolder {
		View contentView;
		View imgGou;
		TextView tvDisName;
	}
}
