/*
 * Binds a list of ItemEntity orders to order_list_item rows and groups consecutive entries that
 * share a title under a title bar, with a floating header for PinnedHeaderListView. getView shows
 * the title bar when needTitle finds the title differs from the previous row. isMove marks the
 * last row of each group for getPinnedHeaderState. onScroll hands the first visible position to
 * the list's controlPinnedHeader, and configurePinnedHeader fills the header view. Entries must be
 * ordered so equal titles are adjacent, or a group splits into several title bars. Taps on a row
 * post EventBus events carrying the entry's phone number or content.
 */
package com.sz.qjt.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sz.qjt.R;
import com.sz.qjt.bean.ItemEntity;
import com.sz.qjt.uc.PinnedHeaderListView;
import com.sz.qjt.util.AnyEventType;
import com.sz.qjt.util.DateTimeUtil;
import com.sz.qjt.util.MatchUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 主要Adapter，用以数据显示；
 */
public class CustomAdapter extends BaseAdapter implements AbsListView.OnScrollListener, PinnedHeaderListView.PinnedHeaderAdapter {
	private static final String TAG = CustomAdapter.class.getSimpleName();

	private List<ItemEntity> mData;

	private Context mContext;

	private DisplayImageOptions mImageLoaderOptions = null;

	// 核心类ImageLoader
	private ImageLoader mImageLoader = null;
	private LayoutInflater mLayoutInflater;

	/**
	 * 1 adds a 上午/下午/晚上 tip derived from the title time; any other value hides the tip.
	 */
	private int mType = 1;

	/**
	 * The image loader and options come from the caller and are used as given; a null data list is
	 * treated as empty.
	 */
	public CustomAdapter(Context pContext, List<ItemEntity> pData, int type, DisplayImageOptions option, ImageLoader imgLoader) {
		mContext = pContext;
		mData = pData;
		mType = type;
		mImageLoaderOptions = option;
		mImageLoader = imgLoader;
		mLayoutInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {

		return mData == null ? 0 : mData.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null past the end, which lets isMove treat the last row as having no next entry.
		return mData == null || position >= getCount() ? null : mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.order_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.tvName = (TextView) convertView.findViewById(R.id.name);
			viewHolder.tvSubName = (TextView) convertView.findViewById(R.id.subname);
			viewHolder.tvStatus = (TextView) convertView.findViewById(R.id.status);
			viewHolder.imgHead = (ImageView) convertView.findViewById(R.id.head_icon);
			viewHolder.tvTitleTip = (TextView) convertView.findViewById(R.id.tip);
			viewHolder.tvTitleBeginTime = (TextView) convertView.findViewById(R.id.time);
			viewHolder.titlebar = convertView.findViewById(R.id.titlebar);
			viewHolder.callLayout = convertView.findViewById(R.id.call_layout);
			viewHolder.space = convertView.findViewById(R.id.space);
			viewHolder.holeView = convertView.findViewById(R.id.hole_view);
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The status string must be empty or a valid integer, because Integer.parseInt runs
		// outside any catch.
		final ItemEntity itemEntity = (ItemEntity) getItem(position);
		viewHolder.tvName.setText(itemEntity.getContent().mTraineeName);
		viewHolder.tvSubName.setText(itemEntity.getContent().mSubjectName);
		viewHolder.tvStatus.setText(itemEntity.getContent().mStatus.equals("") ? ""
				: MatchUtil.matchStatus(Integer.parseInt(itemEntity.getContent().mStatus)));

		// 设置图片
		mImageLoader.displayImage(itemEntity.getContent().mTraineeImgaeUrl, viewHolder.imgHead, mImageLoaderOptions, null);

		// Listeners are replaced on every bind so the closures capture this row's entity rather
		// than the recycled row's old one. A call tap posts two events, codes 123 and 1123, both
		// carrying the trainee phone.
		viewHolder.callLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EventBus.getDefault().post(new AnyEventType(123, itemEntity.getContent().mTraineeTel));
				EventBus.getDefault().post(new AnyEventType(1123, itemEntity.getContent().mTraineeTel));
			}
		});
		// A tap on the whole row posts codes 124 and 1124 with the entity's content object.
		viewHolder.holeView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				EventBus.getDefault().post(new AnyEventType(124, itemEntity.getContent()));
				EventBus.getDefault().post(new AnyEventType(1124, itemEntity.getContent()));
			}
		});
		// Reset on every bind; only a titled row outside the first group turns the spacer back on.
		viewHolder.space.setVisibility(View.GONE);
		if (needTitle(position)) {

			viewHolder.titlebar.setVisibility(View.VISIBLE);
			viewHolder.tvTitleBeginTime.setText(itemEntity.getTitle());
			if (mType == 1) {
				// 区分上午、下午和晚上
				String[] tempArr = itemEntity.getTitle().split(" ");
				// Only the date part of the title builds the 06:00, 12:00 and 18:00 bounds, so the
				// title must match yyyy-MM-dd HH:mm:ss. 06:00 up to noon gives 上午, noon up to 18:00
				// gives 下午, and 18:00 on, or anything before 06:00, gives 晚上.
				long long1 = DateTimeUtil.strToDate(tempArr[0] + " 06:00:00", "yyyy-MM-dd HH:mm:ss").getTime();
				long long2 = DateTimeUtil.strToDate(tempArr[0] + " 12:00:00", "yyyy-MM-dd HH:mm:ss").getTime();
				long long3 = DateTimeUtil.strToDate(tempArr[0] + " 18:00:00", "yyyy-MM-dd HH:mm:ss").getTime();
				long targetLong = DateTimeUtil.strToDate(itemEntity.getTitle(), "yyyy-MM-dd HH:mm:ss").getTime();
				// Lower bounds are inclusive and upper bounds exclusive. For example, exactly
				// 12:00:00 equals long2 and gives 下午, while 05:59:00 is below long1 and falls to
				// 晚上.
				if (targetLong >= long1 && targetLong < long2) {
					viewHolder.tvTitleTip.setText("上午");
				} else if (targetLong >= long2 && targetLong < long3) {
					viewHolder.tvTitleTip.setText("下午");
				} else {
					viewHolder.tvTitleTip.setText("晚上");
				}
			} else {
				// 隐藏时段提示
				viewHolder.tvTitleTip.setVisibility(View.GONE);
			}
			// 不是第一项的标题栏上方显示间隔
			if (!itemEntity.getContent().mReservationId.equals(((ItemEntity) getItem(0)).getContent().mReservationId)) {
				// The test compares reservation ids, not positions, so any titled row whose id
				// equals the first item's id gets no spacer.
				viewHolder.space.setVisibility(View.VISIBLE);
			}
		} else {
			viewHolder.titlebar.setVisibility(View.GONE);
		}
		return convertView;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Only a PinnedHeaderListView gets the first visible position; other AbsListViews are
		// ignored.
		if (view instanceof PinnedHeaderListView) {
			((PinnedHeaderListView) view).controlPinnedHeader(firstVisibleItem);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/**
	 * Gives 0 for an empty list or a negative position. It gives 2 when the row is the last of its
	 * title group, and 1 otherwise. For example, with titles A, A, B, position 1 gives 2, position
	 * 0 gives 1, and position 2 gives 1 because it has no next entry.
	 */
	@Override
	public int getPinnedHeaderState(int position) {
		if (getCount() == 0 || position < 0) {
			return 0;
		}
		if (isMove(position)) {
			return 2;
		} else {
			return 1;
		}
	}

	@Override
	public void configurePinnedHeader(View headerView, int position, int alpaha) {
		ItemEntity itemEntity = (ItemEntity) getItem(position);
		String headerValue = itemEntity.getTitle();
		if (!TextUtils.isEmpty(headerValue)) {
			TextView tvBeginTime = (TextView) headerView.findViewById(R.id.time);
			TextView tvTip = (TextView) headerView.findViewById(R.id.tip);
			tvBeginTime.setText(headerValue);

			if (mType == 1) {
				// 区分上午、下午和晚上
				String[] tempArr = itemEntity.getTitle().split(" ");
				long long1 = DateTimeUtil.strToDate(tempArr[0] + " 06:00:00", "yyyy-MM-dd HH:mm:ss").getTime();
				long long2 = DateTimeUtil.strToDate(tempArr[0] + " 12:00:00", "yyyy-MM-dd HH:mm:ss").getTime();
				long long3 = DateTimeUtil.strToDate(tempArr[0] + " 18:00:00", "yyyy-MM-dd HH:mm:ss").getTime();
				long targetLong = DateTimeUtil.strToDate(itemEntity.getTitle(), "yyyy-MM-dd HH:mm:ss").getTime();
				if (targetLong >= long1 && targetLong < long2) {
					tvTip.setText("上午");
				} else if (targetLong >= long2 && targetLong < long3) {
					tvTip.setText("下午");
				} else {
					tvTip.setText("晚上");
				}
			} else {
				// 隐藏时段提示
				tvTip.setVisibility(View.GONE);
			}
		}
	}

	/*
	 * 控制标题栏是否显示
	 */
	private boolean needTitle(int position) {

		if (position == 0) {

			return true;
		}

		if (position < 0) {

			return false;
		}

		ItemEntity currentEntity = (ItemEntity) getItem(position);
		ItemEntity previousEntity = (ItemEntity) getItem(position - 1);
		if (currentEntity == null || previousEntity == null) {

			return false;
		}

		String currentTitle = currentEntity.getTitle();
		String previousTitle = previousEntity.getTitle();
		if (previousTitle == null || currentTitle == null) {

			return false;
		}

		return !currentTitle.equals(previousTitle);
	}

	// 移动时标题栏的协同显示
	private boolean isMove(int position) {
		ItemEntity currentEntity = (ItemEntity) getItem(position);
		ItemEntity nextEntity = (ItemEntity) getItem(position + 1);
		if (currentEntity == null || nextEntity == null) {
			return false;
		}
		String currentTitle = currentEntity.getTitle();
		String nextTitle = nextEntity.getTitle();
		if (currentTitle == null || nextTitle == null) {
			return false;
		}
		return !currentTitle.equals(nextTitle);
	}

	/**
	 * Cached child views of one row, created at inflation and reused through the view tag.
	 */
	private class ViewHolder {

		ImageView imgHead;
		TextView tvName;
		TextView tvSubName;
		TextView tvStatus;
		TextView tvTitleTip;
		TextView tvTitleBeginTime;
		View titlebar;
		View callLayout;
		View space;
		View holeView;
	}

}
