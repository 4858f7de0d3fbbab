package com.sz.qjt.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.sz.qjt.R;
import com.sz.qjt.util.AnyEventType;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

/**
 * The Class MenuListFragment.
 */
public class MenuListFragment extends ListFragment {

    /** The m adapter. */
    private MenuListAdapter mAdapter;
    
    /** The m listenr. */
    private IMenuItemClickListener mListenr;
    
    /** The m context. */
    private Context mContext;

    /** The m image loader options. */
    private DisplayImageOptions mImageLoaderOptions = null;
    
    /** The m image loader. */
    private ImageLoader mImageLoader = null;
    
	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Options must exist before any row is drawn, since the head row passes them to the image
		// loader.
		initImageLoader();
		// Subscribes for event 1001 (head info); the matching unregister is in onDestroy.
		EventBus.getDefault().register(this);
		return inflater.inflate(R.layout.menu_list, null);
	}
	
	/**
	 * Inits the image loader.
	 */
	private void initImageLoader(){
		// The same default head is shown while loading, for a null or empty URI, and on failure.
		// Corners are rounded with radius 360.
		mImageLoader = ImageLoader.getInstance();
		mImageLoaderOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.head_default_male)
		.showImageForEmptyUri(R.drawable.head_default_male).showImageOnFail(R.drawable.head_default_male).cacheInMemory(true)
		.cacheOnDisc(true).considerExifParams(true).displayer(new RoundedBitmapDisplayer(360))
		.build();
	}
	
	 /**
 	 * On event main thread.
 	 *
 	 * @param event the event
 	 */
 	public void onEventMainThread(AnyEventType event) {
	     // Type 1001 must carry a HashMap<String, String> with "HeadUrl" and "Name"; the cast is
	     // unchecked. It needs mAdapter, which is created in onActivityCreated.
	     if (event.getType() == 1001) {
	         mAdapter.updateHeadMsg((HashMap<String, String>)event.getObj());
	     }
	 }

    /* (non-Javadoc)
     * @see android.support.v4.app.ListFragment#onDestroy()
     */
    @Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.ListFragment#onActivityCreated(android.os.Bundle)
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		mContext = getActivity();
		
		mAdapter = new MenuListAdapter(mContext);
		
        // Index 0 is the head row; getView hides its icon and title and fills it from headMap.
        // Indexes 1 to 4 must match the cases in the row click switch.
        mAdapter.add(new MenuItem(0, 0, ""));
		mAdapter.add(new MenuItem(1, R.drawable.menu1, "我的订单"));
		mAdapter.add(new MenuItem(2, R.drawable.menu2, "收款"));
		mAdapter.add(new MenuItem(3, R.drawable.menu3, "消息中心"));
		mAdapter.add(new MenuItem(4, R.drawable.menu5, "设置"));

		
		setListAdapter(mAdapter);
		
		// Rows are drawn with no divider between them.
		getListView().setDividerHeight(0);
	}

	/**
	 * The Class MenuItem.
	 */
	private class MenuItem {
		
		/** The index. */
		public int index;
		
		/** The icon res. */
		public int iconRes;
		
		/** The title. */
		public String title = "";
		
		/**
		 * Instantiates a new menu item.
		 *
		 * @param index the index
		 * @param iconRes the icon res
		 * @param title the title
		 */
		public MenuItem(int index, int iconRes, String title) {
			this.index = index;
			this.iconRes = iconRes;
			this.title = title;
		}
	}
	
	/**
	 * Update head msg.
	 *
	 * @param headMap the head map
	 */
	public void updateHeadMsg(HashMap<String, String> headMap){
		// The adapter only exists after onActivityCreated has run.
		mAdapter.updateHeadMsg(headMap);
	}

	/**
	 * The Class MenuListAdapter.
	 */
	public class MenuListAdapter extends ArrayAdapter<MenuItem> {

		/**
		 * Starts empty, so until the first update the head shows no name and the empty-URI default
		 * image.
		 */
		private HashMap<String, String> headMap = new HashMap<String, String>();
		
		/**
		 * Instantiates a new menu list adapter.
		 *
		 * @param context the context
		 */
		public MenuListAdapter(Context context) {
			// Resource 0 because getView inflates menu_row itself, so the adapter's own row view
			// is never used.
			super(context, 0);
		}
		
		 /**
		  * Update head msg.
		  *
		  * @param headMap the head map
		  */
		 public void updateHeadMsg(HashMap<String, String> headMap){
			 // Keeps the caller's map rather than a copy and redraws every row.
			 this.headMap = headMap;
			 notifyDataSetChanged();
		 }

		/* (non-Javadoc)
		 * @see android.widget.ArrayAdapter#getView(int, android.view.View, android.view.ViewGroup)
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A recycled row reuses the views cached in its tag instead of looking them up again.
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.menu_row, null);
				holder = new ViewHolder();
				holder.icon = (ImageView) convertView.findViewById(R.id.menurow_icon);
				holder.title = (TextView) convertView.findViewById(R.id.menurow_title);
				holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.menurow_layout);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.icon.setImageResource(getItem(position).iconRes);
			holder.title.setText(getItem(position).title);
			
			if(getItem(position).index == 0){
				/**
				 * 设置头像布局
				 */
				View row = LayoutInflater.from(mContext).inflate(R.layout.layout_menu_head, null);
				RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
				row.setLayoutParams(param);
				holder.itemLayout.removeView(holder.itemLayout.findViewById(R.id.menuhead_layout));
				holder.itemLayout.addView(row);
				holder.icon.setVisibility(View.GONE);
				holder.title.setVisibility(View.GONE);
				ImageView imgHeadIcon = (ImageView)row.findViewById(R.id.menuhead_icon_img);
				TextView tvNick = (TextView)row.findViewById(R.id.menuhead_nick_tv);
				/*
				 * 设置头像样式
				 */
				imgHeadIcon.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						// setListener must have been called before the head image can be clicked.
						mListenr.onHeadClick();
					}
				});

				/*
				 * 设置头像信息
				 */
				String headUrl = headMap.get("HeadUrl");
				// A missing key gives null, which shows an empty name and the default head.
				String realName = headMap.get("Name");
				tvNick.setText(realName);
				mImageLoader.displayImage(headUrl, imgHeadIcon, mImageLoaderOptions, null);
			} else {
				// A recycled head row drops its head and shows its icon and title again.
				holder.itemLayout.removeView(holder.itemLayout.findViewById(R.id.menuhead_layout));
				holder.icon.setVisibility(View.VISIBLE);
				holder.title.setVisibility(View.VISIBLE);
			}
			
			holder.itemLayout.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					// Switches on the item's index, not its position. Index 0 and any other value
					// do nothing, so the head reacts only to its image click.
					switch(getItem(position).index){
					case 1:
						mListenr.onMyOrderClick();
						break;
					case 2:
						mListenr.onGatheringClick();
						break;
					case 3:
						mListenr.onMsgCenterClick();
						break;
					case 4:
						mListenr.onSettingClick();
						break;
					}
				}
			});

			return convertView;
		}

		/**
		 * The Class ViewHolder.
		 */
		class ViewHolder {
			
			/** The itemLayout. */
			RelativeLayout itemLayout;
			
			/** The icon. */
			ImageView icon;
			
			/** The title. */
			TextView title;
		}

	}
	
	/**
	 * The Interface IMenuItemClickListener.
	 */
	public interface IMenuItemClickListener {
		
		/**
		 * On head click.
		 */
		public void onHeadClick();
		
		/**
		 * On my order click.
		 */
		public void onMyOrderClick();

		/**
		 * On gathering click.
		 */
		public void onGatheringClick();

		/**
		 * On msg center click.
		 */
		public void onMsgCenterClick();

		/**
		 * On setting click.
		 */
		public void onSettingClick();
		
		/**
		 * On share app click.
		 */
		public void onShareAPPClick();

	}
	
	/**
	 * Sets the listener.
	 *
	 * @param listener the new listener
	 */
	public void setListener(IMenuItemClickListener listener) {
		mListenr = listener;
	}
	
}
