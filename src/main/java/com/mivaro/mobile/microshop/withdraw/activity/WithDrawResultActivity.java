/*
 * Submits a withdrawal and shows its outcome. A fresh start reads the amount from the intent and
 * sends a WithdrawTask (id 8768). onNetResult passes a WithdrawResult to showResult, which draws
 * the success layout only for status "1" and otherwise falls back to showFailure. The shown status
 * and balance are saved in onSaveInstanceState; on recreation they are rebuilt into a
 * WithdrawResult and drawn again without sending another request. The only action button closes
 * the screen.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.utils.StatusBarUtils;
import com.mivaro.mobile.microshop.utils.StatusBarUtil2;
import com.mivaro.mobile.microshop.withdraw.model.WithdrawResult;
import com.mivaro.mobile.microshop.withdraw.task.WithdrawTask;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class WithDrawResultActivity extends SuningActivity implements View.OnClickListener {
    public static ChangeQuickRedirect quickRedirect;
    private Context context;
    private ImageView resultIcon;
    private TextView resultTitle;
    private TextView balanceView;
    private TextView noticeView;
    private TextView actionButton;
    // The outcome shown, kept so that a recreated screen shows it again instead of withdrawing
    // again; null until an outcome is shown.
    private String shownStatus;
    /**
     * Balance paired with shownStatus; it can be null even when a status is kept.
     */
    private String shownBalance;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, quickRedirect, false, 16877, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_with_draw_result, true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.WHITE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        }
        setSatelliteMenuVisible(false);
        setHeaderBackgroundColor(getResources().getColor(R.color.white));
        setHeaderTitle(getResources().getString(R.string.withdraw_title));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setHeaderMargin(0, StatusBarUtils.getStatusBarHeight((Context) this), 0, 0);
        }

        if (StatusBarUtil2.isDarkModeSupported()) {
            StatusBarUtil2.setDarkStatusBar(this, true);
        }
        initViews();
        // Only a fresh start sends the withdrawal. A saved state that holds "status" redraws the
        // saved outcome; one without it, recreated before any outcome was shown, sends nothing and
        // draws nothing.
        if (savedInstanceState == null) {
            readWithdrawMoney();
        } else if (savedInstanceState.containsKey("status")) {
            Map<String, String> shown = new HashMap<>();
            shown.put("status", savedInstanceState.getString("status"));
            shown.put("balance", savedInstanceState.getString("balance"));
            // The saved pair goes through showResult, the same path a network result takes.
            showResult(new WithdrawResult(new JSONObject(shown)));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nothing is saved until an outcome is shown; showFailure sets shownStatus to "" so that a
        // failure is saved as well.
        if (shownStatus != null) {
            outState.putString("status", shownStatus);
            outState.putString("balance", shownBalance);
        }
    }

    private void readWithdrawMoney(){
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 16878, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        String money = getIntent().getStringExtra("withdrawMoney");
        // A missing or empty amount shows the failure layout without sending a request.
        if (!TextUtils.isEmpty(money)) {
            queryWithdrawResult(money);
        } else {
            showFailure();
        }
    }

    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 16879, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        context = this;
        resultIcon = (ImageView) findViewById(R.id.iv_withdraw_result);
        resultTitle = (TextView) findViewById(R.id.tv_withdraw_result);
        balanceView = (TextView) findViewById(R.id.tv_account_balance);
        noticeView = (TextView) findViewById(R.id.tv_withdraw_notice);
        actionButton = (TextView) findViewById(R.id.tv_withdraw_btn);
        actionButton.setOnClickListener(this);
    }

    // 获取提现结果
    private void queryWithdrawResult(String money) {
        if (PatchProxy.proxy(new Object[]{money}, this, quickRedirect, false, 16880, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        WithdrawTask task = new WithdrawTask();
        // Sends the customer number from the user service and the amount as received from the
        // intent; id 8768 routes the response in onNetResult.
        task.setParams(getUserService().getCustNum(), money);
        task.setLoadingType(1);
        task.setId(8768);
        executeNetTask(task);
    }

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        if (PatchProxy.proxy(new Object[]{task, result}, this, quickRedirect, false, 16881,
                new Class[]{SuningJsonTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onNetResult(task, result);
        if (task == null || result == null) {
            return;
        }
        int id = task.getId();
        if (id == 8768) {
            // Data that is not a WithdrawResult shows the failure layout.
            if (result.getData() != null && result.getData() instanceof WithdrawResult) {
                WithdrawResult queryResult = (WithdrawResult) result.getData();
                showResult(queryResult);
            } else {
                showFailure();
            }
        }
    }

    private void showResult(WithdrawResult queryResult){
        if (PatchProxy.proxy(new Object[]{queryResult}, this, quickRedirect, false, 16882, new Class[]{WithdrawResult.class}, Void.TYPE).isSupported) {
            return;
        }
        // Stored before drawing so that onSaveInstanceState saves what this call shows. An empty
        // status goes to showFailure, and so does any status other than "1", such as "0".
        shownStatus = queryResult.getStatus();
        shownBalance = queryResult.getBalance();
        if(TextUtils.isEmpty(queryResult.getStatus())){
            showFailure();
        } else {
            if (TextUtils.equals(queryResult.getStatus(), "1")) {
                resultIcon.setImageResource(R.mipmap.icon_withdraw_success);
                resultTitle.setText(context.getResources().getString(R.string.withdraw_successful_text));
                balanceView.setVisibility(View.VISIBLE);
                // With an empty balance, balanceView stays visible with its existing text.
                if (!TextUtils.isEmpty(queryResult.getBalance())) {
                    balanceView.setText(new StringBuilder(context.getResources().getString(R.string.withdraw_successful_account_balance))
                            .append(context.getResources().getString(R.string.home_global_yuan))
                            .append(queryResult.getBalance()));
                }
                noticeView.setText(context.getResources().getString(R.string.withdraw_successful_notice));
                actionButton.setText(context.getResources().getString(R.string.withdraw_success));
            } else {
                showFailure();
            }
        }
    }

    private void showFailure(){
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 16883, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Keeps a status already set by showResult; only a null one becomes "", so
        // onSaveInstanceState still records that an outcome was shown.
        if (shownStatus == null) {
            shownStatus = "";
        }
        resultIcon.setImageResource(R.mipmap.icon_withdraw_fail);
        resultTitle.setText(context.getResources().getString(R.string.withdraw_failed_text));
        // INVISIBLE hides the balance row but keeps its space, while GONE removes the notice row
        // from the layout.
        balanceView.setVisibility(View.INVISIBLE);
        noticeView.setVisibility(View.GONE);
        actionButton.setText(context.getResources().getString(R.string.withdraw_try_again));
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, quickRedirect, false, 16884, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // On both success and failure this button only closes the screen.
        if (v.getId() == R.id.tv_withdraw_btn) {
            finish();
        }
    }

    @Override
    public String getStatisticsTitle() {
        return null;
    }
}
