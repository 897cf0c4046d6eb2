/*
 * Draws the change-password guide and routes its two buttons to outcomes reported through
 * PayPwdChangeGuideManager. Submit opens the payment-password check and maps its result to SUCCESS
 * or ABORT. Cancel first posts an abandon record through PayPwdChangeGuideHelper, using the
 * hosting activity's intent extras, and then finishes with FAILURE. Resume and pause report page
 * statistics under one string resource.
 */
package com.mivaro.mobile.paysdk.kernel.password.change_guide;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.mobile.epa.kits.utils.ToastUtil;
import com.mivaro.mobile.paysdk.kernel.R;
import com.mivaro.mobile.paysdk.kernel.base.BaseFragment;
import com.mivaro.mobile.paysdk.kernel.config.KernelConfig.CashierResult;
import com.mivaro.mobile.paysdk.kernel.password.manager.PasswordActionCallBackListener;
import com.mivaro.mobile.paysdk.kernel.password.manager.RetrievePayPwdManager;
import com.mivaro.mobile.paysdk.kernel.utils.PayPwdSdkHelper;
import com.mivaro.mobile.paysdk.kernel.utils.ResourceUtil;
import com.mivaro.mobile.paysdk.kernel.utils.StatisticUtil;

/**
 * 需要修改支付密码引导Fragment
 */
public class PayPwdChangeGuideFragment extends BaseFragment {
    /**
     * 控件界面
     */
    private View rootView;
    /**
     * icon
     */
    private ImageView icon;

    /**
     * 提示
     */
    private TextView tipsView;

    /**
     * 提交
     */
    private Button submitButton;

    /**
     * 取消
     */
    private TextView cancelButton;

    public static final String TAG = "a";
    /**
     * 上下文activity
     */
    private Activity activity = null;

    public PayPwdChangeGuideHelper guideHelper;
    /**
     * {@inheritDoc}
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	// Inflating with a null root means the container's layout params are not applied;
    	// initViews then looks up every child of this view.
    	rootView = inflater.inflate(R.layout.paysdk2_fragment_change_pwd, null);
        initViews();
        // The activity is stored after initViews, but only the submit click reads it, and by then
        // it is set.
        activity = getActivity();
        return rootView;
    }
    
    /**
     * 初始化控件
     */
    private void initViews() {
        icon = (ImageView) rootView.findViewById(R.id.paysdk_change_pwd_icon);
        tipsView = (TextView) rootView.findViewById(R.id.paysdk_change_pwd_tips);
        submitButton = (Button) rootView.findViewById(R.id.paysdk_change_pwd_submit);
        submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			    // A new manager is made for each click; verifyPayPwd hands the check to
			    // PayPwdSdkHelper.openPayPasswordWithH5 and answers through onPwdResult.
			    RetrievePayPwdManager manager=new RetrievePayPwdManager();
			    manager.verifyPayPwd(activity, new PayPwdSdkHelper.SNPayPwdListener() {
                    @Override
                    public void onPwdResult(CashierResult cashierResult) {
                        // Only SUCCESS counts as a finished change; every other result ends the
                        // guide as ABORT.
                        switch (cashierResult) {
                            case SUCCESS:
                                PayPwdChangeGuideManager.getInstance().finishGuide(CashierResult.SUCCESS);
                                break;
                            default:
                                PayPwdChangeGuideManager.getInstance().finishGuide(CashierResult.ABORT);
                                break;
                        }
                    }
                });

			}
		});
        cancelButton = (TextView) rootView.findViewById(R.id.paysdk_change_pwd_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                // The abandon record is only queued here, so finishGuide closes the activity stack
                // and reports FAILURE without waiting for the server's answer.
                sendChangePwdRequest();
			    PayPwdChangeGuideManager.getInstance().finishGuide(CashierResult.FAILURE);
			}
		});
    }
    
    /**
     * 上报放弃修改支付密码
     */
    public void sendChangePwdRequest(){
        // operationTokenNo is read from these extras, which
        // PayPwdChangeGuideManager.startChangeGuide copied into the activity intent.
        Bundle bundle = getActivity().getIntent().getExtras();
        guideHelper=new PayPwdChangeGuideHelper();
        // Success needs no action; a failure shows either the server message or the generic
        // request-failed text as a toast.
        guideHelper.setCallBackListener(new PasswordActionCallBackListener() {
            @Override
            public void onSuccess() {

            }
            @Override
            public void onFailure(String errMsg) {
               ToastUtil.showMessage(errMsg);
            }
        });
        guideHelper.sendAbandonChangePwdRequest(bundle);
    }

    /**
     * 页面统计
     *
     * @param flag true表示进入页面 false 表示离开页面
     * @param id
     */
    private void showTip(boolean flag, int id) {
        // true marks entry, from onResume, and false marks exit, from onPause. The page name is
        // the text of the given string resource, and only the pause call also passes TAG.
        if (flag) {
            StatisticUtil.trackResume(getActivity(), ResourceUtil.getStringResource(id));
        } else {
            StatisticUtil.trackPause(getActivity(), ResourceUtil.getStringResource(id), TAG);
        }
    }


    /**
     * Perform any final cleanup after view
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

    }
    /**
     * 界面暂停，会在退出，切换前台会执行
     */
    @Override
    public void onPause() {
        super.onPause();
        showTip(false, R.string.sdk_static_pay_change_pwdguide);
    }
    /**
     * 界面继续，切换会执行
     */
    @Override
    public void onResume() {
        super.onResume();
        showTip(true, R.string.sdk_static_pay_change_pwdguide);
    }
}
