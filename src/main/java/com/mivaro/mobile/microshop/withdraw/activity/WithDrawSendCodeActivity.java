/*
 * Runs the screen that confirms a withdrawal with a verification code tied to the phone number
 * passed in the launching intent. onCreate styles the status bar and header, then reads the amount
 * and phone from the intent before binding the views that show them. Tapping the send button fires
 * one request tagged 8760 and starts a 60-second countdown on the handler that keeps the button
 * disabled. Typing a code enables the withdraw button, whose tap fires a request tagged 8761.
 * onNetResult routes both replies by that tag, and a verified code opens the withdraw screen with
 * the amount.
 */
package com.mivaro.mobile.microshop.withdraw.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningToast;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.base.widget.ProductNavigator;
import com.mivaro.mobile.microshop.utils.StatusBarUtils;
import com.mivaro.mobile.microshop.utils.StatusBarUtil2;
import com.mivaro.mobile.microshop.withdraw.model.WithdrawResponse;
import com.mivaro.mobile.microshop.withdraw.task.VerifyCodeRequest;
import com.mivaro.mobile.microshop.withdraw.task.SendCodeRequest;

/**
 * Description : 提现确认
 */
public class WithDrawSendCodeActivity extends SuningActivity implements View.OnClickListener {
    /**
     * Read by every PatchProxy.proxy guard in this class; when the guard reports isSupported, a
     * patch has handled the call and the method returns without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
private TextView moneyText, tipsText;
    private EditText authCodeInput;
    private Button sendCodeButton;
    private Button withdrawButton;
    /**
     * Both come from intent extras and stay null if the intent is missing or lacks them;
     * withdrawMoney is forwarded to the next screen after a successful verification.
     */
    private String withdrawMoney, withdrawAuthPhone;
    /**
     * Set to this in initViews; showToast and every string lookup go through it, so they only work
     * once initViews has run.
     */
    private Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 16885, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // From API 21 the status bar is painted white; from API 23 the light-status-bar flag gives
        // dark icons on it, and layout-fullscreen lets content draw beneath the bar.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.WHITE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        }
        setContentView(R.layout.activity_withdraw_sendcode, true);
        setSatelliteMenuVisible(false);
        setHeaderBackgroundColor(getResources().getColor(R.color.white));
        setHeaderTitle(getResources().getString(R.string.withdraw_title));
        // Because the layout draws under the status bar, the header is pushed down by the bar's
        // height so the two do not overlap.
        if (Build.VERSION.SDK_INT >= 21) {
            setHeaderMargin(0, StatusBarUtils.getStatusBarHeight((Context) this), 0, 0);
        }
        if (StatusBarUtil2.isDarkModeSupported()) {
            StatusBarUtil2.setDarkStatusBar(this, true);
        }
        // Order matters: initViews reads withdrawMoney and withdrawAuthPhone, so the intent must
        // be read first.
        loadIntentData();
        initViews();
    }

    private void loadIntentData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16886, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (getIntent() == null) {
            return;
        }
        withdrawMoney = getIntent().getStringExtra("withdrawMoney");
        withdrawAuthPhone = getIntent().getStringExtra("withdrawAuthPnone");
    }

    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16887, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        context = this;
        moneyText = (TextView) findViewById(R.id.tv_sendcode_money);
        tipsText = (TextView) findViewById(R.id.tv_sendcode_tips);
        authCodeInput = (EditText) findViewById(R.id.et_withdraw_authcode);
        sendCodeButton = (Button) findViewById(R.id.btn_sendcode);
        withdrawButton = (Button) findViewById(R.id.btn_sendcode_withdraw);

        authCodeInput.addTextChangedListener(authCodeWatcher);
        sendCodeButton.setOnClickListener(this);
        // The withdraw button starts with no listener, so taps do nothing until authCodeWatcher
        // sees a non-empty code.
        withdrawButton.setOnClickListener(null);

        // Shows the currency string from resources followed by the amount exactly as received.
        moneyText.setText(new StringBuilder(context.getString(R.string.home_global_yuan)).append(withdrawMoney));

        // Without a phone number the tips view keeps whatever text the layout gives it.
        if(!TextUtils.isEmpty(withdrawAuthPhone)) {
            tipsText.setText(String.format(context.getString(
                    R.string.sendcode_tips), withdrawAuthPhone));
        }
    }

    private void requestSendCode() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16888, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        SendCodeRequest task = new SendCodeRequest();
        task.setPhone(withdrawAuthPhone);
        // The id lets onNetResult tell this reply apart from the verification reply, which uses
        // 8761.
        task.setId(8760);
        executeNetTask(task);
    }

    private void verifyAuthCode(String authCode) {
        if (PatchProxy.proxy(new Object[]{authCode}, this, changeQuickRedirect, false, 16889, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        VerifyCodeRequest request = new VerifyCodeRequest();
        // Sends the same phone the code was requested for, together with the code the user typed.
        request.setParams(withdrawAuthPhone, authCode);
        request.setId(8761);
        executeNetTask(request);
    }

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        if (PatchProxy.proxy(new Object[]{task, result}, this, changeQuickRedirect, false, 16891, new Class[]{SuningJsonTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
            return;
        }
        // The superclass handler runs before the null check, so it sees every result, even ones
        // this method then ignores.
        super.onNetResult(task, result);
        if (task == null || result == null) {
            return;
        }
        switch (task.getId()) {
            case 8760:
                if (result.isSuccess()) {
                    // A successful result whose data is not a WithdrawResponse returns at once and
                    // shows no toast.
                    if (result.getData() != null && result.getData() instanceof WithdrawResponse) {
                        WithdrawResponse response = (WithdrawResponse) result.getData();
                        // Code "1" shows the success text; any other code shows the server's
                        // message if one is present; otherwise the generic failure text appears.
                        if (!TextUtils.isEmpty(response.getCode()) && TextUtils.equals("1", response.getCode())) {
                            showToast(context.getString(R.string.sendcode_sucess));
                        } else if (!TextUtils.equals("1", response.getCode()) && !TextUtils.isEmpty(response.getMessage())) {
                            showToast(response.getMessage());
                        } else {
                            showToast(context.getString(R.string.sendcode_fail));
                        }
                    } else {
                        return;
                    }
                } else {
                    showToast(context.getString(R.string.sendcode_fail));
                }
                break;
            case 8761:
                if (result.isSuccess()) {
                    // This reply's data is a plain String; "1" means the code was accepted, and
                    // any other string or a failed request shows the check-failure toast.
                    if (result.getData() != null && result.getData() instanceof String) {
                        if (TextUtils.equals("1", (String) result.getData())) {
                            Bundle bundle = new Bundle();
                            bundle.putString("withdrawMoney", withdrawMoney);
                            new ProductNavigator(context).gotoWithdraw(bundle);
                            // Finishing after navigation keeps this screen out of the back stack.
                            this.finish();
                        } else {
                            showToast(context.getString(R.string.check_code_fail));
                        }
                    } else {
                        return;
                    }
                } else {
                    showToast(context.getString(R.string.check_code_fail));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 16892, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_sendcode:
                requestSendCode();
                // The button is disabled right after the request is sent, so a second tap cannot
                // send a duplicate request while the countdown runs.
                setSendCodeButtonEnabled(false);
                Message message = countdownHandler.obtainMessage();
                // The first message goes out with no delay, so the label shows 60 at once; each
                // later step comes 1000 ms after the one before, and the count reaches 0 about 60
                // seconds later.
                message.obj = 60;
                message.what = 1;
                countdownHandler.sendMessage(message);
                break;
            case R.id.btn_sendcode_withdraw:
                // The code is trimmed before the check, so input of only spaces sends nothing,
                // even though authCodeWatcher enables the button on any untrimmed length above
                // zero.
                String authCode = authCodeInput.getText().toString().trim();
                if (!TextUtils.isEmpty(authCode)) {
                    verifyAuthCode(authCode);
                }
                break;
        }
    }

    private void showToast(String msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 16893, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        SuningToast.showMessage(context, msg);
    }

    /**
     * The state is shown by swapping the background drawable and attaching or detaching this
     * listener; setEnabled is never called.
     */
    private void setWithdrawButtonEnabled(boolean enabled) {
        // The boolean travels to the patch guard boxed as a Byte, 1 for true and 0 for false.
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16894, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (enabled) {
            withdrawButton.setBackground(context.getResources().getDrawable(R.drawable.withdraw_btn_enable));
            withdrawButton.setOnClickListener(this);
        } else {
            withdrawButton.setBackground(context.getResources().getDrawable(R.drawable.withdraw_btn_unenable));
            withdrawButton.setOnClickListener(null);
        }
    }

    private void setSendCodeButtonEnabled(boolean enabled) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16895, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (enabled) {
            sendCodeButton.setText(context.getString(R.string.sendcode));
            sendCodeButton.setBackground(context.getResources().getDrawable(R.drawable.withdraw_btn_enable));
            sendCodeButton.setOnClickListener(this);
        } else {
            // The disabled branch leaves the label alone, because the countdown handler rewrites
            // it every second.
            sendCodeButton.setBackground(context.getResources().getDrawable(R.drawable.withdraw_btn_unenable));
            sendCodeButton.setOnClickListener(null);
        }
    }

    /**
     * Created with the no-arg constructor while the activity is built, so messages run on that
     * thread's looper and may touch the views; each message of type 1 schedules the next until the
     * count runs out.
     */
    private Handler countdownHandler = new Handler() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 16897, new Class[]{Message.class}, Void.TYPE).isSupported) {
                return;
            }
            super.handleMessage(msg);
            if (msg.what == 1) {
                // For example, obj 3 sets the label with 3 and queues 2 after 1000 ms; then 2
                // queues 1, and 1 queues 0. At 0 the button is enabled again and its default text
                // is restored.
                int secondcount = (Integer) msg.obj;
                if (secondcount > 0) {
                    sendCodeButton.setText(String.format(context.getString(R.string.re_sendcode), secondcount));
                    secondcount--;
                    Message message = countdownHandler.obtainMessage();
                    message.obj = secondcount;
                    message.what = 1;
                    countdownHandler.sendMessageDelayed(message, 1000);
                } else {
                    // Clears any other pending countdown messages, so only one countdown can end
                    // the disabled state.
                    countdownHandler.removeMessages(1);
                    setSendCodeButtonEnabled(true);
                }
            }
        }
    };

    /**
     * Only afterTextChanged acts; the other two callbacks are left empty.
     */
    TextWatcher authCodeWatcher = new TextWatcher() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 16898, new Class[]{Editable.class}, Void.TYPE).isSupported) {
                return;
            }
            // Checks the raw, untrimmed length, so any character at all, a space included, enables
            // the withdraw button.
            if (authCodeInput.getText().length() < 1) {
                setWithdrawButtonEnabled(false);
            } else {
                setWithdrawButtonEnabled(true);
            }
        }
    };

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16896, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        // Dropping pending countdown messages keeps the handler from updating the button after the
        // activity is destroyed.
        if (countdownHandler.hasMessages(1)) {
            countdownHandler.removeMessages(1);
        }
    }

    @Override
    public String getStatisticsTitle() {
        // The simple class name serves as the title this screen reports for statistics.
        return WithDrawSendCodeActivity.class.getSimpleName();
    }
}
