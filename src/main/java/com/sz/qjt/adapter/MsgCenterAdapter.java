/*
 * Shows a list of PushMsg entries as rows with a formatted release time, content text with the
 * inserted values in green, and an optional checkbox for selection mode. Selection state lives in
 * the static map mIsSelectedMap, keyed by row position and shared by every instance. updateData
 * with firstFillData true rebuilds the map with every entry false, and setIsSelected replaces it
 * outright. One of those calls must run before the first getView, because getView unboxes the map
 * entry for each shown position. showCheckBox only flips the mode flag, so the rows change at
 * their next bind.
 */
package com.sz.qjt.adapter;

import android.content.Context;
import android.text.Spanned;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.sz.qjt.R;
import com.sz.qjt.bean.PushMsg;
import com.sz.qjt.util.DateTimeUtil;

import java.util.HashMap;
import java.util.List;

/**
 * 个人信息中心，推送消息列表的adapter；
 */
public class MsgCenterAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<PushMsg> mMsgList;

	private Context mContext;
	/**
	 * Static, so all instances share one map. A shown position without an entry unboxes null and
	 * throws in getView.
	 */
	public static HashMap<Integer, Boolean> mIsSelectedMap;
	private boolean mIsShowCheckBox = false;

	public MsgCenterAdapter(Context context, List<PushMsg> msgList) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mMsgList = msgList;
	}

	/**
	 * Replaces any earlier map, so every previous selection is lost and positions 0 to size-1
	 * start unselected.
	 */
	private void initSelectedData() {
		mIsSelectedMap = new HashMap<Integer, Boolean>();
		for (int i = 0; i < mMsgList.size(); i++) {
			mIsSelectedMap.put(i, false);
		}
	}

	/**
	 * Does not call notifyDataSetChanged, so visible rows keep their old checkbox state until they
	 * are next bound.
	 */
	public void showCheckBox(boolean flag) {
		mIsShowCheckBox = flag;
	}

	/**
	 * With firstFillData false the old map is kept, so if the new list is longer, the extra
	 * positions have no entry.
	 */
	public void updateData(List<PushMsg> msgList, boolean firstFillData) {
		mMsgList = msgList;
		if (firstFillData) {
			initSelectedData();
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mMsgList.size();
	}

	@Override
	public Object getItem(int position) {
		return mMsgList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.msg_center_list_item, null);
			holder.tvReleaseTime = (TextView) convertView.findViewById(R.id.release_time_tv);
			holder.tvContent = (TextView) convertView.findViewById(R.id.content_tv);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.check_box);
			holder.checkZheZhao = convertView.findViewById(R.id.zhezhao);
			holder.checkLayout = convertView.findViewById(R.id.check_layout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PushMsg msg = mMsgList.get(position);
		// Must run on every bind, because a recycled row's checkbox still shows the previous
		// message's state.
		holder.checkBox.setChecked(mIsSelectedMap.get(position));
		holder.tvReleaseTime.setText(DateTimeUtil.longToString(Long.parseLong(msg.updateTime), "yyyy-MM-dd HH:mm:ss"));
		holder.checkBox.setVisibility(mIsShowCheckBox ? View.VISIBLE : View.GONE);
		if (mIsShowCheckBox) {
			// Two tap targets each flip both the checkbox and the map entry for the captured
			// position. The overlay view finds the checkbox through its parent, and the check
			// layout finds it among its own children.
			holder.checkZheZhao.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					View parent = (View) v.getParent();
					CheckBox checkBox = (CheckBox) parent.findViewById(R.id.check_box);
					checkBox.setChecked(!mIsSelectedMap.get(position));
					mIsSelectedMap.put(position, !mIsSelectedMap.get(position));
				}
			});
			holder.checkLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					CheckBox checkBox = (CheckBox) v.findViewById(R.id.check_box);
					checkBox.setChecked(!mIsSelectedMap.get(position));
					mIsSelectedMap.put(position, !mIsSelectedMap.get(position));
				}
			});
		} else {
			// Clearing the listeners stops a recycled row from toggling selection after selection
			// mode is turned off.
			holder.checkZheZhao.setOnClickListener(null);
			holder.checkLayout.setOnClickListener(null);
		}
		// contentFormat holds %s placeholders, and splitting on "%s" gives the literal pieces used
		// to compute span offsets. Failures, such as a format with too few pieces, are caught and
		// leave the row's previous text.
		try {
			String fillStr = msg.releaseTime + " " + msg.subName;
			String[] tempStrArr = msg.contentFormat.split("%s");
			// One placeholder filled with fillStr. For example, format "X%sY" with releaseTime "r"
			// and subName "s" gives "Xr sY", and the span from 1 to 4 colours exactly "r s".
			if (msg.type.equals("2") || msg.type.equals("5")) {
				SpannableStringBuilder style = new SpannableStringBuilder(String.format(msg.contentFormat, fillStr));
				style.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.green)), tempStrArr[0].length(),
						tempStrArr[0].length() + fillStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.tvContent.setText(style);
			} else if (msg.type.equals("3")) {
				// Two placeholders, name first and fillStr second. For example, "A%sB%sC" with
				// name "n" colours [1,2) for the name and [3, 3+fillStr length) for fillStr,
				// skipping the middle piece "B".
				SpannableStringBuilder style = new SpannableStringBuilder(String.format(msg.contentFormat, msg.name, fillStr));
				style.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.green)), tempStrArr[0].length(),
						tempStrArr[0].length() + msg.name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				style.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.green)), tempStrArr[0].length()
						+ msg.name.length() + tempStrArr[1].length(),
						tempStrArr[0].length() + msg.name.length() + tempStrArr[1].length() + fillStr.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.tvContent.setText(style);
			} else if (msg.type.equals("1")) {
				holder.tvContent.setText(msg.contentFormat);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	/**
	 * Replaces the selection map shared by every instance; the new map needs an entry for each
	 * position that will be shown.
	 */
	public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
		MsgCenterAdapter.mIsSelectedMap = isSelected;
	}

	public static class ViewHolder {
		TextView tvReleaseTime;
		TextView tvContent;
		CheckBox checkBox;
		View checkZheZhao;
		View checkLayout;
	}
}
