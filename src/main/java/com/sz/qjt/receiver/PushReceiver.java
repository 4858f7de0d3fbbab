/*
 * Turns JPush custom messages into stored and displayed coach messages; the notification-received
 * and notification-opened actions are matched but do nothing. A message's JSON is parsed into a
 * PushMsg, stamped with the saved phone number and the store time, inserted through DaoSession,
 * and shown as a system notification whose text depends on its type. All messages for that phone
 * are then read back, sorted by release time and posted twice on EventBus. Any exception during
 * this is printed and the broadcast ends normally.
 */
package com.sz.qjt.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import cn.jpush.android.api.JPushInterface;

import com.sz.qjt.MainActivity;
import com.sz.qjt.R;
import com.sz.qjt.bean.PushMsg;
import com.sz.qjt.bean.ResultBean;
import com.sz.qjt.dao.DaoSession;
import com.sz.qjt.util.AnyEventType;
import com.sz.qjt.util.JSONAdapter;
import com.sz.qjt.util.LogUtil;
import com.sz.qjt.util.SharedPreferencesUtil;
import com.sz.qjt.util.SortUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class PushReceiver extends BroadcastReceiver {

	/**
	 * Each notification gets the next id, starting at 10, so it does not replace the one before it.
	 * The counter is static because Android makes a new receiver for each broadcast.
	 */
	private static int mNotifyNum = 10;//通知id，默认为10，每显示一次通知加1

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Bundle bundle = intent.getExtras();

		// Only custom messages go on to handleMessageReceived; the two notification actions fall
		// into empty branches, so nothing else runs for them.
		if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(action)) {// 通知增加
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(action)) {// 通知打开
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(action)) {// 自定义消息接收
			handleMessageReceived(context, intent, bundle);
		}
	}

	/**
	 * 接收自定义消息
	 */
	private void handleMessageReceived(Context context, Intent intent, Bundle bundle) {
		try {
			String msg = bundle.getString(JPushInterface.EXTRA_MESSAGE);
			LogUtil.d("PushMsg===", msg);
			// A null or empty payload is dropped before parsing, so nothing is stored, shown or
			// posted.
			if(msg == null || msg.equals("")){
				return;
			}
			ResultBean rb = JSONAdapter.convertPushMsg(msg);
			if(rb.mResultCode == "1"){
				List<PushMsg> msgList = new ArrayList<PushMsg>();
				PushMsg insertMsg = (PushMsg) rb.mObj;
				// Tags the message with the logged-in coach's phone, saved under "Tel", so that the
				// per-phone query below finds it again, also when the push started the process.
				insertMsg.tel = SharedPreferencesUtil.getStringPreferences(context, "Tel", "");//给消息添加用户手机号
				// The store time is the current epoch milliseconds written as a decimal string.
				insertMsg.updateTime = System.currentTimeMillis()+"";
				DaoSession.getInstance(context).insert("PushMsg", PushMsg.class, insertMsg);
				
				// Types "2" and "5" fill one placeholder with release time and subName joined by a
				// space; type "3" fills two, name first, then that same joined text; type "1"
				// shows contentFormat as is. Other types are stored and posted but raise no
				// notification. A format with more placeholders than arguments throws and lands in
				// the catch below, after the insert but before the posts.
				if(insertMsg.type.equals("2") || insertMsg.type.equals("5")){
					showNotification(context,String.format(insertMsg.contentFormat, insertMsg.releaseTime + " " + insertMsg.subName));
				}else if(insertMsg.type.equals("3")){
					showNotification(context,String.format(insertMsg.contentFormat, insertMsg.name,insertMsg.releaseTime + " " + insertMsg.subName));
				}else if(insertMsg.type.equals("1")){
					showNotification(context,insertMsg.contentFormat);
				}
					// Read back after the insert so the posted list holds the new message too; the
					// filter is the phone concatenated after "tel=".
					Object obj = DaoSession.getInstance(context).queryArray("PushMsg", PushMsg.class,
							"tel=" + SharedPreferencesUtil.getStringPreferences(context, "Tel", ""));
					if(obj != null){
						List<PushMsg> daoMsgList = (List<PushMsg>) obj;
						msgList.addAll(daoMsgList);
					}
					msgList = SortUtil.sortByReleaseTime(msgList);
					// Both posts carry the same list instance, so a subscriber that changes it
					// changes what the other sees.
					EventBus.getDefault().post(new AnyEventType(2222,msgList));//刷新消息列表
					EventBus.getDefault().post(new AnyEventType(1500,msgList));//刷新侧滑菜单
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	//显示通知消息
		private void showNotification(Context context,String content) {
			NotificationManager notifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

			NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
			builder.setSmallIcon(R.drawable.ic_launcher);
			builder.setContentTitle(context.getString(R.string.app_name));
			builder.setAutoCancel(true);
			builder.setContentText(content);
			builder.setDefaults(Notification.DEFAULT_ALL);

			Intent intent = new Intent(context, MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
			// PendingIntent; each tap reopens MainActivity, clearing activities above it.
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			builder.setContentIntent(pendingIntent);
			builder.setLights(Color.GREEN, 0, 1);
			builder.setTicker(content);

			Notification notification = builder.build();
			notification.icon = R.drawable.ic_launcher;
			// Ids run 10, 11, 12 and so on within one process.
			notifyManager.notify(mNotifyNum, notification);
			mNotifyNum++;
		}
}
