/*
 * Lists the PushMsg rows stored for the phone number saved under "Tel", sorted by release time.
 * While the screen exists, it replaces the list whenever an event of type 2222 arrives on the
 * default EventBus.
 */
package com.sz.qjt;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.sz.qjt.adapter.MsgCenterAdapter;
import com.sz.qjt.bean.PushMsg;
import com.sz.qjt.dao.DaoSession;
import com.sz.qjt.util.AnyEventType;
import com.sz.qjt.util.SharedPreferencesUtil;
import com.sz.qjt.util.SortUtil;

import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * The push messages stored for the logged-in coach, newest first.
 */
public class MsgCenterActivity extends Activity {
	private ListView mListView;
	private View mNodata;
	private MsgCenterAdapter mAdapter;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_msgcenter);
		mListView = (ListView) findViewById(R.id.listview);
		mNodata = findViewById(R.id.nodata);
		findViewById(R.id.back_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		});
		List<PushMsg> msgList = (List<PushMsg>) DaoSession.getInstance(this).queryArray("PushMsg", PushMsg.class,
				"tel=" + SharedPreferencesUtil.getStringPreferences(this, "Tel", ""));
		mAdapter = new MsgCenterAdapter(this, msgList);
		// The constructor's list is replaced at once by the list SortUtil returns.
		mAdapter.updateData(SortUtil.sortByReleaseTime(msgList), true);
		mListView.setAdapter(mAdapter);
		showNodata(msgList);
		// Registered last, so an event never reaches onEventMainThread before mAdapter is set.
		EventBus.getDefault().register(this);
	}

	private void showNodata(List<PushMsg> msgList) {
		// An empty list shows the no-data view.
		mNodata.setVisibility(msgList.size() == 0 ? View.VISIBLE : View.GONE);
	}

	@SuppressWarnings("unchecked")
	public void onEventMainThread(AnyEventType event) {
		if (event.getType() == 2222) {
			List<PushMsg> msgList = (List<PushMsg>) event.getObj();
			// The pushed list is shown as given, without sorting.
			mAdapter.updateData(msgList, true);
			showNodata(msgList);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
