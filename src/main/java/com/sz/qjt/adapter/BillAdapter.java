/*
 * Binds a list of BillInfo records to bill_list_item rows, showing for each a payment icon,
 * amount, optional pay time, status text, a title picked by type and an optional bottom section
 * for the attached sub-item. getView inflates a row only when no recycled view is passed in, and
 * caches its child views in a ViewHolder kept as the view's tag. Every field that can change is
 * set again on each bind, because a recycled row still shows its previous bill. The list is held
 * by reference, not copied.
 */
package com.sz.qjt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.sz.qjt.R;
import com.sz.qjt.bean.BillInfo;
import com.sz.qjt.util.ScreenUtil;

import java.util.List;

public class BillAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	/**
	 * Shared with the caller, so items added or removed there change getCount and getItem
	 * directly.
	 */
	private List<BillInfo> mBillList;
	private Context mContext;

	private DisplayImageOptions mImageLoaderOptions = null;

	// 核心类ImageLoader
	private ImageLoader mImageLoader = null;

	public BillAdapter(Context context, List<BillInfo> billList) {
		initImageLoader();
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mBillList = billList;
	}

	private void initImageLoader() {
		// 单例获取ImageLoader实例
		mImageLoader = ImageLoader.getInstance();
		// 显示图片的配置
		mImageLoaderOptions = new DisplayImageOptions.Builder().cacheInMemory(true) // 加载图片是否缓存入内存
				.cacheOnDisc(true) // 加载图片是否缓存入sdcard
				.considerExifParams(true) // 能够Decode图片的旋转角度
				.displayer(new RoundedBitmapDisplayer(360)) // 设置图片圆角大小
				.build();
	}

	@Override
	public int getCount() {
		return mBillList.size();
	}

	@Override
	public Object getItem(int position) {
		return mBillList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are plain positions, so an id does not follow a bill when the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflating with a null parent makes Android ignore the layout_* attributes on the XML
		// root.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.bill_list_item, null);
			holder.imgPayIcon = (ImageView) convertView.findViewById(R.id.pay_icon);
			holder.tvAmount = (TextView) convertView.findViewById(R.id.amount);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.title_tv);
			holder.mTvTime = (TextView) convertView.findViewById(R.id.time_tv);
			holder.mTvStatus = (TextView) convertView.findViewById(R.id.status_tv);
			holder.mTvSubName = (TextView) convertView.findViewById(R.id.subname);
			holder.mTvSubTime = (TextView) convertView.findViewById(R.id.time_sub);
			holder.bottomLayout = convertView.findViewById(R.id.bottom_layout);
			holder.lineS = convertView.findViewById(R.id.line_s);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Any exception while binding is caught and printed, and the steps after it are skipped.
		// For example, a null mPayTime throws at equals, so the status, amount, title and bottom
		// section keep the recycled row's old values.
		try {
			BillInfo bill = mBillList.get(position);
			// Only "2" picks the WeChat icon, and every other value, including unknown ones, picks
			// the Alipay icon.
			holder.imgPayIcon.setImageResource(bill.mPayMethod.equals("2") ? R.drawable.icon_wechat
					: R.drawable.icon_alipay);
			// The time view must be set back to VISIBLE in the else branch, because a recycled row
			// may have been hidden by an earlier empty time.
			if (bill.mPayTime.equals("")) {
				holder.mTvTime.setVisibility(View.GONE);
			} else {
				holder.mTvTime.setVisibility(View.VISIBLE);
				holder.mTvTime.setText(bill.mPayTime);
			}
			// Status wording depends on type. For type "4", status "1" gives 未完成 and anything else
			// gives 已完成. For other types, status "2" gives 交易完成 and anything else gives 未付款. For
			// example, type "4" with status "2" shows 已完成.
			if (bill.mType.equals("4")) {
				holder.mTvStatus.setText(bill.mStatus.equals("1") ? "未完成" : "已完成");
			} else {
				holder.mTvStatus.setText(bill.mStatus.equals("2") ? "交易完成" : "未付款");
			}
			holder.tvAmount.setText(bill.mAmount);
			// Only types "2", "4", "5" and "6" have a title; any other type clears the recycled
			// row's title.
			if (bill.mType.equals("2")) {
				holder.tvTitle.setText("使用优惠码收入");
			} else if (bill.mType.equals("4")) {
				holder.tvTitle.setText("提现");
			} else if (bill.mType.equals("5")) {
				holder.tvTitle.setText("消费优惠码");
			} else if (bill.mType.equals("6")) {
				holder.tvTitle.setText("学车消费");
			} else {
				holder.tvTitle.setText("");
			}
			// With a sub-item the bottom section is shown and the divider line_s gets a height of
			// dip2px(120). Without one the section is hidden and the divider gets dip2px(80). Both
			// branches build fresh centred params, so a recycled row never keeps the other height.
			if (bill.mSub != null) {
				holder.bottomLayout.setVisibility(View.VISIBLE);
				holder.mTvSubName.setText(bill.mSub.mName);
				holder.mTvSubTime.setText(bill.mServiceTime);
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ScreenUtil.dip2px(mContext, 1), ScreenUtil.dip2px(
						mContext, 120));
				lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
				holder.lineS.setLayoutParams(lp);
			} else {
				holder.bottomLayout.setVisibility(View.GONE);
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ScreenUtil.dip2px(mContext, 1), ScreenUtil.dip2px(
						mContext, 80));
				lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
				holder.lineS.setLayoutParams(lp);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}
	/**
	 * Holds the row's child views, found once at inflation, so later binds skip findViewById.
	 */
	class ViewHolder {
		TextView tvAmount;
		TextView tvTitle;
		ImageView imgPayIcon;
		TextView mTvTime;
		TextView mTvStatus;
		TextView mTvSubTime;
		TextView mTvSubName;
		View bottomLayout;
		View lineS;
	}
}
