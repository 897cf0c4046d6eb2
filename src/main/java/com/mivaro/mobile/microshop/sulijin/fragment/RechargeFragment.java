/*
 * Drives a recharge screen that checks whether the logged-in account may recharge, checks an
 * entered amount against loaded limits, submits an order and hands the returned code to the
 * payment cashier. Views are bound in onViewCreated, and switchResultState moves between three
 * groups of views: the input form (11), success (22) and failure (44). Entering the form state
 * starts two asynchronous loads: the account check through queryCustNo and checkAccountStatus, and
 * the limits through loadGiftLimit. Their results land in rechargeAllowed and giftInfo. The next
 * button is enabled only when the input is non-empty and rechargeAllowed is true, and
 * submitRecharge takes its min and max from giftInfo, falling back to 1 and 10000.
 */
package com.mivaro.mobile.microshop.sulijin.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;

import com.mivaro.mobile.base.router.AdRouter;
import com.mivaro.mobile.components.base.toast.SuningToaster;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.base.router.MicroshopRouter;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.base.widget.WidgetBaseFragment;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.home.bean.StatisticsPageBean;
import com.mivaro.mobile.microshop.home.interfaces.IResultListener;
import com.mivaro.mobile.microshop.mine.controller.MemberIDController;
import com.mivaro.mobile.microshop.sulijin.activity.RechargeDrawActivity;
import com.mivaro.mobile.microshop.sulijin.fragment.tuikegift.bean.SgmConfigBean;
import com.mivaro.mobile.microshop.sulijin.fragment.tuikegift.task.SubmitOrderTask;
import com.mivaro.mobile.microshop.sulijin.cache.CashGiftCache;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.mobile.microshop.webview.utils.PriceFormatUtil;
import com.mivaro.mobile.microshop.withdraw.bean.AccountVerifyInfo;
import com.mivaro.mobile.microshop.withdraw.task.AutonymAuthTask;
import com.mivaro.mobile.paysdk.pay.CashierInterface;
import com.mivaro.mobile.paysdk.pay.SNPay;

import java.util.Map;

public class RechargeFragment extends WidgetBaseFragment implements View.OnClickListener {
    /**
     * Checkbox state flipped by toggleAgreement; submitRecharge stops with a toast while it is
     * false.
     */
    private boolean agreed = false;
    private Group readyRechargeGroup;// 准备充值group用于切换页面
    private Group resultSuccessGroup;// 充值成功group用于切换页面
    private Group resultFailGroup;// 充值失败group用于切换页面
    private Group resultCommonGroup;// 用于切换充值结果通用元素
    private ImageView agreementIcon;
    private TextView agreementText;
    private Button nextButton;
    private EditText rechargeNumInput;
    /**
     * Limits set by loadGiftLimit; while it is still null, submitRecharge uses its default range
     * of 1 to 10000.
     */
    private SgmConfigBean giftInfo;
    private Button backToHomeButton;
    private Button backToRechargeButton;
    private TextView authErrorView;
    /**
     * Set just before the order request and cleared in its result callback, so repeated taps on
     * next are ignored while a request is pending.
     */
    private boolean submitting = false;
    private StatisticsPageBean pageStatistics;
    /**
     * Starts false and changes only in updateRechargeAllowed; if no user is logged in, the account
     * check never runs and the next button stays disabled.
     */
    private boolean rechargeAllowed = false;
    private TextView rechargeRecordView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Activity activity = getActivity();
        // The title is set only when the host is a RechargeDrawActivity; other hosts keep their
        // own title.
        if (activity != null && activity instanceof RechargeDrawActivity) {
            ((RechargeDrawActivity) activity).setNavigationTitle(getString(R.string.cash_gift_recharge_page_title));
        }
        // Built once here and reported from onPause.
        pageStatistics = new StatisticsPageBean();
        pageStatistics.setPageid("A4y2aKAaaa");
        pageStatistics.setPgtitle("苏礼金充值页面");
        pageStatistics.setPgcate("10009");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recharge_charge, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
    }

    private void queryCustNo() {
        // Without a login no account check is made, so rechargeAllowed keeps its current value.
        if (isLogin2()) {
            MemberIDController.getInstance().getCustNo(getSuningActivity(), new MemberIDController.CustNoCallback() {
                @Override
                public void onBack(String custNo) {
                    checkAccountStatus(custNo);
                }
            });
        }
    }

    private void checkAccountStatus(String custNo) {
        AutonymAuthTask authTask = new AutonymAuthTask();
        authTask.setVersion(custNo);
        authTask.setId(8725);
        authTask.setLoadingType(0);
        authTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> suningNetTask, SuningNetResult SuningNetResult) {
                // A null, failed or non-AccountVerifyInfo result counts as not allowed, as does an
                // isAuthentication value of "2".
                if (SuningNetResult != null && SuningNetResult.isSuccess() && SuningNetResult.getData() instanceof AccountVerifyInfo) {
                    AccountVerifyInfo accountInfo = (AccountVerifyInfo) SuningNetResult.getData();
                    updateRechargeAllowed(!TextUtils.equals(accountInfo.getIsAuthentication(), "2"));
                } else {
                    updateRechargeAllowed(false);
                }
            }
        });
        authTask.execute();
    }

    private void updateRechargeAllowed(boolean allowed) {
        rechargeAllowed = allowed;
        if (nextButton != null) {
            // Same rule as the text watcher, so the button reflects whichever of the input or the
            // account status arrives last.
            nextButton.setEnabled(!TextUtils.isEmpty(rechargeNumInput.getText().toString()) && rechargeAllowed);
        }
        if (authErrorView != null) {
            authErrorView.setVisibility(allowed ? View.GONE : View.VISIBLE);
        }
        // The toast appears each time the check comes back negative, which includes every return
        // to the form state.
        if (!allowed) {
            SuningToaster.showMessage(getActivity(), "请您前往“我的-我的工具-设置-账户管理”模块完善信息，等待审核通过");
        }
    }

    private void bindViews(View view) {
        nextButton = view.findViewById(R.id.ready_next);
        backToHomeButton = view.findViewById(R.id.back_to_home_page);
        backToRechargeButton = view.findViewById(R.id.back_to_recharge_page);
        authErrorView = view.findViewById(R.id.tv_auth_error);
        rechargeRecordView = view.findViewById(R.id.recharge_record);
        rechargeRecordView.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        nextButton.setEnabled(false);// 初始为不可用状态
        rechargeNumInput = view.findViewById(R.id.ready_recharge_num);
        rechargeNumInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 最多保留两位小数
                if (s.toString().contains(".")) {
                    // Counts the characters after the first dot: for "12.345" the length is 6 and
                    // the dot index is 2, so 6 - 1 - 2 = 3 > 2 and the text is cut to substring(0,
                    // 5), giving "12.34".
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        String editable = s.toString();
                        String str = editable.substring(0, editable.indexOf(".") + 3);
                        // setText fires afterTextChanged again; on that pass the text has only two
                        // decimals, so the cut does not repeat. The cursor is then moved to the
                        // end.
                        rechargeNumInput.setText(str);
                        rechargeNumInput.setSelection(str.length());
                    }
                }
                // A tracking event is sent on every change, including the nested one caused by the
                // cut above.
                UnionStatisticsUtil.track(new CommodityDetail2.Builder("A4y2aKAaaa", "czmk", "czlsr").build(), true);
                if (nextButton != null) {
                    nextButton.setEnabled(!TextUtils.isEmpty(s.toString()) && rechargeAllowed);
                }
            }
        });
        agreementIcon = view.findViewById(R.id.iv_agreement_slj);
        agreementText = view.findViewById(R.id.tv_agreement_slj);
        agreementIcon.setOnClickListener(this);
        agreementText.setOnClickListener(this);
        readyRechargeGroup = view.findViewById(R.id.ready_recharge_group);
        resultSuccessGroup = view.findViewById(R.id.recharge_result_succ_group);
        resultFailGroup = view.findViewById(R.id.recharge_result_fail_group);
        resultCommonGroup = view.findViewById(R.id.recharge_result_common);
        // Entering the form state here also starts the account check and the limit load, so every
        // view they touch must already be bound above.
        switchResultState(11);
        backToHomeButton.setOnClickListener(this);
        backToRechargeButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    /**
     * @param state 11:准备买购状态；
     *              22：充值成功状态；
     *              44：充值失败状态；
     */
    private void switchResultState(int state) {
        // Returning to the form reruns both loads, so the limits and the account status are
        // fetched again for each attempt.
        if (11 == state) {
            resultSuccessGroup.setVisibility(View.INVISIBLE);
            resultCommonGroup.setVisibility(View.INVISIBLE);
            resultFailGroup.setVisibility(View.INVISIBLE);
            readyRechargeGroup.setVisibility(View.VISIBLE);
            queryCustNo();
            loadGiftLimit();
        } else if (22 == state) {
            readyRechargeGroup.setVisibility(View.INVISIBLE);
            resultFailGroup.setVisibility(View.INVISIBLE);
            resultCommonGroup.setVisibility(View.VISIBLE);
            resultSuccessGroup.setVisibility(View.VISIBLE);
            authErrorView.setVisibility(View.GONE);
            // Both result states report a page view for the result page at once, as a resume and
            // pause pair.
            StatisticsPageBean tempRecharge = new StatisticsPageBean("A4Y5BBAAAa", "苏礼金充值结果页", "10009");
            UnionStatisticsUtil.pagerOnResume(getActivity());
            UnionStatisticsUtil.pagerOnPause(getActivity(), tempRecharge.getPageTitle(), "", tempRecharge.getPageValue(), "");
        } else if (44 == state) {
            resultSuccessGroup.setVisibility(View.INVISIBLE);
            readyRechargeGroup.setVisibility(View.INVISIBLE);
            resultCommonGroup.setVisibility(View.VISIBLE);
            resultFailGroup.setVisibility(View.VISIBLE);
            authErrorView.setVisibility(View.GONE);
            StatisticsPageBean tempRecharge = new StatisticsPageBean("A4Y5BBAAAa", "苏礼金充值结果页", "10009");
            UnionStatisticsUtil.pagerOnResume(getActivity());
            UnionStatisticsUtil.pagerOnPause(getActivity(), tempRecharge.getPageTitle(), "", tempRecharge.getPageValue(), "");
        }
        resultSuccessGroup.requestLayout();
        resultCommonGroup.requestLayout();
        resultFailGroup.requestLayout();
        readyRechargeGroup.requestLayout();
    }

    /**
     * 加载礼金限制信息
     */
    private void loadGiftLimit() {
        CashGiftCache.loadQueryStandard(new IResultListener<SgmConfigBean>() {
            @Override
            public void onResult(SgmConfigBean bean) {
                // giftInfo is stored before the activity check, so submitRecharge can use the
                // limits even when the hint is never updated.
                giftInfo = bean;
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                // runOnUiThread runs the hint update at once on the main thread, or posts it there
                // from any other thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (rechargeNumInput != null && bean != null) {
                            String limitStr = giftInfo.getMaxPayAmounts();
                            // An empty or literal "null" maximum falls back to "10000.00" for the
                            // hint; a maximum of "5000" is shown after formatting by
                            // PriceFormatUtil.
                            String finalLimitStr = TextUtils.isEmpty(limitStr) || TextUtils.equals("null", limitStr) ? "10000.00" : limitStr;
                            rechargeNumInput.setHint("请输入充值金额，最高" + PriceFormatUtil.formatAmount(finalLimitStr));
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_agreement_slj:
                toggleAgreement();
                break;
            case R.id.tv_agreement_slj:
                openAgreementPage();
                break;
            case R.id.back_to_recharge_page:
                switchResultState(11);
                break;
            case R.id.back_to_home_page:
                UnionStatisticsUtil.track(new CommodityDetail2.Builder("A4Y5BBAAAa", "czjgmk", "fhsljsy").build(), true);
                MicroshopRouter.getRouter().route(0, 3048, "");// 返回首页
                break;
            case R.id.ready_next:
                UnionStatisticsUtil.track(new CommodityDetail2.Builder("A4y2aKAaaa", "czmk", "xyb").build(), true);
                submitRecharge();
                break;
            case R.id.recharge_record:
                UnionStatisticsUtil.track(new CommodityDetail2.Builder("A4Y5BBAAAa", "czjgmk", "ckczjl").build(), true);
                showPrivacyDialogIfNeeded();
                break;
            default:
                break;
        }
    }

    /**
     * 跳转充值记录页
     */
    public void showPrivacyDialogIfNeeded() {
        // Routes straight to the record page, with no dialog and no condition.
        MicroshopRouter.getRouter().route(0, 3053, "");
    }

    private void submitRecharge() {
        if (submitting) {
            return;
        }
        if (!agreed) {
            showToast("请勾选协议");
            return;
        }
        // Empty input leaves amount at 0, which fails any range whose min is above 0.
        double amount = 0;
        if (rechargeNumInput != null && !TextUtils.isEmpty(rechargeNumInput.getText().toString())) {
            try {
                amount = Double.valueOf(rechargeNumInput.getText().toString());
            } catch (NumberFormatException e) {
                // 无法解析的输入按0处理
                amount = 0;
            }
        }
        double max = 10000;
        double min = 1;
        if (this.giftInfo != null) {
            try {
                // Parses max first and then min; if max parses but min throws, max keeps the new
                // value and min stays 1. For example, limits "5000" and "0.01" give a range of
                // 0.01 to 5000.
                max = Double.valueOf(this.giftInfo.getMaxPayAmounts());
                min = Double.valueOf(this.giftInfo.getMinPayAmounts());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Both bounds are inclusive: with min 1 and max 10000, the inputs 1 and 10000 pass, while
        // 0.99 fails.
        if (amount < min || amount > max) {
            showToast("充值金额需大于" + min + "，小于" + max + "元");
            return;
        }
        submitting = true;
        // The raw text is sent, not the parsed double, so "12.50" goes out exactly as typed.
        SubmitOrderTask submitOrderTask = new SubmitOrderTask(rechargeNumInput.getText().toString());
        submitOrderTask.setLoadingType(1);
        submitOrderTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> suningNetTask, SuningNetResult suningNetResult) {
                submitting = false;
                // On success the payload is cast to String and handed to the cashier as the trade
                // code, with cashierListener receiving the outcome.
                if (suningNetResult.isSuccess() && suningNetResult.getData() != null) {
                    String tnCode = (String) suningNetResult.getData();
                    new IntentNavigator(getActivity()).goToPay(tnCode, cashierListener);
                } else if (!TextUtils.isEmpty(suningNetResult.getErrorMessage())) {
                    showToast(suningNetResult.getErrorMessage());
                } else {
                    switchResultState(44);
                }
            }
        });
        submitOrderTask.execute();
    }

    /**
     * Success maps to state 22, and error or failure to state 44; any other result code leaves the
     * current view unchanged.
     */
    CashierInterface cashierListener = new CashierInterface() {
        @Override
        public void onPayResult(SNPay.PayResultCode payResultCode, Map<String, Object> map) {
            switch (payResultCode) {
                case SUCCESS:
                    switchResultState(22);
                    break;
                case ERROR:
                case FAILURE:
                    switchResultState(44);
                    break;
            }
        }
    };

    private void toggleAgreement() {
        // Only the icon toggles the flag; tapping the text opens the agreement page instead.
        agreed = !agreed;
        if (agreementIcon != null) {
            agreementIcon.setImageResource(agreed ? R.drawable.ic_check_agreement_checked : R.drawable.ic_check_agreement);
        }
        UnionStatisticsUtil.track(new CommodityDetail2.Builder("A4y2aKAaaa", "czmk", "xygx").build(), true);
    }

    private void openAgreementPage() {
        AdRouter.getRouter().route(UrlConfig.sumisUrl + "staticRes/web/msgDetail/index.html?messageId=232");
    }

    private void showToast(String message) {
        // Skips the toast when the fragment is detached or its activity is finishing, since the
        // network callbacks can arrive late.
        if (getActivity() != null && !getActivity().isFinishing()) {
            SuningToaster.showMessage(getActivity(), message);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reports this page as a resume and pause pair each time the fragment pauses.
        if(pageStatistics != null) {
            UnionStatisticsUtil.pagerOnResume(getActivity());
            UnionStatisticsUtil.pagerOnPause(getActivity(), "苏礼金充值页面", "", pageStatistics.getPageValue(), "");
        }
    }
}
