/*
 * Reuses ModifyTruthNameActivity's flow with its own layout, starting value and check. It sends
 * the ID number in updateCoach's third value slot and stores it in AppInfo.mCoachMsg.mIdenCode.
 */
package com.sz.qjt;

import com.sz.qjt.bean.ResultBean;
import com.sz.qjt.config.AppInfo;
import com.sz.qjt.util.NetDataUtil;
import com.sz.qjt.util.UIDFactory;

/**
 * Changes the coach's ID number: 18 characters, as the qualification screen checks.
 */
public class ModifyIdenCodeActivity extends ModifyTruthNameActivity {
	@Override
	protected int getLayoutId() {
		return R.layout.activity_idencode;
	}

	@Override
	protected String getValue() {
		return AppInfo.mCoachMsg.mIdenCode;
	}

	@Override
	protected String check(String value) {
		// Only the length is checked: "12345" is refused, and any 18 characters pass.
		return value.length() != 18 ? "请正确身份证号" : null;
	}

	@Override
	protected ResultBean send(String value) {
		return NetDataUtil.updateCoach(this, new UIDFactory().getUID(), null, null, value, null, null, null, null,
				null, null, AppInfo.mCoachMsg.mTel, null, null);
	}

	@Override
	protected void keep(String value) {
		AppInfo.mCoachMsg.mIdenCode = value;
	}
}
