/*
 * Builds a bottom-anchored dialog with three linked wheels for picking a year, month and day,
 * starting from the date in the passed Calendar. The day wheel's range comes from the selected
 * month and, for February, from the Gregorian leap-year rule. Change listeners on the year and
 * month wheels rebuild that range whenever either wheel moves. Confirming copies the picked date
 * into the shared Config fields, shows it in the given TextView, notifies the handler and
 * dismisses the dialog, while cancelling only dismisses.
 */
package com.sz.qjt.wheel;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.sz.qjt.R;
import com.sz.qjt.config.Config;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class PowerHallStrArrayDialog {
	/**
	 * The year wheel always starts at START_YEAR, while getDateDialog sets END_YEAR from the
	 * Calendar's year, so the newest selectable year is the default year itself.
	 */
	private static int START_YEAR = 1901,
			END_YEAR;

	private static Dialog dialog;

	/**
	 * 
	 * @param textView
	 *            设置时间显示的地方
	 * @param c
	 *            这个Calendar保存的是显示滚轮的默认时间
	 * @param handler
	 * 			         点确定时接收消息
	 * @return 日期选择对话框
	 * 
	 */
	public static Dialog getDateDialog(Context context, final TextView textView, final Calendar c, final Handler handler) {
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH) + 1;
		int day = c.get(Calendar.DAY_OF_MONTH);
		END_YEAR = year;

		// Months are 1-based here, and every lookup compares String.valueOf of a 1-based month
		// number; February is in neither list and falls through to the leap-year branch.
		String[] arr_big = { "1", "3", "5", "7", "8", "10", "12" }; // 大月份
		String[] arr_little = { "4", "6", "9", "11" }; // 小月
		final List<String> list_big = Arrays.asList(arr_big);
		final List<String> list_little = Arrays.asList(arr_little);

		dialog = new Dialog(context, R.style.wheelview_dialog_theme);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.wheel_withtitle_layout, null);

		final StrArrayWheelView wv_year = (StrArrayWheelView) view.findViewById(R.id.year);
		NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(START_YEAR, END_YEAR, 1);
		wv_year.setAdapter(numericWheelAdapter1);// 设置"年"的显示数据
		wv_year.setCyclic(true);// 可循环滚动
		// Wheel indexes are offsets from the first value, so year 2024 maps to index 123; the
		// month and day wheels subtract 1 for the same reason.
		wv_year.setCurrentItem(year - START_YEAR);// 初始化时显示的数据

		final StrArrayWheelView wv_month = (StrArrayWheelView) view.findViewById(R.id.month);
		NumericWheelAdapter numericWheelAdapter2 = new NumericWheelAdapter(1, 12, 2);
		wv_month.setAdapter(numericWheelAdapter2);
		wv_month.setCyclic(true);
		wv_month.setCurrentItem(month - 1);

		final StrArrayWheelView wv_day = (StrArrayWheelView) view.findViewById(R.id.day);
		wv_day.setCyclic(true);
		// 判断大小月及是否闰年,用来确定"日"的数据
		if (list_big.contains(String.valueOf(month))) {
			NumericWheelAdapter numericWheelAdapter3 = new NumericWheelAdapter(1, 31, 3);
			wv_day.setAdapter(numericWheelAdapter3);
		} else if (list_little.contains(String.valueOf(month))) {
			NumericWheelAdapter numericWheelAdapter3 = new NumericWheelAdapter(1, 30, 3);
			wv_day.setAdapter(numericWheelAdapter3);
		} else {
			// A year is leap if it is divisible by 4 but not by 100, or divisible by 400: 2024 and
			// 2000 give 29 days, and 2023 gives 28.
			if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) {
				NumericWheelAdapter numericWheelAdapter3 = new NumericWheelAdapter(1, 29, 3);
				wv_day.setAdapter(numericWheelAdapter3);
			} else {
				NumericWheelAdapter numericWheelAdapter3 = new NumericWheelAdapter(1, 28, 3);
				wv_day.setAdapter(numericWheelAdapter3);
			}
		}
		// This runs after the adapter is chosen, so the index refers to the day range of the
		// default month.
		wv_day.setCurrentItem(day - 1);

		StrArrayWheelView.OnWheelChangedListener wheelListener_year = new StrArrayWheelView.OnWheelChangedListener() {
			@Override
			public void onChanged(StrArrayWheelView wheel, int oldValue, int newValue) {
				// This listener only changes the result for February, but it rebuilds the day
				// adapter for every month, reading the month from the month wheel.
				int year_num = newValue + START_YEAR;
				// 判断大小月及是否闰年,用来确定"日"的数据
				if (list_big.contains(String.valueOf(wv_month.getCurrentItem() + 1))) {
					NumericWheelAdapter numericWheelAdapter3 = new NumericWheelAdapter(1, 31, 3);
					wv_day.setAdapter(numericWheelAdapter3);
				} else if (list_little.contains(String.valueOf(wv_month.getCurrentItem() + 1))) {
					NumericWheelAdapter numericWheelAdapter3 = new NumericWheelAdapter(1, 30, 3);
					wv_day.setAdapter(numericWheelAdapter3);
				} else {
					if ((year_num % 4 == 0 && year_num % 100 != 0) || year_num % 400 == 0) {
						NumericWheelAdapter numericWheelAdapter3 = new NumericWheelAdapter(1, 29, 3);
						wv_day.setAdapter(numericWheelAdapter3);
					} else {
						NumericWheelAdapter numericWheelAdapter3 = new NumericWheelAdapter(1, 28, 3);
						wv_day.setAdapter(numericWheelAdapter3);
					}
				}
			}
		};

		StrArrayWheelView.OnWheelChangedListener wheelListener_month = new StrArrayWheelView.OnWheelChangedListener() {
			@Override
			public void onChanged(StrArrayWheelView wheel, int oldValue, int newValue) {
				// This mirrors the year listener, taking the month from newValue and the year from
				// the year wheel's current index.
				int month_num = newValue + 1;
				// 判断大小月及是否闰年,用来确定"日"的数据
				if (list_big.contains(String.valueOf(month_num))) {
					NumericWheelAdapter numericWheelAdapter3 = new NumericWheelAdapter(1, 31, 3);
					wv_day.setAdapter(numericWheelAdapter3);
				} else if (list_little.contains(String.valueOf(month_num))) {
					NumericWheelAdapter numericWheelAdapter3 = new NumericWheelAdapter(1, 30, 3);
					wv_day.setAdapter(numericWheelAdapter3);
				} else {
					if (((wv_year.getCurrentItem() + START_YEAR) % 4 == 0 && (wv_year.getCurrentItem() + START_YEAR) % 100 != 0)
							|| (wv_year.getCurrentItem() + START_YEAR) % 400 == 0) {
						NumericWheelAdapter numericWheelAdapter3 = new NumericWheelAdapter(1, 29, 3);
						wv_day.setAdapter(numericWheelAdapter3);
					} else {
						NumericWheelAdapter numericWheelAdapter3 = new NumericWheelAdapter(1, 28, 3);
						wv_day.setAdapter(numericWheelAdapter3);
					}
				}
			}
		};

		// Listeners are attached only after the initial selections are set, so those
		// setCurrentItem calls cannot trigger a day rebuild.
		wv_year.addChangingListener(wheelListener_year);
		wv_month.addChangingListener(wheelListener_month);

		TextView btn_sure = (TextView) view.findViewById(R.id.btn_datetime_sure);
		TextView btn_cancel = (TextView) view.findViewById(R.id.btn_datetime_cancel);
		// 确定
		btn_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Indexes are turned back into calendar values: year index 123 becomes 2024, and
				// the month and day indexes each gain 1.
				Config.sYear = wv_year.getCurrentItem() + START_YEAR;
				Config.sMonth = wv_month.getCurrentItem() + 1;
				Config.sDay = wv_day.getCurrentItem() + 1;
				
				// Numbers are not zero-padded, so 5 March 2024 shows as 2024-3-5.
				textView.setText(Config.sYear + "-" + Config.sMonth + "-" + Config.sDay);
				// The message is sent after Config is updated, so the handler can read the new
				// date from Config.
				handler.sendEmptyMessage(100);
				 dialog.dismiss();
			}
		});
		// 取消
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(view);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		return dialog;
	}

}
