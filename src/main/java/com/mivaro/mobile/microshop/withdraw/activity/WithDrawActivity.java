/*
 * Shows the withdrawal account and balance and controls whether the withdraw button can be used.
 * Each onResume starts an account query (task id 8758). Its success fills in the name and account,
 * uses the authorised phone to decide whether withdrawing is allowed, and only then starts the
 * balance query (task id 8772). onNetResult routes both responses by task id. The balance step
 * keeps the button enabled only if the account step left it clickable and the balance is at least
 * 1, so the two queries must run in that order. The withdraw button passes the phone and the shown
 * amount to the confirm screen.
 */
package com.mivaro.mobile.microshop.withdraw.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.config.AppConfig;
import com.mivaro.mobile.microshop.base.widget.ProductNavigator;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.utils.StatusBarUtils;
import com.mivaro.mobile.microshop.utils.StatusBarUtil2;
import com.mivaro.mobile.microshop.withdraw.model.AccountInfo;
import com.mivaro.mobile.microshop.withdraw.model.BalanceInfo;
import com.mivaro.mobile.microshop.withdraw.task.AccountInfoTask;
import com.mivaro.mobile.microshop.withdraw.task.BalanceTask;
import com.mivaro.service.ebuy.utils.routerUtil.PageRouterUtils;

public class WithDrawActivity extends SuningActivity implements View.OnClickListener {
    public static ChangeQuickRedirect quickRedirect;
    /**
     * Set to this activity in initViews; used for resources and navigation.
     */
    private Context context;
    private RelativeLayout bindPhoneLayout;
    private TextView nameView;
    private TextView accountView;
    private TextView tipsView;
    private TextView moneyView;
    private TextView proceedBindView;
    private Button withdrawButton;
    /**
     * Account string from the intent, shown unchanged in accountView.
     */
    private String encryAccount;
    /**
     * Authorised phone from the last account query; while it is empty or null withdrawing stays
     * disabled, and it is checked again on click.
     */
    private String authPhone;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, quickRedirect, false, 16864, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // From Lollipop the status bar is drawn white. From M its icons are drawn dark and content
        // lays out beneath it, which is why the header is pushed down by the status bar height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.WHITE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        }
        setContentView(R.layout.activity_withdraw, true);
        setSatelliteMenuVisible(false);
        setHeaderBackgroundColor(getResources().getColor(R.color.white));
        setHeaderTitle(getResources().getString(R.string.withdraw_title));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setHeaderMargin(0, StatusBarUtils.getStatusBarHeight((Context) this), 0, 0);
        }
        if (StatusBarUtil2.isDarkModeSupported()) {
            StatusBarUtil2.setDarkStatusBar(this, true);
        }
        // Extras are read before the views are set up; the account text is only displayed later,
        // in showAccountInfo.
        readIntentExtras();
        initViews();
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 16865, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Querying on every resume refreshes the account and balance each time the user returns to
        // this screen.
        super.onResume();
        // 账户验证，查询账户信息
        requestAccountInfo();
    }

    // 读取加密后的提现账号
    private void readIntentExtras() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 16866, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (getIntent() == null) {
            return;
        }
        encryAccount = getIntent().getStringExtra("withdrawEncryAccount");
    }

    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 16867, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        context = this;
        nameView = (TextView) findViewById(R.id.withdraw_name);
        accountView = (TextView) findViewById(R.id.withdraw_account);
        tipsView = (TextView) findViewById(R.id.tv_withdraw_tips);
        moneyView = (TextView) findViewById(R.id.tv_withdraw_money);
        withdrawButton = (Button) findViewById(R.id.btn_withdraw);
        bindPhoneLayout = (RelativeLayout) findViewById(R.id.layout_bind_phone);
        proceedBindView = (TextView) findViewById(R.id.proceed_phone_bind);
        // 默认不可点击
        withdrawButton.setOnClickListener(null);
        proceedBindView.setOnClickListener(this);
    }

    // 开始账户信息查询
    private void requestAccountInfo() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 16868, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        AccountInfoTask task = new AccountInfoTask();
        // onNetResult uses this id to tell the response from the balance one; it must match case
        // 8758 there.
        task.setId(8758);
        executeNetTask(task);
    }

    // 开始查询余额
    private void requestBalance() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 16869, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        BalanceTask task = new BalanceTask();
        // Must match case 8772 in onNetResult.
        task.setId(8772);
        executeNetTask(task);
    }

    private void showAccountInfo(AccountInfo accountInfo) {
        if (PatchProxy.proxy(new Object[]{accountInfo}, this, quickRedirect, false, 16870,
                new Class[]{AccountInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        // Called only with a non-null AccountInfo, as checked in onNetResult. An empty authPhone
        // disables the button here, which also makes showBalanceInfo keep it disabled.
        authPhone = accountInfo.getAuthPhone();
        nameView.setText(accountInfo.getName());
        accountView.setText(encryAccount);
        // 已有授权手机号则隐藏绑定提示并允许提现；否则显示绑定提示并禁止提现。
        if (!TextUtils.isEmpty(authPhone)) {
            bindPhoneLayout.setVisibility(View.GONE);
            enableWithdraw();
        } else {
            bindPhoneLayout.setVisibility(View.VISIBLE);
            disableWithdraw();
        }
    }

    private void showBalanceInfo(BalanceInfo balanceInfo) {
        if (PatchProxy.proxy(new Object[]{balanceInfo}, this, quickRedirect, false, 16871,
                new Class[]{BalanceInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        // An empty balance leaves moneyView showing its previous text.
        String balance = balanceInfo.getBalance();
        if (!TextUtils.isEmpty(balance)) {
            moneyView.setText(balance);
        }
        // Used amounts of 10000 or more are shown in units of ten thousand: "25000" becomes 2.5
        // followed by the fragment_home_item_good_ten_thousand string, while "9999" is shown as
        // is. The result fills the withdraw_tips format string.
        if (!TextUtils.isEmpty(balanceInfo.getUsedAmount())) {
            String used = balanceInfo.getUsedAmount();
            String show = used;
            if (Float.parseFloat(used) >= 10000) {
                float tenThousand = Float.parseFloat(used) / 10000;
                StringBuilder sb = new StringBuilder();
                sb.append(tenThousand);
                sb.append(context.getString(R.string.fragment_home_item_good_ten_thousand));
                show = sb.toString();
            }
            tipsView.setText(String.format(context.getString(R.string.withdraw_tips), show));
        }
        // isClickable is false when showAccountInfo found no authorised phone, so the balance
        // cannot re-enable the button then. Otherwise a balance of "1" or more enables it and
        // "0.5" disables it.
        if (withdrawButton.isClickable() && !TextUtils.isEmpty(balance) && Float.parseFloat(balance) >= 1) {
            enableWithdraw();
        } else {
            disableWithdraw();
        }
    }

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        if (PatchProxy.proxy(new Object[]{task, result}, this, quickRedirect, false, 16873,
                new Class[]{SuningJsonTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onNetResult(task, result);
        if (task == null || result == null) {
            return;
        }
        // Responses are matched by the ids set in requestAccountInfo and requestBalance; any other
        // id is ignored.
        int id = task.getId();
        switch (id) {
            case 8758:
                // 账号查询
                if (result.isSuccess()) {
                    if (result.getData() != null && result.getData() instanceof AccountInfo) {
                        AccountInfo accountInfo = (AccountInfo) result.getData();
                        showAccountInfo(accountInfo);
                        // The balance is requested only after the account is shown, so the
                        // clickable state it reads has already been set. A success whose data is
                        // not an AccountInfo requests nothing.
                        requestBalance();
                    }
                } else {
                    // A failed account query disables withdrawing; a failed balance query changes
                    // nothing.
                    disableWithdraw();
                }
                break;
            case 8772:
                // 余额查询
                if (result.isSuccess()) {
                    if (result.getData() != null && result.getData() instanceof BalanceInfo) {
                        BalanceInfo balanceInfo = (BalanceInfo) result.getData();
                        showBalanceInfo(balanceInfo);
                    }
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, quickRedirect, false, 16874, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_withdraw:
                // The amount is read back from moneyView, which holds the last balance shown. The
                // tap does nothing unless that amount is above 1 and an authorised phone is known;
                // otherwise this screen closes after opening the confirm screen.
                String money = moneyView.getText().toString();
                if (TextUtils.isEmpty(money) || !(Float.parseFloat(money) > 1) || TextUtils.isEmpty(authPhone)) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("withdrawAuthPnone", authPhone);
                bundle.putString("withdrawMoney", money);
                new ProductNavigator(context).toWithdrawConfirm(bundle);
                finish();
                break;
            case R.id.proceed_phone_bind:
                // Opens the web page at WEB_HOST plus this path through the page router, for
                // binding a phone.
                PageRouterUtils.homeBtnForward(AppConfig.WEB_HOST + "staticRes/web/accountManage/maintain.web.html");
                break;
            default:
                break;
        }
    }

    private void disableWithdraw() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 16875, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // setOnClickListener switches clickability on, so setClickable(false) must come after it
        // for the disabled state to hold.
        withdrawButton.setBackground(context.getResources().getDrawable(R.drawable.withdraw_btn_unenable));
        withdrawButton.setOnClickListener(null);
        withdrawButton.setClickable(false);
    }

    private void enableWithdraw() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 16876, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The clickable flag set here is the state that showBalanceInfo reads.
        withdrawButton.setBackground(context.getResources().getDrawable(R.drawable.withdraw_btn_enable));
        withdrawButton.setOnClickListener(this);
        withdrawButton.setClickable(true);
    }

    @Override
    public String getStatisticsTitle() {
        return "WithDrawActivity";
    }
}
