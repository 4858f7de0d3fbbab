/*
 * Shows order items grouped under time headers in a PinnedHeaderListView. A header is drawn inside
 * the first row of each group, and a floating header is updated while scrolling. Groups are found
 * by comparing item titles with a neighbour: needTitle looks one item back and isMove looks one
 * item ahead. onScroll passes the first visible position to the list's controlPinnedHeader, and
 * getPinnedHeaderState and configurePinnedHeader answer the PinnedHeaderAdapter calls for the
 * header's state and text. Row clicks post AnyEventType events carrying the trainee phone number
 * or the whole content object.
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

import com.sz.qjt.util.DateTimeUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sz.qjt.R;
import com.sz.qjt.bean.ItemEntity;
import com.sz.qjt.uc.PinnedHeaderListView;
import com.sz.qjt.util.AnyEventType;
import com.sz.qjt.util.MatchUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

public class OrderListViewAdapter extends BaseAdapter implements AbsListView.OnScrollListener, PinnedHeaderListView.PinnedHeaderAdapter {
	private static final String TAG = OrderListViewAdapter.class.getSimpleName();

	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private List<ItemEntity> mData;
	private DisplayImageOptions mImageLoaderOptions = null;
	private ImageLoader mImageLoader = null;
	/**
	 * Type 1 adds a part-of-day label to headers; any other value hides the label.
	 */
	private int mType = 1;

	public OrderListViewAdapter(Context pContext, List<ItemEntity> pData,int type,DisplayImageOptions option, ImageLoader imgLoader) {
		this.mContext = pContext;
		this.mData = pData;
		this.mType = type;
		this.mImageLoaderOptions = option;
		this.mImageLoader = imgLoader;

		this.mLayoutInflater = LayoutInflater.from(mContext);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView == null){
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
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final ItemEntity itemEntity = (ItemEntity) getItem(position);

		viewHolder.tvName.setText(itemEntity.getContent().mTraineeName);
		viewHolder.tvSubName.setText(itemEntity.getContent().mSubjectName);
		// An empty status shows blank; otherwise the text is parsed as an integer and mapped
		// through MatchUtil.matchStatus, so non-numeric text throws NumberFormatException.
		viewHolder.tvStatus.setText(!itemEntity.getContent().mStatus.equals("")?MatchUtil.matchStatus(Integer.parseInt(itemEntity.getContent().mStatus)):"");
		mImageLoader.displayImage(itemEntity.getContent().mTraineeImgaeUrl,viewHolder.imgHead, mImageLoaderOptions, null);
		
		// Rebound on every bind so a recycled row acts on the item it now shows. Each tap posts
		// two events, codes 123 and 1123, both carrying the trainee phone number.
		viewHolder.callLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EventBus.getDefault().post(new AnyEventType(123, itemEntity.getContent().mTraineeTel));
				EventBus.getDefault().post(new AnyEventType(1123, itemEntity.getContent().mTraineeTel));
			}
		});
		
		viewHolder.holeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Posts codes 124 and 1124, both carrying the item's content object.
				EventBus.getDefault().post(new AnyEventType(124, itemEntity.getContent()));
				EventBus.getDefault().post(new AnyEventType(1124, itemEntity.getContent()));
			}
		});
		
		// Reset first because a recycled row may still show the spacer from an earlier bind.
		viewHolder.space.setVisibility(View.GONE);
		if (needTitle(position)) {
			viewHolder.titlebar.setVisibility(View.VISIBLE);
			viewHolder.tvTitleBeginTime.setText(itemEntity.getTitle());
			if(mType==1){
				// label the group header as morning, afternoon or evening
				String[] tempArr = itemEntity.getTitle().split(" ");
				// The title must be "yyyy-MM-dd HH:mm:ss", with the date before the first space. A
				// time of 14:30:00 falls in [12:00, 18:00) and gets the afternoon label. Times of
				// 05:00 or 19:00 fall outside both earlier ranges and get the evening label.
				long compareTime1 = DateTimeUtil.strToDate(tempArr[0] + " 06:00:00", "yyyy-MM-dd HH:mm:ss").getTime();
				long compareTime2 = DateTimeUtil.strToDate(tempArr[0] + " 12:00:00", "yyyy-MM-dd HH:mm:ss").getTime();
				long compareTime3 = DateTimeUtil.strToDate(tempArr[0] + " 18:00:00", "yyyy-MM-dd HH:mm:ss").getTime();
				long targetLong = DateTimeUtil.strToDate(itemEntity.getTitle(), "yyyy-MM-dd HH:mm:ss").getTime();

				if(targetLong >= compareTime1 && targetLong < compareTime2){
					viewHolder.tvTitleTip.setText("上午");
				} else if(targetLong >= compareTime2 && targetLong < compareTime3){
					viewHolder.tvTitleTip.setText("下午");
				} else{
					viewHolder.tvTitleTip.setText("晚上");
				}
			}else{
				viewHolder.tvTitleTip.setVisibility(View.GONE);
			}
			
			// A spacer appears above every header except one whose reservation id matches the
			// first item's, which keeps a gap from showing above the top group.
			if(!itemEntity.getContent().mReservationId.equals(((ItemEntity)getItem(0)).getContent().mReservationId)){
				viewHolder.space.setVisibility(View.VISIBLE);
			}
		} else {
			viewHolder.titlebar.setVisibility(View.GONE);
		}
		
		return convertView;
	}
	
	@Override
	public int getCount() {
		return mData != null ? mData.size() : 0;
	}

    @Override
    public Object getItem(int position) {
		// Returns null past the end or when there is no data; needTitle and isMove rely on this at
		// the list edges.
		return mData!=null && position < getCount() ? mData.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
		// Only a PinnedHeaderListView has a floating header to move.
		if (view instanceof PinnedHeaderListView) {
			((PinnedHeaderListView) view).controlPinnedHeader(firstVisibleItem);
		}
	}

	/**
	 * Scroll state changes are ignored; header updates happen only in onScroll.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
	
	@Override
	public int getPinnedHeaderState(int position) {
		// Returns 0 for an empty list or a negative position, 2 when the next item starts a new
		// group, and 1 otherwise. With titles A, A, B: position 0 returns 1, and position 1
		// returns 2.
		if (getCount() == 0 || position < 0)
			return 0;
		
		if (isMove(position))
			return 2;
		else
			return 1;
	}
	
	@Override
	public void configurePinnedHeader(View view, int position, int alpaha) {
		ItemEntity itemEntity = (ItemEntity) getItem(position);
		String headerValue = itemEntity.getTitle();	
		if (!TextUtils.isEmpty(headerValue)) {
			TextView tvBeginTime = (TextView) view.findViewById(R.id.time);
			TextView tvTip = (TextView) view.findViewById(R.id.tip);
			tvBeginTime.setText(headerValue);

			if(mType==1){
				String[] tempArr = itemEntity.getTitle().split(" ");
				long compareTime1 = DateTimeUtil.strToDate(tempArr[0] + " 06:00:00", "yyyy-MM-dd HH:mm:ss").getTime();
				long compareTime2 = DateTimeUtil.strToDate(tempArr[0] + " 12:00:00", "yyyy-MM-dd HH:mm:ss").getTime();
				long compareTime3 = DateTimeUtil.strToDate(tempArr[0] + " 18:00:00", "yyyy-MM-dd HH:mm:ss").getTime();
				long targetLong = DateTimeUtil.strToDate(itemEntity.getTitle(), "yyyy-MM-dd HH:mm:ss").getTime();

				if(targetLong >= compareTime1 && targetLong < compareTime2){
					tvTip.setText("上午");
				} else if(targetLong >= compareTime2 && targetLong < compareTime3){
					tvTip.setText("下午");
				} else{
					tvTip.setText("晚上");
				}
			}else{
				tvTip.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * True at position 0 and wherever the title differs from the one before. Example: titles A, A,
	 * B give true, false, true. A missing item or a null title gives false.
	 */
	private boolean needTitle(int position) {
		if (position == 0)
			return true;

		if (position < 0)
			return false;
		
		ItemEntity currentEntity = (ItemEntity) getItem(position);
		ItemEntity previousEntity = (ItemEntity) getItem(position - 1);
		if (currentEntity == null || previousEntity == null)
			return false;
		
		String currentTitle = currentEntity.getTitle();
		String previousTitle = previousEntity.getTitle();

		if (previousTitle == null || currentTitle == null)
			return false;
		
		return !currentTitle.equals(previousTitle);
	}
	
	/**
	 * True only when a following item exists and its title differs from this one, so the last item
	 * always gives false.
	 */
	private boolean isMove(int position) {
		boolean dst = false;
		ItemEntity currentEntity = (ItemEntity) getItem(position);
		ItemEntity nextEntity = (ItemEntity) getItem(position + 1);
		if (currentEntity == null || nextEntity == null)
			return dst;
		
		String currentTitle = currentEntity.getTitle();
		String nextTitle = nextEntity.getTitle();
		if( currentTitle != null && nextTitle != null ){
			dst = !currentTitle.equals(nextTitle);
		}
		
		return dst;
	}

	private class ViewHolder{
		View callLayout;
		ImageView imgHead;
		TextView tvName;
		TextView tvSubName;
		TextView tvStatus;
		View titlebar;
		TextView tvTitleTip;
		TextView tvTitleBeginTime;
		View space;
		View holeView;
	}
}
