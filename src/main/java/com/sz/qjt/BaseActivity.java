/*
 * Sets up the sliding side menu and forwards its item clicks, opening and closing to one
 * IBaseActivityListener; for item clicks it first slides the content back into view. Between
 * onCreate and onDestroy it also listens on the default EventBus. There, one event type toggles
 * the menu, one shows or refreshes a single reused push-message dialog, and one acts like a
 * message-center click. The listener is called without a null check, so setListener must run
 * before the menu or those events can fire.
 */
package com.sz.qjt;

import android.os.Bundle;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.sz.qjt.bean.PushMsg;
import com.sz.qjt.fragment.MenuListFragment;
import com.sz.qjt.uc.PushMsgDialog;
import com.sz.qjt.util.AnyEventType;

import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * The main screen's frame: the side menu, and the dialog of new push messages.
 */
public class BaseActivity extends SlidingFragmentActivity {
	private IBaseActivityListener mListener;
	private PushMsgDialog mPushMsgDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBehindContentView(R.layout.menu_frame);
		MenuListFragment menuFragment = new MenuListFragment();
		menuFragment.setListener(new MenuListFragment.IMenuItemClickListener() {
			@Override
			public void onHeadClick() {
				// showContent closes the menu before the listener acts, and every menu callback
				// below does the same.
				showContent();
				mListener.onHeadClick();
			}

			@Override
			public void onMyOrderClick() {
				showContent();
				mListener.onMyOrderClick();
			}

			@Override
			public void onGatheringClick() {
				showContent();
				mListener.onGatheringClick();
			}

			@Override
			public void onMsgCenterClick() {
				showContent();
				mListener.onMsgCenterClick();
			}

			@Override
			public void onShareAPPClick() {
				showContent();
				mListener.onShareAPPClick();
			}

			@Override
			public void onSettingClick() {
				showContent();
				mListener.onSettingClick();
			}
		});
		getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame, menuFragment).commit();
		SlidingMenu menu = getSlidingMenu();
		menu.setOnOpenedListener(new SlidingMenu.OnOpenedListener() {
			@Override
			public void onOpened() {
				mListener.openedMenu();
			}
		});
		menu.setOnClosedListener(new SlidingMenu.OnClosedListener() {
			@Override
			public void onClosed() {
				mListener.closedMenu();
			}
		});
		EventBus.getDefault().register(this);
	}

	public void setListener(IBaseActivityListener listener) {
		mListener = listener;
	}

	@SuppressWarnings("unchecked")
	public void onEventMainThread(AnyEventType event) {
		if (event.getType() == 2001) {
			toggle();
		} else if (event.getType() == 1500) {
			List<PushMsg> msgList = (List<PushMsg>) event.getObj();
			// The dialog is created once and kept, so later pushes refresh its list through
			// updateData instead of stacking new dialogs.
			if (mPushMsgDialog == null) {
				mPushMsgDialog = new PushMsgDialog(this, R.style.CustomDialogStyle);
				mPushMsgDialog.show();
				mPushMsgDialog.setData(msgList);
			} else {
				mPushMsgDialog.updateData(msgList);
				mPushMsgDialog.show();
			}
		} else if (event.getType() == 2231) {
			// Unlike the menu entry, this path does not call showContent first.
			mListener.onMsgCenterClick();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	public interface IBaseActivityListener {
		void openedMenu();

		void closedMenu();

		void onHeadClick();

		void onMyOrderClick();

		void onGatheringClick();

		void onMsgCenterClick();

		void onShareAPPClick();

		void onSettingClick();
	}
}
