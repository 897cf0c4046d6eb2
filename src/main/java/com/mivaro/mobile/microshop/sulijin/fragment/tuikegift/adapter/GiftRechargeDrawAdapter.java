/*
 * Floor cell that shows the gift account balance and wires four tap targets: create a gift,
 * recharge, withdraw and capital details. bindViewHolder captures the views and calls
 * initViewData, which dims the create button when the balance from setAccountInfo is below the
 * cached minimum and reloads the minimum for the tips text. onClick first checks the on/off
 * switches in the cached config. Each action except capital details then waits on an asynchronous
 * AutonymAuthTask or user-info query, whose result decides between routing onward and a toast.
 * Creating a gift also reloads the minimum and compares it with the balance before navigating.
 */
package com.mivaro.mobile.microshop.sulijin.fragment.tuikegift.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivaro.mobile.components.base.toast.SuningToaster;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.login.util.AmountFormatter;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.router.MicroshopRouter;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.home.bean.BaseBean;
import com.mivaro.mobile.microshop.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.microshop.home.interfaces.IResultListener;
import com.mivaro.mobile.microshop.mine.controller.MemberIDController;
import com.mivaro.mobile.microshop.popularize.utils.PriceUtils;
import com.mivaro.mobile.microshop.sulijin.cache.CashGiftCache;
import com.mivaro.mobile.microshop.sulijin.fragment.tuikegift.bean.AccountBean;
import com.mivaro.mobile.microshop.sulijin.fragment.tuikegift.bean.GiftMenuBean;
import com.mivaro.mobile.microshop.sulijin.fragment.tuikegift.bean.SgmConfigBean;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.mobile.microshop.withdraw.bean.AccountVerifyInfo;
import com.mivaro.mobile.microshop.withdraw.task.AutonymAuthTask;
import com.mivaro.service.ebuy.service.user.model.UserInfo;

/**
 * Views are kept in fields rather than read from the holder each time, so every method acts on the
 * most recently bound row. The activity field comes from BaseFloorCell and is set in the
 * constructor.
 */
public class GiftRechargeDrawAdapter extends BaseFloorCell<BaseBean> implements View.OnClickListener {

    /**
     * Supplies the minimum balance for creating a gift and the pay switch. It may be null when the
     * cache had nothing, which blocks recharge and makes the balance check false.
     */
    private SgmConfigBean giftInfo;
    /**
     * Balance source, null until setAccountInfo. While it is null, initViewData leaves the views
     * untouched and checkBalanceEnough returns false.
     */
    private AccountBean accountInfo;
    private TextView giftAmountView;
    /**
     * Feature switches: a value of "0" for create, investMoney or withdraw turns that action off.
     */
    private GiftMenuBean config;

    /**
     * These views stay null until bindViewHolder runs. initViewData dereferences them, so it must
     * only run after binding.
     */
    private View createView;
    private TextView tipsView;

    /**
     * giftInfo and config are cache snapshots taken at construction. setGiftInfo and the reload
     * before creating a gift replace giftInfo, and config is never refreshed.
     */
    public GiftRechargeDrawAdapter(BaseBean data, SuningActivity act) {
        super(data);
        this.activity = act;
        config = CashGiftCache.getInstance().getConfig();
        giftInfo = CashGiftCache.getInstance().getQueryStandard();
    }

    /**
     * Only stores the value: the views pick it up on the next bindViewHolder, not here.
     */
    public void setAccountInfo(AccountBean accountInfo) {
        this.accountInfo = accountInfo;
        SuningLog.i("Morgan", "--GiftRechargeDrawAdapter--setData---111--");
    }

    private void initViewData() {
        SuningLog.i("Morgan", "--GiftRechargeDrawAdapter--initViewData---111--");
        if (accountInfo != null) {
            SuningLog.i("Morgan", "--GiftRechargeDrawAdapter--initViewData---accountAmount--:" + accountInfo.getAccountAmount());
            SuningLog.i("Morgan", "--GiftRechargeDrawAdapter--initViewData---giftAmountTV--:" + giftAmountView);
            // The dimming uses the giftInfo held at this moment, because the reload below updates
            // only the tips text and not this field.
            boolean canCreate = checkBalanceEnough();
            if (!canCreate) {
                // Half alpha is only visual: the click listener stays attached, and a tap still
                // re-checks the balance before creating. For example, a balance of "30.00" against
                // a minimum of "50" gives false and 0.5.
                createView.setAlpha(0.5f);
            } else {
                createView.setAlpha(1);
            }
            giftAmountView.setText(PriceUtils.formatPrice(accountInfo.getAccountAmount()));
            // The reloaded minimum is not stored in giftInfo. When it comes back empty, the tips
            // text stays as inflated.
            CashGiftCache.loadQueryStandard(new IResultListener<SgmConfigBean>() {
                @Override
                public void onResult(SgmConfigBean data) {
                    String needAmt = data.getMinActiveValue();
                    if (!TextUtils.isEmpty(needAmt))
                    tipsView.setText("创建苏礼金需≧"+ PriceUtils.formatPrice(needAmt)+"元");
                }
            });

        }
    }

    @Override
    public void release() {

    }

    @Override
    public int getViewType() {
        SuningLog.i("Morgan", "--GiftRechargeDrawAdapter--getItemType---");
        // Fixed type value 1 for this cell.
        return 0x0001;
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        SuningLog.i("Morgan", "--GiftRechargeDrawAdapter--onCreateViewHolder---");
        // Passing the parent with attachToRoot false gives the row its layout params without
        // attaching it, leaving attachment to the list.
        View itemView = LayoutInflater.from(activity).inflate(R.layout.item_gift_recharge_draw, parent, false);
        return new FloorViewHolder(itemView);
    }

    @Override
    public void bindViewHolder(FloorViewHolder holder, int position) {
        SuningLog.i("Morgan", "--GiftRechargeDrawAdapter--onBindViewHolder---");

        // All three views used by initViewData are captured here, before it is called at the end
        // of this method.
        createView = holder.getView(R.id.gift_create);
        tipsView = (TextView) holder.getView(R.id.gift_create_tips);

        // One listener (this) serves all four targets, and onClick tells them apart by view id.
        createView.setOnClickListener(this);
        holder.getView(R.id.gift_draw_capital_details).setOnClickListener(this);
        holder.getView(R.id.recharge_layout).setOnClickListener(this);
        holder.getView(R.id.gift_draw_layout).setOnClickListener(this);

        giftAmountView = (TextView) holder.getView(R.id.gift_amount);
        initViewData();
    }


    public void setGiftInfo(SgmConfigBean giftInfo) {
        this.giftInfo = giftInfo;
    }

    public void openRechargePage() {
        // Routes with a fixed id and an empty parameter; the two methods below follow the same
        // pattern with their own ids.
        MicroshopRouter.getRouter().route(0, 3050, "");
    }

    public void openWithdrawPage() {
        MicroshopRouter.getRouter().route(0, 3049, "");
    }

    public void openCapitalDetails() {
        MicroshopRouter.getRouter().route(0, 3051, "");
    }


    private boolean checkBalanceEnough() {
        if (accountInfo == null) return false;
        String availableAmount = accountInfo.getAccountAmount();
        boolean canCreate = false;
        try {
            // Both strings must be non-empty and parse as doubles. For example, balance "120.5"
            // against minimum "100" gives true. A non-numeric string, or a null giftInfo, throws
            // inside the try, and the empty catch leaves the result false.
            if (!TextUtils.isEmpty(availableAmount) && !TextUtils.isEmpty(giftInfo.getMinActiveValue()) && Double.valueOf(availableAmount) >= Double.valueOf(giftInfo.getMinActiveValue())){
                canCreate = true;
            }
        } catch (Exception e) {
        }
        return canCreate;
    }

    private void checkBalanceThenCreateGift() {
        CashGiftCache.loadQueryStandard(new IResultListener<SgmConfigBean>() {
            @Override
            public void onResult(SgmConfigBean data) {
                // The reload result replaces the giftInfo field used by the comparison and fills
                // the toast amount.
                giftInfo = data;
                // Reached only after checkAuditThenRun in onClick has let the action through.
                if (checkBalanceEnough()) {
                    new IntentNavigator(activity).goToCreateCashGiftDefault();
                } else {
                    // The amount in the toast comes from the fresh data, which is the same value
                    // just compared.
                    SuningToaster.showMessage(activity, "您的苏礼金账户余额不足"+AmountFormatter.format(data.getMinActiveValue())+"元" + "无法创建，请先去苏礼金模块充值吧");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.gift_create:
                UnionStatisticsUtil.track(new CommodityDetail2.Builder("A4wAZkaaAA", "tklj", "cjlj").build(), true);
                // A null config does not block creation; only an explicit "0" does. Withdraw below
                // follows the same rule.
                if (config != null && TextUtils.equals("0", config.getCreate())){
                    SuningToaster.showMessage(activity, "创建礼金功能暂不可用，正在紧急修复中");
                    return;
                }
                checkAuditThenRun(new Runnable() {
                    @Override
                    public void run() {
                        checkBalanceThenCreateGift();
                    }
                });
                break;
            case R.id.recharge_layout:
                UnionStatisticsUtil.track(new CommodityDetail2.Builder("A4wAZkaaAA", "tklj", "cz").build(), true);
                // Recharge is stricter than create and withdraw. Both config and giftInfo must be
                // present, and either switch set to "0" shows the same busy toast.
                if (config == null || giftInfo == null) {
                    SuningToaster.showMessage(activity, "活动火爆，请稍后重试");
                    return;
                }
                if (TextUtils.equals("0", config.getInvestMoney()) || TextUtils.equals("0",giftInfo.getEnablePay())){
                    SuningToaster.showMessage(activity, "活动火爆，请稍后重试");
                    return;
                }
                checkAuditThenRecharge();
                break;
            case R.id.gift_draw_layout:
                UnionStatisticsUtil.track(new CommodityDetail2.Builder("A4wAZkaaAA", "tklj", "tx").build(), true);
                if (config != null && TextUtils.equals("0", config.getWithdraw())){
                    SuningToaster.showMessage(activity, "提现功能暂不可用，正在紧急修复中");
                    return;
                }
                checkMemberForWithdraw();
                break;
            case R.id.gift_draw_capital_details:
                UnionStatisticsUtil.track(new CommodityDetail2.Builder("A4wAZkaaAA", "tklj", "zjmx").build(), true);
                openCapitalDetails();
                break;
        }

    }


    private void checkMemberForWithdraw() {
        // The lambda receives the UserInfo from MemberIDController asynchronously and passes it to
        // handleUserInfo.
        MemberIDController.getInstance().queryUserInfo2((SuningActivity) activity, info -> handleUserInfo(info));
    }

    private void handleUserInfo(UserInfo info) {
        // An orgUserType of "1" opens withdraw directly and skips the verification request.
        if (info != null && TextUtils.equals("1", info.orgUserType)) {
            openWithdrawPage();
        } else {
            AutonymAuthTask authTask = new AutonymAuthTask();
            authTask.setLoadingType(0);
            authTask.setOnResultListener(new SuningNetTask.OnResultListener() {
                @Override
                public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                    // A failed request, or data that is not an AccountVerifyInfo, gives neither a
                    // toast nor navigation; the same holds in the two methods below.
                    if (result.isSuccess() && result.getData() instanceof AccountVerifyInfo) {
                        AccountVerifyInfo accountVerifyInfo = (AccountVerifyInfo) result.getData();
                        // Withdraw needs status "0", and every other status, including "2", gets
                        // the toast asking to complete account info. Recharge and create, by
                        // contrast, block only on "2".
                        if (TextUtils.equals(accountVerifyInfo.getIsAuthentication(), "0")) {
                            openWithdrawPage();
                        } else if (TextUtils.equals(accountVerifyInfo.getIsAuthentication(), "2")) {
                            SuningToaster.showMessage(activity, "请您前往“我的-我的工具-设置-账户管理”模块完善信息，等待审核通过");
                        } else {
                            SuningToaster.showMessage(activity, "请您前往“我的-我的工具-设置-账户管理”模块完善信息，等待审核通过");
                        }
                    }
                }
            });
            authTask.execute();
        }

    }

    private void checkAuditThenRecharge(){
        AutonymAuthTask authTask = new AutonymAuthTask();
        authTask.setLoadingType(0);
        authTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (result.isSuccess() && result.getData() instanceof AccountVerifyInfo) {
                    AccountVerifyInfo accountVerifyInfo = (AccountVerifyInfo) result.getData();
                    // Only "2" blocks here: for example, "0" or "1" both go on to
                    // openRechargePage.
                    if (TextUtils.equals(accountVerifyInfo.getIsAuthentication(), "2")) {
                        SuningToaster.showMessage(activity, "请您前往“我的-我的工具-设置-账户管理”模块完善信息，等待审核通过");
                    } else {
                        openRechargePage();
                    }
                }
            }
        });
        authTask.execute();
    }

    /**
     * General form of checkAuditThenRecharge in which the action runs inside the task callback. A
     * null runnable makes a passing check do nothing.
     */
    private void checkAuditThenRun(Runnable runnable){
        AutonymAuthTask authTask = new AutonymAuthTask();
        authTask.setLoadingType(0);
        authTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (result.isSuccess() && result.getData() instanceof AccountVerifyInfo) {
                    AccountVerifyInfo accountVerifyInfo = (AccountVerifyInfo) result.getData();
                    if (TextUtils.equals(accountVerifyInfo.getIsAuthentication(), "2")) {
                        SuningToaster.showMessage(activity, "请您前往“我的-我的工具-设置-账户管理”模块完善信息，等待审核通过");
                    } else {
                        if (runnable != null)
                            runnable.run();
                    }
                }
            }
        });
        authTask.execute();
    }
}
