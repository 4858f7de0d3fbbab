/*
 * Offers two password actions, modify and forget, and asks the server whether a password is
 * already set before opening either. Both taps go through checkHavePsw, which runs the
 * passwordExit request in CustomRunnable and routes on the Boolean returned in the ResultBean.
 * Modify always opens ModifyPswActivity and passes whether a password exists. Forget opens
 * ForgetPswActivity only when one exists and otherwise shows a toast.
 */
package com.sz.qjt;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.sz.qjt.bean.ResultBean;
import com.sz.qjt.util.CustomRunnable;
import com.sz.qjt.util.IDataAction;
import com.sz.qjt.util.NetDataUtil;
import com.sz.qjt.util.ProgressDialogController;
import com.sz.qjt.util.ToastUtil;
import com.sz.qjt.util.UIDFactory;

public class ManagePswActivity extends Activity implements View.OnClickListener {
    private View mBack, mModifyPsw, mForgetPsw;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_managepsw);
        mBack = findViewById(R.id.back_layout);
        mModifyPsw = findViewById(R.id.modify_psw);
        mForgetPsw = findViewById(R.id.forget_psw);

        mBack.setOnClickListener(this);
        mModifyPsw.setOnClickListener(this);
        mForgetPsw.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == mBack) {
            finish();
            overridePendingTransition(R.anim.push_right_in,
                    R.anim.push_right_out);
        } else if (v == mModifyPsw) {
            checkHavePsw(0);
        } else if (v == mForgetPsw) {
            checkHavePsw(1);
        }
    }

    /**
     * Type 0 leads to modify and 1 to forget. Any other value still sends the request but
     * navigates nowhere afterwards.
     */
    private void checkHavePsw(int type) {// type:0,修改密码;1,忘记密码;
        // Final copy so the anonymous complete action can read the type.
        final int mType = type;
        IDataAction runAction = new IDataAction() {

            @Override
            public Object actionExecute(Object obj) {
                return NetDataUtil.passwordExit(ManagePswActivity.this,
                        new UIDFactory().getUID());
            }
        };

        IDataAction completeAction = new IDataAction() {

            @Override
            public Object actionExecute(Object obj) {
                try {
                    ProgressDialogController
                            .hideProgressDialog(ManagePswActivity.this);
                    ResultBean resultBean = (ResultBean) obj;
                    if (resultBean.mResultCode == "1") {
                        // mObj must hold a Boolean saying whether a password exists; a different
                        // type throws, and the catch below handles it.
                        boolean havePsw = (Boolean) resultBean.mObj;
                        overridePendingTransition(R.anim.push_left_in,
                                R.anim.push_left_out);
                        switch (mType) {
                        case 0:
                            Intent intent0 = new Intent(
                                    ManagePswActivity.this,
                                    ModifyPswActivity.class);
                            // ModifyPswActivity receives the flag under the key HavePsw.
                            intent0.putExtra("HavePsw", havePsw);
                            startActivity(intent0);
                            overridePendingTransition(R.anim.push_left_in,
                                    R.anim.push_left_out);
                            break;
                        case 1:
                            // Forgetting needs an existing password; without one the user is told
                            // none has been set yet.
                            if (havePsw) {
                                Intent intent1 = new Intent(
                                        ManagePswActivity.this,
                                        ForgetPswActivity.class);
                                startActivity(intent1);
                                overridePendingTransition(R.anim.push_left_in,
                                        R.anim.push_left_out);
                            } else {
                                ToastUtil.showToast(
                                        ManagePswActivity.this,
                                        "您还没有设置提现密码哦",
                                        ToastUtil.Short_Show, Gravity.CENTER, 0,
                                        0);
                            }
                            break;
                        default:
                            break;
                        }
                    } else {
                        // Any unsuccessful result shows a generic system-error toast rather than
                        // the server description.
                        ToastUtil.showToast(ManagePswActivity.this,
                                "系统异常，请稍后再试", ToastUtil.Short_Show,
                                Gravity.CENTER, 0, 0);
                    }
                } catch (Exception e) {
                    // Exceptions, such as a failed cast, are only printed; no screen is opened.
                    e.printStackTrace();
                }
                return null;
            }
        };

        CustomRunnable run = new CustomRunnable(runAction, completeAction);
        run.startAction();
        ProgressDialogController.showProgressDialog(ManagePswActivity.this, "",
                false);
    }
}
