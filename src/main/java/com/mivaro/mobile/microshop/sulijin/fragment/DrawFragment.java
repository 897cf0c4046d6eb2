/*
 * Withdraws the full account balance in two steps. First the balance is fetched when the view is
 * created. Then a single tap submits all of it as a withdrawal. Both tasks go through executeTask,
 * and their replies arrive in onJsonResult, which tells them apart by task type. The layout
 * switches between the ready-to-withdraw groups and the result groups through showResultState. The
 * submitting flag, set on tap and cleared by the withdraw reply, blocks a second submission while
 * one is pending.
 */
package com.mivaro.mobile.microshop.sulijin.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.router.MicroshopRouter;
import com.mivaro.mobile.microshop.base.widget.WidgetBaseFragment;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.home.bean.StatisticsPageBean;
import com.mivaro.mobile.microshop.sulijin.activity.RechargeDrawActivity;
import com.mivaro.mobile.microshop.sulijin.fragment.tuikegift.bean.AccountBean;
import com.mivaro.mobile.microshop.sulijin.fragment.tuikegift.task.AccountBalanceTask;
import com.mivaro.mobile.microshop.sulijin.fragment.tuikegift.task.WithdrawTask;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;

public class DrawFragment extends WidgetBaseFragment implements View.OnClickListener {
    private Button readyNextButton;
    private TextView fundNumView;
    private Button backHomeButton;
    private TextView readyFundNumView;
    private Group readyFundGroup;
    private Group succGroup;
    private Group waitingGroup;
    private Group commonGroup;
    private TextView drawRecordView;
    /**
     * Set only from a loaded balance, and sent unchanged as the amount to withdraw.
     */
    private String withdrawAmount;
    //防止重复提交
    private boolean submitting = false;
    private StatisticsPageBean pageBean;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Activity activity = getActivity();
        if (null != activity && activity instanceof RechargeDrawActivity) {
            RechargeDrawActivity rechargeDrawActivity = (RechargeDrawActivity) activity;
            rechargeDrawActivity.setNavigationTitle(getString(R.string.cash_gift_draw_page_title));
        }
        pageBean = new StatisticsPageBean("a4yjCPAaaa", "苏礼金提现页面", "10009");
    }

    /**
     * The balance reply arrives later in onJsonResult, not through a return value.
     */
    private void loadFundInfo() {
        AccountBalanceTask task = new AccountBalanceTask();
        task.setLoadingType(1);
        executeTask(task);
    }

    @Override
    public void onJsonResult(SuningJsonTask task, SuningNetResult result) {
        super.onJsonResult(task, result);
        hideLoading();
        if (null == result) {
            return;
        }
        // Any reply whose data is not an AccountBean disables the next button, as if the balance
        // were zero.
        if (task instanceof AccountBalanceTask) {
            if (null != result.getData() && result.getData() instanceof AccountBean) {
                AccountBean accountBalanceBean = (AccountBean) result.getData();
                if (null != accountBalanceBean) {
                    showFundInfo(accountBalanceBean);
                } else {
                    updateReadyNextButton("0");
                }
            } else {
                updateReadyNextButton("0");
            }

        } else if (task instanceof WithdrawTask) {
            // Cleared for any withdraw reply that gets this far, success or failure, so the user
            // can try again.
            submitting = false;
            if (null != result.getData()) {
                // The data is unboxed as a boolean, so the withdraw task's result is expected to
                // be a Boolean.
                boolean flag = (boolean) result.getData();
                if (flag) {
                    // On success the ready groups are hidden and the result groups shown, and the
                    // result page is reported to statistics.
                    showResultState(22);
                    //提现结果页
                    StatisticsPageBean address = new StatisticsPageBean("A4Y9BEAAAa", "苏礼金提现结果页", "10009");
                    UnionStatisticsUtil.pagerOnResume(getActivity());
                    UnionStatisticsUtil.pagerOnPause(getActivity(), address.getPageTitle(), "", address.getPageValue(), "");
                } else {
                    showToast(R.string.cash_gift_draw_failed);
                }
            }
        }
    }

    private void showFundInfo(AccountBean accountBean) {
        String withdrawAmount = accountBean.getAccountAmount();
        // Stored so that a later tap on the next button can submit this exact amount.
        this.withdrawAmount = withdrawAmount;
        String fundNum = "¥" + withdrawAmount;
        fundNumView.setText(fundNum);
        readyFundNumView.setText(withdrawAmount);
        updateReadyNextButton(withdrawAmount);
    }

    /**
     * Compares strings, not numbers: only empty, "0", "0.0" and "0.00" disable the button. For
     * example, "0.00" disables it and "12.50" enables it.
     */
    private void updateReadyNextButton(String withdrawAmount) {
        if (TextUtils.isEmpty(withdrawAmount) || "0".equals(withdrawAmount) || "0.0".equals(withdrawAmount) || "0.00".equals(withdrawAmount)) {
            //不可提现
            readyNextButton.setEnabled(false);
        } else {
            //有额度
            readyNextButton.setEnabled(true);
        }
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_draw, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        loadFundInfo();
    }

    private void initViews(View view) {
        readyNextButton = (Button) view.findViewById(R.id.ready_next);
        fundNumView = (TextView) view.findViewById(R.id.fund_num);
        backHomeButton = (Button) view.findViewById(R.id.back_to_home_page);
        readyFundNumView = (TextView) view.findViewById(R.id.ready_fund_num);
        readyFundGroup = (Group) view.findViewById(R.id.ready_fund_group);
        succGroup = (Group) view.findViewById(R.id.fund_result_succ_group);
        waitingGroup = (Group) view.findViewById(R.id.fund_result_waitting_group);
        commonGroup = (Group) view.findViewById(R.id.fund_result_common);
        drawRecordView = (TextView) view.findViewById(R.id.draw_record);
        // Starts in the ready state, showing only the ready group until a withdrawal succeeds.
        showResultState(11);
        backHomeButton.setOnClickListener(this);
        drawRecordView.setOnClickListener(this);
        readyNextButton.setOnClickListener(this);
    }

    private void submitWithdraw() {
        WithdrawTask task = new WithdrawTask(withdrawAmount);
        task.setLoadingType(1);
        executeTask(task);
    }

    /**
     * State 11 shows only the ready group. States 22 and 33 both show the common and waiting
     * groups. The success group is hidden in every state, and any other value leaves visibility
     * unchanged but still requests layout.
     */
    private void showResultState(int state) {
        if (11 == state) {
            //准备提现
            succGroup.setVisibility(View.INVISIBLE);
            waitingGroup.setVisibility(View.INVISIBLE);
            commonGroup.setVisibility(View.INVISIBLE);
            readyFundGroup.setVisibility(View.VISIBLE);
        } else if (22 == state) {
            //提取成功
            succGroup.setVisibility(View.INVISIBLE);
            readyFundGroup.setVisibility(View.INVISIBLE);
            commonGroup.setVisibility(View.VISIBLE);
            waitingGroup.setVisibility(View.VISIBLE);
        } else if (33 == state) {
            succGroup.setVisibility(View.INVISIBLE);
            readyFundGroup.setVisibility(View.INVISIBLE);
            commonGroup.setVisibility(View.VISIBLE);
            waitingGroup.setVisibility(View.VISIBLE);
        }
        succGroup.requestLayout();
        waitingGroup.requestLayout();
        commonGroup.requestLayout();
        readyFundGroup.requestLayout();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_to_home_page:
                // 返回苏礼金首页
                UnionStatisticsUtil.track(new CommodityDetail2.Builder("A4Y9BEAAAa", "txljmk", "fhsljsy").build(), true);
                MicroshopRouter.getInstance().route(0, 3048, "");
                break;
            case R.id.draw_record:
                UnionStatisticsUtil.track(new CommodityDetail2("A4Y9BEAAAa", "txljmk", "cktxjl"), true);
                showDrawRecord();
                break;
            case R.id.ready_next:
                UnionStatisticsUtil.track(new CommodityDetail2.Builder("a4yjCPAaaa", "txmk", "xyb").build(), true);
                // Requires a loaded amount and no pending submission. The flag is set before the
                // task starts, so a second tap during the request does nothing.
                if(!TextUtils.isEmpty(withdrawAmount)&&!submitting){
                    submitting = true;
                    submitWithdraw();
                }
                break;
            default:
                break;
        }
    }

    public void showDrawRecord() {
        MicroshopRouter.getInstance().route(0, 3054, "");
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != pageBean) {
            UnionStatisticsUtil.pagerOnResume(getActivity());
            UnionStatisticsUtil.pagerOnPause(getActivity(), "苏礼金提现页面", "", pageBean.getPageValue(), "");
        }
    }
}
