/*
 * Shows the coach's bills in a list. On create, one IDataAction queries the bill list for the
 * current UID. A second one, given a ResultBean, hides the progress dialog and then either fills
 * the list with a BillAdapter or shows the empty view with a toast.
 */
package com.sz.qjt;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;

import com.sz.qjt.adapter.BillAdapter;
import com.sz.qjt.bean.BillInfo;
import com.sz.qjt.bean.ResultBean;
import com.sz.qjt.util.CustomRunnable;
import com.sz.qjt.util.IDataAction;
import com.sz.qjt.util.NetDataUtil;
import com.sz.qjt.util.ProgressDialogController;
import com.sz.qjt.util.ToastUtil;
import com.sz.qjt.util.UIDFactory;

import java.util.List;

/**
 * The coach's bills.
 */
public class BillActivity extends Activity {
	private ListView mListView;
	private View mNodata;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bill);
		mListView = (ListView) findViewById(R.id.bill_lv);
		mNodata = findViewById(R.id.nodata);
		findViewById(R.id.back_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		});
		loadBills();
	}

	private void loadBills() {
		IDataAction runAction = new IDataAction() {
			@Override
			public Object actionExecute(Object obj) {
				return NetDataUtil.queryBillList(BillActivity.this, new UIDFactory().getUID());
			}
		};
		IDataAction completeAction = new IDataAction() {
			@SuppressWarnings("unchecked")
			@Override
			public Object actionExecute(Object obj) {
				ProgressDialogController.hideProgressDialog(BillActivity.this);
				ResultBean rb = (ResultBean) obj;
				if (rb.mResultCode == "1") {
					List<BillInfo> billList = (List<BillInfo>) rb.mObj;
					mListView.setAdapter(new BillAdapter(BillActivity.this, billList));
					// An empty list still gets an adapter but also shows the no-data view, just as
					// a failed request does.
					mNodata.setVisibility(billList.size() == 0 ? View.VISIBLE : View.GONE);
				} else {
					mNodata.setVisibility(View.VISIBLE);
					ToastUtil.showToast(BillActivity.this, "获取账单失败", ToastUtil.Short_Show, Gravity.CENTER, 0, 0);
				}
				return null;
			}
		};
		new CustomRunnable(runAction, completeAction).startAction();
		// The progress dialog shown here is hidden at the start of the completion action, on
		// either outcome.
		ProgressDialogController.showProgressDialog(this, "", false);
	}
}
