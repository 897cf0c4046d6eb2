/*
 * Lists the cashier's pay channels and routes the user's choice. onCreate reads the arguments and
 * builds the adapter from cashierBean's pay mode list, dropping the first entry with pay type code
 * "2007" when SNPay reports no-card disabled. onActivityCreated then sets up the title bar, the
 * adapter and the item click listener. A click on a "2007" entry starts a no-card query that locks
 * the list until QueryResponseListener answers. A usable entry above the last row either hands off
 * to InstallManager when it supports installments, or opens SheetPayMainFragment at that position.
 * itemsClickable and needRefresh carry the lock state shared by the query, onResume and back-key
 * interception; a successful query either shows an unfreeze dialog or stores no-card data on
 * cashierBean and starts QPayFirstActivity.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.channel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.mivaro.mobile.paysdk.kernel.SNFundUnfreezeManager;
import com.mivaro.mobile.paysdk.kernel.config.KernelConfig;
import com.mivaro.mobile.paysdk.kernel.utils.ActivityUtils;
import com.mivaro.mobile.paysdk.kernel.utils.AnalyticsHelper;
import com.mivaro.mobile.paysdk.kernel.utils.EpaLog;
import com.mivaro.mobile.paysdk.kernel.utils.net.NetDataListener;
import com.mivaro.mobile.paysdk.kernel.utils.net.response.SignedResponse;
import com.mivaro.mobile.paysdk.kernel.view.CustomDialog2;
import com.mivaro.mobile.paysdk.pay.R;
import com.mivaro.mobile.paysdk.pay.SNPay;
import com.mivaro.mobile.paysdk.pay.cashierpay.adapter.PayChannelAdapter;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.CashierResponseInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.NoCardResponseInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.PayChannelInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.UnfreezeInfo;
import com.mivaro.mobile.paysdk.pay.cashierpay.service.InstallManager;
import com.mivaro.mobile.paysdk.pay.cashierpay.service.NoCardPayManager;
import com.mivaro.mobile.paysdk.pay.common.PayRequestCode;
import com.mivaro.mobile.paysdk.pay.common.utils.FunctionUtils2;
import com.mivaro.mobile.paysdk.pay.common.utils.PayResourceUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.SDKUtils;
import com.mivaro.mobile.paysdk.pay.common.view.SheetPayTitleBar;
import com.mivaro.mobile.paysdk.pay.qpayfirst.QPayFirstActivity;
import com.mivaro.mobile.paysdk.pay.setting.SdkPaySettingActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 收银台渠道信息
 */
public class PayChannelFragment extends BaseSheetFragment {
    private ListView listView;
    /**
     * Taken from the checkedModel argument. The title bar logic compares it with
     * PayRequestCode.requestCode and with 1001, and each usable click overwrites it.
     */
    int selectedIndex;
    /**
     * Comes from the "mInstallments" argument and is passed to InstallManager only when the user
     * taps the channel that is already selected.
     */
    private String installments;
    private View rootView;
    private PayChannelAdapter channelAdapter;
    private SheetPayTitleBar titleBar;
    private boolean hasVerifyPwd;
    /**
     * Only forwarded to the adapter's setSelection together with the initial row.
     */
    private boolean isFirstVerifyPwd;

    /**
     * 收银台数据
     */
    private CashierResponseInfoBean cashierBean;

    /**
     * 支付渠道数据列表
     */
    private ArrayList<PayChannelInfoBean> payModeList;

    /**
     * False while a no-card query is running; item clicks are ignored and the back key is
     * intercepted until unlockItems sets it again.
     */
    private boolean itemsClickable = true;
    /**
     * Cleared when a no-card query starts and set again when its response arrives; onResume
     * unlocks the list only when it is true, so resuming mid-query keeps the loading state.
     */
    private boolean needRefresh = true;

    /**
     * Together with isFromSignFailed and isFromFastPayFailed, makes the back button on an empty
     * back stack reopen the main detail page instead of exiting the SDK.
     */
    private boolean isQuickToAddCard = false;
    /**
     * 是否来自 签约失败，失败弹框需要展示 返回到支付条目界面
     */
    private boolean isFromSignFailed = false;

    /**
     * 是否来自 继续支付 逻辑：是继续支付，免密返回时只退出sdk，而不是回到支付条目界面
     */
    private boolean isFromCountinuePay = false;

    /**
     * 是否来自 超限验密 超限信用卡验密失败弹框需要展示 返回到支付条目界面
     */
    private boolean isFromFastPayFailed = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.sheet_pay_channel, null);
        interceptClicks(rootView);
        initViews();
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read in onCreate so that cashierBean, payModeList and channelAdapter exist
        // before initChannelList binds the list.
        readArguments();
    }

    /**
     * 加载中时拦截返回键
     */
    @Override
    public boolean isBackIntercepted() {
        // Returning true swallows the back key while the list is locked by a pending query.
        if (!itemsClickable) {
            return true;
        }
        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so titleBar and listView have already been looked up by
        // initViews.
        initChannelList();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Unlocks on resume unless a query has started and not yet answered.
        if (needRefresh) {//页面状态变更判别
            unlockItems();
        }
        AnalyticsHelper.trackFragmentPage(this, pageParams());
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsHelper.trackFragmentPageDetail(this, pageParams());
    }

    /**
     * 读取参数
     */
    private void readArguments() {
        //获取fragment的参数
        if (getArguments() != null) {
            if (getArguments().containsKey("checkedModel")) {
                selectedIndex = getArguments().getInt("checkedModel");
            }
            if (getArguments().containsKey("isQuickToAddCard")) {
                isQuickToAddCard = getArguments().getBoolean("isQuickToAddCard");
            }
            if (getArguments().containsKey("isFromSignFailed")) {
                isFromSignFailed = getArguments().getBoolean("isFromSignFailed");
            }
            if (getArguments().containsKey("isFromCountinuePay")) {
                isFromCountinuePay = getArguments().getBoolean("isFromCountinuePay");
            }
            if (getArguments().containsKey("isFromFastPayFailed")) {
                isFromFastPayFailed = getArguments().getBoolean("isFromFastPayFailed");
            }
            if (getArguments().containsKey("mInstallments")) {
                installments = getArguments().getString("mInstallments");
            }
            if (getArguments().containsKey("cashierBean")) {
                cashierBean = getArguments().getParcelable("cashierBean");
            }
            if (getArguments().containsKey("hasVerifyPwd")) {
                hasVerifyPwd = getArguments().getBoolean("hasVerifyPwd", false);
            }
            if (getArguments().containsKey("isFirstVerifyPwd")) {
                isFirstVerifyPwd = getArguments().getBoolean("isFirstVerifyPwd", false);
            }
        }
        // Without cashierBean, neither payModeList nor channelAdapter is created.
        if (cashierBean != null) {
            //生成支付渠道数据列表
            payModeList = cashierBean.getPayModeStamp();
            channelAdapter = new PayChannelAdapter(sheetActivity, cashierBean.getBindCardDocList());
            //接入方提供参数是否支持无卡支付
            if (SNPay.getInstance().isNoCardDisabled()) {
                int removeIndex = -1;
                for (int i = 0; i < payModeList.size(); i++) {
                    if ("2007".equals(payModeList.get(i).getPayTypeCode())) {
                        removeIndex = i;
                        break;
                    }
                }
                if (removeIndex != -1) {
                    payModeList.remove(removeIndex);
                }
            }
            // The adapter receives the list after filtering, so ListView positions line up with
            // payModeList indexes used by the click listener.
            channelAdapter.addItems(payModeList);
        }
    }

    /**
     * 回退到支付详情页
     */
    private void openPayDetail(int checkedModel) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("cashierBean", cashierBean);
        bundle.putInt("checkedModel", checkedModel);
        // The main fragment is opened with isFirst set to true, which the item-click route does
        // not set.
        bundle.putBoolean("isFirst", true);
        Fragment fragment = new SheetPayMainFragment();
        fragment.setArguments(bundle);
        sheetActivity.replaceFragment(fragment, SheetPayMainFragment.class.getSimpleName(), false);
    }

    /**
     * Code and message are ignored; the only effect is to unlock the list and hide loading.
     */
    private void onQueryError(String code, String msg) {
        unlockItems();
    }

    private void initViews() {
        titleBar = (SheetPayTitleBar)findView(rootView, R.id.sheet_pay_channel_titlebar);
        listView = (ListView) findView(rootView, R.id.sheet_pay_channel_listView);
    }

    /**
     * 渠道列表头部
     */
    private void initChannelList() {
        // The left icon is a close icon when selectedIndex equals PayRequestCode.requestCode and a
        // back icon otherwise; continue-pay mode then forces the close icon.
        if (PayRequestCode.requestCode != selectedIndex) {
            titleBar.setContent(R.string.paysdk_pay_select, R.drawable.paysdk2_back, 1001);
        } else {
            titleBar.setContent(R.string.paysdk_pay_select, R.drawable.paysdk2_close, 1001);
        }
        if (isFromCountinuePay) {
            titleBar.setContent(R.string.paysdk_pay_select, R.drawable.paysdk2_close, 1001);
        }
        titleBar.setListener(new SheetPayTitleBar.TitleBarInterface() {
            @Override
            public void onTitleBarClick(int which) {
                switch (which) {
                    case 0:
                        // For button 0: if selectedIndex is 1001 the SDK exits with ABORT.
                        // Otherwise a non-empty back stack is popped, and on an empty stack either
                        // the detail page opens (any of the three flags set) or the SDK exits with
                        // ABORT.
                        if (1001 != selectedIndex) {
                            //路由到上级页面
                            if (getFragmentManager().getBackStackEntryCount() > 0) {
                                getFragmentManager().popBackStack();
                            } else {
                                //第一层渠道页面回退时，关闭sdk
                                if (isQuickToAddCard || isFromSignFailed || isFromFastPayFailed) {//渠道页则回退到详情页
                                    openPayDetail(selectedIndex);
                                } else {
                                    SDKUtils.exitSDK(SNPay.PayResultCode.ABORT);
                                }
                            }
                        } else {
                            //第一层渠道页面回退时，关闭sdk
                            SDKUtils.exitSDK(SNPay.PayResultCode.ABORT);
                        }
                        break;
                    // Button 1 opens the settings activity.
                    case 1:
                        //设置
                        openSettings();
                        break;
                }
            }
        });
        //绑定适配器并设置选中项
        listView.setAdapter(channelAdapter);
        EpaLog.debug("NewPayChannelFragment", "showChannel: " + PayRequestCode.requestCode + "===" + selectedIndex);
        // Highlights the initial row; isFirstVerifyPwd is passed along to the adapter.
        channelAdapter.setSelection(selectedIndex, isFirstVerifyPwd);
        //渠道选择逻辑实现
        listView.setOnItemClickListener(itemClickListener);
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Ignores every tap, including the "2007" entry, while a query is pending.
            if (!itemsClickable) {//菊花时跳过
                return;
            }
            // The "2007" check comes before the last-row and usability checks, so that entry
            // starts the query wherever it sits in the list.
            if ("2007".equals(payModeList.get(position).getPayTypeCode())) {//支持无卡支付
                queryNoCardInfo();//无卡支付
            } else {
                //footer项加载弹层判别
                if (position < parent.getCount() - 1) {//非最后一项
                    if (!payModeList.get(position).isIsUsable()) {//条目禁用情况不支持支付
                        return;
                    }
                    // Whether the tapped row was already selected is captured before selectedIndex
                    // is overwritten, because it decides which installments value InstallManager
                    // gets.
                    boolean isSelected = selectedIndex == position;
                    selectedIndex = position;
                    PayChannelInfoBean mChannelInfo = cashierBean.getPayModeStamp().get(position);
                    // The installment flow is taken when a credit or loan channel allows
                    // installments, or when the channel supports quick pay installments.
                    if ((FunctionUtils2.isCreditOrLoanPayment(mChannelInfo.getPayTypeCode())
                            && mChannelInfo.isCanInstallment())
                            || mChannelInfo.isSupportQuickPayInstallment()) {
                        //1、信用卡支付+支持分期  2、支持快捷支付分期
                        SDKUtils.sdkAvailable = false;
                        channelAdapter.clearRedPoint(view);
                        InstallManager manager = new InstallManager();
                        // Re-tapping the selected channel reuses the installments argument.
                        // Another channel uses its own installments value, falling back to "1"
                        // when that is empty.
                        if (isSelected) {
                            manager.init(sheetActivity, PayChannelFragment.this, cashierBean, selectedIndex, installments, hasVerifyPwd);
                        } else {
                            /******************渠道二级页-信用卡-分期信息********************/
                            String installments = mChannelInfo.getInstallments();
                            EpaLog.info("NewPayChannelFragment", "otherPayInstallment:" + installments);
                            if (TextUtils.isEmpty(installments)) {
                                manager.init(sheetActivity, PayChannelFragment.this, cashierBean, selectedIndex, "1", hasVerifyPwd);
                            } else {
                                manager.init(sheetActivity, PayChannelFragment.this, cashierBean, selectedIndex, installments, hasVerifyPwd);
                            }
                        }
                        // requestDetail is called with true only for EPP_CREDITPAYMENT and with
                        // false for every other installment channel.
                        if ("EPP_CREDITPAYMENT".equals(mChannelInfo.getPayTypeCode())) {
                            manager.requestDetail(true);
                        } else {
                            //其他支付分期
                            manager.requestDetail(false);
                        }
                    } else {
                        // Pops this page first, then replaces the sheet with a main fragment
                        // holding the tapped position, cashierBean and hasVerifyPwd.
                        getFragmentManager().popBackStack();
                        /******************渠道一级页-支付渠道********************/
                        Fragment mainFragment = new SheetPayMainFragment();
                        Bundle bundle = new Bundle();
                        bundle.putInt("checkedModel", position);
                        bundle.putParcelable("cashierBean", cashierBean);
                        bundle.putBoolean("hasVerifyPwd", hasVerifyPwd);
                        mainFragment.setArguments(bundle);
                        sheetActivity.replaceFragment(mainFragment, SheetPayMainFragment.class.getSimpleName(), false);
                    }
                }
            }
        }
    };

    /**
     * 设置
     */
    private void openSettings() {
        Intent intent = new Intent(sheetActivity, SdkPaySettingActivity.class);
        startActivity(intent);
    }

    /**
     * 无卡支付信息查询
     **/
    private void queryNoCardInfo() {
        // The list is locked and needRefresh cleared before the request, so a pause and resume
        // during the query does not unlock it early.
        lockItems();
        needRefresh = false;
        NoCardPayManager mQuery = new NoCardPayManager();
        // The query sends cashierBean's order info; its result arrives in
        // QueryResponseListener.onResponse2.
        mQuery.bindCard(cashierBean.getOrderInfo(), new QueryResponseListener());
    }

    private void lockItems() {
        itemsClickable = false;
        titleBar.setClickEnabled(false);
        channelAdapter.showLoading();
    }

    private void unlockItems() {
        itemsClickable = true;
        titleBar.setClickEnabled(true);
        channelAdapter.hideLoading();
    }

    private Map<String, String> pageParams() {
        Map<String, String> params = new HashMap<>();
        params.put("pageid", "JR010101002100050008");
        params.put("pageName", PayResourceUtils.getString3(R.string.paysdk_static_ebuy_standard_pay_channel));
        params.put("cashier", "01");
        if (cashierBean != null && cashierBean.getOrderInfo() != null && !TextUtils.isEmpty(cashierBean.getOrderInfo().getOrderType())) {
            params.put("orderType", cashierBean.getOrderInfo().getOrderType());
        }
        return params;
    }

    /**
     * Same base map as commonPageParams, with eleid filled in instead of left empty.
     */
    private Map<String, String> cancelUnfreezeParams() {
        Map<String, String> params = commonPageParams();
        params.put("eleid", "pit20200220130303095");
        return params;
    }

    private Map<String, String> confirmUnfreezeParams() {
        Map<String, String> params = commonPageParams();
        params.put("eleid", "pit20200220140425376");
        return params;
    }

    /**
     * Handles the no-card query result. On success it either shows the unfreeze dialog or forwards
     * cashierBean to QPayFirstActivity, and on any failure it unlocks the list.
     */
    public class QueryResponseListener implements NetDataListener<SignedResponse> {

        @Override
        public void onResponse2(SignedResponse baseResultResponse) {
            // needRefresh is restored before the validity check, so a later onResume unlocks the
            // list even when this response is dropped.
            needRefresh = true;
            // If the activity or this fragment is no longer usable, the response is dropped
            // without touching views.
            if (ActivityUtils.isActivityOrFragmentInvalid(sheetActivity, PayChannelFragment.this)) {
                return;
            }
            if (baseResultResponse == null) {
                onQueryError("", PayResourceUtils.getString3(R.string.paysdk2_server_wrong));
                return;
            }
            // The payload is cast up front, but it is only read in the "0000" branch, which the
            // code treats as query success.
            NoCardResponseInfoBean responseInfoBean = (NoCardResponseInfoBean) baseResultResponse.getPayload();
            if ("0000".equals(baseResultResponse.getResponseCode())) {//查询成功 进入 无卡支付
                Intent intent = new Intent(sheetActivity, QPayFirstActivity.class);
                // When the unfreeze dialog is shown, the list is unlocked and QPayFirstActivity is
                // not started.
                if (showUnfreezeDialog(responseInfoBean.getUnfreezeInfo())) {
                    onQueryError("", "");
                    return;
                }
                //保存无卡支付相关的内容
                cashierBean.setAddCardShowCashierStamp(responseInfoBean.getAddCardShowCashierStamp());
                cashierBean.setAddCardTipsLabel(responseInfoBean.getAddCardTipsLabel());
                cashierBean.setNoCardAddCardInfo(responseInfoBean.getNoCardAddCardInfo());
                cashierBean.setNoCardBankInfo(responseInfoBean.getNoCardBankInfo());
                cashierBean.setNoCardIdInfo(responseInfoBean.getNoCardIdInfo());
                cashierBean.setUnfreezeInfo(responseInfoBean.getUnfreezeInfo());
                cashierBean.setJumpNoCardAddCard(responseInfoBean.getJumpNoCardAddCard());
                intent.putExtra("cashierBean", cashierBean);
                intent.putExtra("noCardResponseInfoBean", responseInfoBean);
                // The activity is started only while this fragment is still attached.
                if (getActivity() != null) {
                    getActivity().startActivity(intent);
                }
            } else {
                // Any non-"0000" code only unlocks the list; the code and message are passed but
                // not shown.
                String code = baseResultResponse.getResponseCode();
                String msg = baseResultResponse.getResponseMsg();
                onQueryError(code, msg);
            }
        }

    }

    /**
     * Returns false without showing anything when the info, its URL or its message is missing.
     * Otherwise it shows a non-cancelable dialog with the message and returns true. The left
     * button records analytics and dismisses the dialog. The right button dismisses it and opens
     * the unfreeze URL through SNFundUnfreezeManager, whose result callback does nothing.
     */
    public boolean showUnfreezeDialog(UnfreezeInfo unfreezeInfo) {
        if (unfreezeInfo == null || TextUtils.isEmpty(unfreezeInfo.getUnfreezeUrl()) ||
                TextUtils.isEmpty(unfreezeInfo.getUnfreezeMsg())) {
            return false;
        }
        AnalyticsHelper.updateStatistics(commonPageParams());
        final Activity activity = getActivity();

        // 设置弹层参数
        Bundle bundle = new Bundle();
        bundle.putBoolean("isCancelable", false);
        CustomDialog2.setLeftBtnText(bundle, R.string.paysdk_card_sign_dialog_exit);
        CustomDialog2.setRightBtnText(bundle, R.string.paysdk_dialog_user_unfreeze);
        CustomDialog2.setBackgroundRes(bundle, R.drawable.paysdk_bg_buttongray_normal);
        CustomDialog2.setContent(bundle, unfreezeInfo.getUnfreezeMsg());
        CustomDialog2.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsHelper.initStatistics(confirmUnfreezeParams());
                CustomDialog2.dismissDialog();
            }
        });
        CustomDialog2.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsHelper.initStatistics(cancelUnfreezeParams());
                CustomDialog2.dismissDialog();
                SNFundUnfreezeManager.getInstance().startUnfreezeH5(activity,
                        unfreezeInfo.getUnfreezeUrl(), new SNFundUnfreezeManager.FundUnfreezeListener() {
                            @Override
                            public void onResult(KernelConfig.CashierResult result) {

                            }
                        });
            }
        });
        CustomDialog2.showDialog(getFragmentManager(), bundle);
        return true;
    }

    /**
     * Base analytics map for the unfreeze dialog; eleid starts empty and the cancel and confirm
     * builders overwrite it.
     */
    public Map<String, String> commonPageParams() {
        Map<String, String> params = new HashMap<>();
        params.put("pageid", "JR010101003100010001");
        params.put("modid", "div20200220130112235");
        params.put("eleid", "");
        return params;
    }
}
