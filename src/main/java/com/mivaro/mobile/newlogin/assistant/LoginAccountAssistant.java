/*
 * Drives the phone-number field of an SMS-code login screen. It fills the field from the last
 * logged-on account or from stored history, runs an account check on each phone number entered,
 * and sends the SMS-code request when the user finishes. Every network reply arrives in onResult,
 * keyed by task id. That method stores the verification flags, risk type and ticket that later
 * send requests reuse, and opens the second login screen on success. A history popup and a typing
 * dropdown both read the stored history. The popup is built on the first icon layout and only
 * refreshed afterwards, so it exists before the choose icon is tapped.
 */
package com.mivaro.mobile.newlogin.assistant;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.login.LoginManager;
import com.mivaro.mobile.login.R;
import com.mivaro.mobile.login.common.dao.LoginPhoneHistoryDao;
import com.mivaro.mobile.login.common.model.LoginPhoneHistory;
import com.mivaro.mobile.login.common.task.CheckAccountTask;
import com.mivaro.mobile.login.common.task.SendSmsCodeTask;
import com.mivaro.mobile.login.custom.sliderbutton.SlidingButtonLayout;
import com.mivaro.mobile.login.util.LoginShortcutUtil;
import com.mivaro.mobile.login.util.PhoneNumberUtil;
import com.mivaro.mobile.newlogin.adapter.MailAdapter;
import com.mivaro.mobile.newlogin.adapter.MaskedAccountAdapter;
import com.mivaro.mobile.newlogin.module.RdsyNeedVerifyCodeModel;
import com.mivaro.mobile.newlogin.module.RdsySendSmsCodeModel;
import com.mivaro.mobile.newlogin.ui.LoginNewActivity;
import com.mivaro.mobile.newlogin.ui.LoginSecondActivity;
import com.mivaro.mobile.newlogin.view.CustomAccountViewForDx;
import com.mivaro.mobile.newlogin.view.CustomNewPicVerifyCodeView;
import com.mivaro.service.ebuy.utils.DimenUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Each task this class starts here registers the instance as its listener, so the check and send
 * replies all come back through onResult.
 */
public class LoginAccountAssistant extends LoginBaseDispose implements SuningNetTask.OnResultListener {
    private View accountContainer;
    private MailAdapter suggestAdapter;
    private PopupWindow historyPopup;
    /**
     * Stays false until the input field reports its layout; syncUserNickname shows the dropdown of
     * matches only once this is true.
     */
    private boolean popupPending;
    /**
     * Usernames behind historyAdapter. Item clicks look them up by position, so this list must
     * stay in the same order as the adapter's rows.
     */
    private List<String> historyNames;
    private MaskedAccountAdapter<String> historyAdapter;
    private List<LoginPhoneHistory> loginHistory;
    private boolean hasInputText = false;
    /**
     * The first icon layout builds the popup and clears this flag; later layouts only refresh its
     * rows.
     */
    private boolean firstPopupShow = true;
    /**
     * The last captcha result, kept even when empty. It is passed to the second screen only when a
     * send succeeds with both verification flags set.
     */
    private String iarVerifyCode;
    public CustomAccountViewForDx accountView;

    public LoginAccountAssistant(LoginNewActivity loginNewActivity, CustomAccountViewForDx customAccountViewForDx, View view, CustomNewPicVerifyCodeView customLoginPicVerifyCodeView, SlidingButtonLayout sliderButtonLayout) {
        super(loginNewActivity, customLoginPicVerifyCodeView, sliderButtonLayout, false);
        this.popupPending = false;
        this.accountContainer = view;
        this.accountView = customAccountViewForDx;
        this.suggestAdapter = new MailAdapter(loginNewActivity);
        accountView.getAccountInput().setAdapter(this.suggestAdapter);
        // A threshold of 1 lets the suggestion dropdown open after a single typed character.
        accountView.getAccountInput().setThreshold(1);
        accountView.setPhoneListener(this.phoneListener);
        accountView.setLoginMode(2);
        // Starts false, so the first finish takes the plain SMS path until a check or send reply
        // turns on intelligent verification.
        this.isIarVerify = false;
        initOfflineCardLoginCfg();
    }

    /**
     * 初始化登录账号及历史账号
     */
    private void initOfflineCardLoginCfg() {
        // snapShotTicket holds the last logged-on account; the top five history entries feed the
        // choose-account popup.
        snapShotTicket = LoginManager.getInstance().getUserService().getLogonAccount();
        loginHistory = new LoginPhoneHistoryDao(this.spEnhance).getTop5LoginHistory();
        if (TextUtils.isEmpty(snapShotTicket)) {
            if (loginHistory != null && !loginHistory.isEmpty()) {
                accountView.setChooseAccountVisibility(View.VISIBLE);
            } else {
                accountView.setChooseAccountVisibility(View.GONE);
            }
        } else {
            // The field is prefilled only when the saved account is a phone number, the check mode
            // is 0 and the field is still empty, so typed input is never overwritten. The account
            // check then runs at once for the prefilled number.
            if (isPhoneNumber(snapShotTicket) && PhoneNumberUtil.getCheckMode() == 0 && TextUtils.isEmpty(this.accountView.getAccount())) {
                this.accountView.setAccount(snapShotTicket);
                this.account = snapShotTicket;
                onLoginFailed();
            }

            // In both branches the choose icon is visible exactly when there is at least one
            // history entry.
            if (loginHistory != null && !loginHistory.isEmpty()) {
                accountView.setChooseAccountVisibility(View.VISIBLE);
            } else {
                accountView.setChooseAccountVisibility(View.GONE);
            }
        }
    }

    private CustomAccountViewForDx.LoginPhoneListener phoneListener = new CustomAccountViewForDx.LoginPhoneListener() {

        @Override
        public void onChooseClick() {
            // historyPopup is created in onIconLayout, and this guard stops a second
            // showAsDropDown while it is already open.
            if (!LoginAccountAssistant.this.historyPopup.isShowing()) {
                // The arrow flips up here; the popup's dismiss listener flips it back down.
                LoginAccountAssistant.this.accountView.getChooseAccountIcon().setImageResource(R.drawable.login_triangle_up_bg);
                LoginAccountAssistant.this.historyPopup.showAsDropDown(LoginAccountAssistant.this.accountView, DimenUtils.dip2px(activity, 37), 0);
            }
        }

        @Override
        public void onInputLayout() {
            LoginAccountAssistant.this.popupPending = true;
        }

        @Override
        public void onAccountTextChanged(Editable editable) {
            // All whitespace is stripped, so "138 0000 0000" becomes "13800000000". A value that
            // then passes the phone check triggers a new account check on every edit.
            LoginAccountAssistant.this.account = LoginAccountAssistant.this.accountView.getAccount().replaceAll("\\s", "");
            if (LoginAccountAssistant.this.isPhoneNumber(LoginAccountAssistant.this.account)) {
                LoginAccountAssistant.this.onLoginFailed();
            }
            LoginAccountAssistant.this.hasInputText = !TextUtils.isEmpty(editable.toString());
            // Suggestions are rebuilt only while the field has focus, so they follow what the user
            // types.
            if (accountView.isAccountFocused()) {
                LoginAccountAssistant.this.syncUserNickname();
            }

        }

        @Override
        public void onAccountFocusChange(boolean hasFocus) {
            setHighlight(hasFocus, LoginAccountAssistant.this.accountContainer);
        }

        @Override
        public void onIconLayout() {
            if (LoginAccountAssistant.this.firstPopupShow) {
                // The popup width is the screen width minus 74dp, with its height wrapping its
                // rows.
                LoginAccountAssistant.this.showHistoryPopup(LoginAccountAssistant.this.loginHistory, LoginAccountAssistant.this.activity.getScreenWidth2() - DimenUtils.dip2px(activity, 74), ViewGroup.LayoutParams.WRAP_CONTENT, LoginAccountAssistant.this.accountView.getChooseAccountIcon());
                LoginAccountAssistant.this.firstPopupShow = false;
            } else {
                LoginAccountAssistant.this.refreshHistory(LoginAccountAssistant.this.loginHistory);
            }
        }
    };

    /**
     * 登录发送验证码
     */
    @Override
    public void onLoginFinish() {
        // Nothing is sent unless the phone number, any visible picture code and any visible slider
        // all pass.
        if (validateInput(account)) {
            SendSmsCodeTask putSmsTag = null;
            // On the intelligent-verification path no task is built here. putSmsTag stays null and
            // the send happens later from onCaptchaResult.
            if (isIarVerify) {
                requestIarCode();
            } else {
                if (!isNeedVerily) {
                    putSmsTag = new SendSmsCodeTask(account);
                } else {
                    putSmsTag = new SendSmsCodeTask(this.account);
                }
            }
            if (putSmsTag != null) {
                // Send tasks use id 105 and carry the risk type and ticket left by the last check
                // or send reply.
                putSmsTag.setId(105);
                putSmsTag.setRiskType(mErrorCd);
                putSmsTag.setNeedTicket(serMes);
                putSmsTag.setOnResultListener(this);
                putSmsTag.execute();
                // The loading view is shown only after a task really starts; case 105 in onResult
                // dismisses it.
                activity.showLoading();
            }
        }
    }

    /**
     * 智能验证码
     */
    protected void requestIarCode() {
        // rcToken is only filled by a successful 110 result. When it is empty the user
        // sees an error and the account is checked again.
        if (TextUtils.isEmpty(rcToken)) {
            activity.showToast("服务器异常，请稍后再试");
            onLoginFailed();
            return;
        }
        initCaptcha();
    }

    /**
     * Checks run in order: phone number, then the picture code when its preview is visible, then
     * the slider ticket when the slider is visible. The first failure shows its own toast and
     * returns false.
     */
    private boolean validateInput(String account) {
        if (!isPhoneNumber(account)) {
            activity.showToastRes(R.string.login_register_right_phone_number);
            return false;
        }

        if (snapPreview.getVisibility() == View.VISIBLE) {
            if (TextUtils.isEmpty(capHelper.getInputText())) {
                activity.showToastRes(R.string.login_act_phone_get_verify_code_error1);
                return false;
            }
        }
        if (this.slidingButtonLayout.getVisibility() == View.VISIBLE && TextUtils.isEmpty(this.slideTicket)) {
            activity.showToastRes(R.string.login_act_login_slide_to_right);
            return false;
        }
        return true;
    }

    /**
     * 校验账号
     */
    @Override
    public void onLoginFailed() {
        // Re-reads the field instead of the account field and removes only plain spaces. Non-phone
        // input sends nothing, and the reply comes back to case 101.
        String account = this.accountView.getAccount().replaceAll(" ", "");
        if (PhoneNumberUtil.isPhoneNumber(account)) {
            CheckAccountTask task = new CheckAccountTask(account);
            task.setId(101);
            task.setOnResultListener(this);
            task.execute();
        }
    }

    /**
     * Builds the popup without showing it; onChooseClick shows it under the account view.
     */
    private void showHistoryPopup(List<LoginPhoneHistory> list, int width, int height, final ImageView imageView) {
        View createHistoryView = createHistoryView(list);
        this.historyPopup = new PopupWindow(createHistoryView, width, height);
        this.historyPopup.setTouchable(true);
        this.historyPopup.setFocusable(true);
        // Focusable, outside-touchable and given a background, the popup can be closed by tapping
        // outside it.
        this.historyPopup.setBackgroundDrawable(new BitmapDrawable());
        this.historyPopup.setOutsideTouchable(true);
        // On every dismiss the arrow turns back down and focus returns to the input if it had lost
        // it.
        this.historyPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                imageView.setImageResource(R.drawable.login_triangle_down_bg);
                if (!accountView.getAccountInput().isFocused()) {
                    accountView.getAccountInput().requestFocus();
                }
            }
        });
    }


    /**
     * 设置历史账号序列
     */
    private View createHistoryView(List<LoginPhoneHistory> list) {
        View inflate = LayoutInflater.from(activity).inflate(R.layout.login_view_accountchoose_new, null);
        inflate.setFocusableInTouchMode(true);
        // The listener returns true for every key, so the popup swallows all keys. Only a back or
        // menu key-down closes it.
        inflate.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    if (i == KeyEvent.KEYCODE_BACK || i == KeyEvent.KEYCODE_MENU) {
                        historyPopup.dismiss();
                    }
                }
                return true;
            }
        });
        // A null list counts as size 0, which gives an empty popup instead of an exception.
        int size = list != null ? list.size() : 0;
        historyNames = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            if (list != null) {
                LoginPhoneHistory loginPhoneHistory = list.get(i);
                if (loginPhoneHistory != null) {
                    historyNames.add(loginPhoneHistory.getUsername());
                }
            }
        }
        ListView listView = (ListView) inflate.findViewById(R.id.lv_loginhistory);
        historyAdapter = new MaskedAccountAdapter<>(activity, R.layout.login_view_accountchoose_item_new, android.R.id.text1, historyNames);
        listView.setAdapter(historyAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The chosen username fills the field, the popup closes, and the account check
                // runs for that number.
                accountView.setAccount(historyNames.get(position));
                accountView.getAccountInput().clearFocus();
                historyPopup.dismiss();
                onLoginFailed();
            }
        });
        ((TextView) inflate.findViewById(R.id.history_clear)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears both the stored history and the in-memory list. The popup view is kept,
                // so later refreshHistory calls rebuild it with no rows.
                new LoginPhoneHistoryDao(spEnhance).deleteAllHistoryUser();
                loginHistory.clear();
                historyPopup.dismiss();
                accountView.setChooseAccountVisibility(View.GONE);
                // The chooser is hidden and the field emptied, because no history is left to pick
                // from.
                accountView.setAccount("");
            }
        });
        return inflate;
    }

    /**
     * 带有记忆的匹配
     */
    private void syncUserNickname() {
        // Old suggestions are cleared first, so each early return below leaves the adapter empty.
        suggestAdapter.getItems().clear();
        String input = account;
        int i = 0;
        // With empty input the dropdown opens over the emptied adapter. Failures while showing it
        // are ignored, for example while the window is not ready.
        if (input.length() < 1) {
            if (!(activity == null || activity.isFinishing())) {
                try {
                    suggestAdapter.notifyDataSetChanged();
                    accountView.getAccountInput().setDropDownAnchor(R.id.custom_login_account_dx_number);
                    accountView.getAccountInput().setDropDownVerticalOffset(1);
                    accountView.getAccountInput().showDropDown();
                } catch (Exception unused) {
                }
            }
            return;
        } else if (!Pattern.compile("^[0-9]*$").matcher(input).matches()) {
            return;
        }
        // Returns the stored history entries whose username contains the typed digits; for "138",
        // any saved number holding "138" matches.
        List<LoginPhoneHistory> containsInputLoginHistory = new LoginPhoneHistoryDao(spEnhance).getContainsInputLoginHistory(input);
        int size;
        // With no matches the dropdown closes and size stays 0, so the loop adds nothing.
        if (containsInputLoginHistory == null || containsInputLoginHistory.isEmpty()) {
            size = 0;
            if (!(activity == null || activity.isFinishing())) {
                try {
                    accountView.getAccountInput().dismissDropDown();
                } catch (Exception unused2) {
                }
            }
        } else {
            size = containsInputLoginHistory.size();
        }
        while (i < size) {
            if (containsInputLoginHistory != null) {
                LoginPhoneHistory loginPhoneHistory = containsInputLoginHistory.get(i);
                if (loginPhoneHistory != null) {
                    suggestAdapter.getItems().add(loginPhoneHistory.getUsername());
                }
            }
            i++;
        }
        // The dropdown opens only after the input has reported its layout; before that the items
        // are filled but not shown.
        if (popupPending) {
            suggestAdapter.notifyDataSetChanged();
            if (!(activity == null || activity.isFinishing())) {
                accountView.getAccountInput().setDropDownAnchor(R.id.custom_login_account_dx_number);
                accountView.getAccountInput().setDropDownVerticalOffset(1);
                accountView.getAccountInput().showDropDown();
            }
        }
    }

    /**
     * Reuses the historyNames list and adapter that createHistoryView built, so it needs the popup
     * to exist; firstPopupShow makes sure of that.
     */
    private void refreshHistory(List<LoginPhoneHistory> list) {
        int size = list != null ? list.size() : 0;
        historyNames.clear();
        for (int i = 0; i < size; i++) {
            if (list != null) {
                LoginPhoneHistory loginPhoneHistory = list.get(i);
                if (loginPhoneHistory != null) {
                    historyNames.add(loginPhoneHistory.getUsername());
                }
            }
        }
        historyAdapter.notifyDataSetChanged();
        // update() makes the open popup re-measure after its rows change.
        historyPopup.update();
    }


    @Override
    public <T> void onResult(SuningNetTask<T> suningNetTask, SuningNetResult suningNetResult) {
        // Replies are dropped once the activity is finishing or the task was cancelled, so no UI
        // is touched after the screen ends.
        if (activity != null && !activity.isFinishing() && !suningNetTask.isCanceled()) {
            RdsyNeedVerifyCodeModel rdsyNeedVerifyCodeModel;
            Intent intent;
            switch (suningNetTask.getId()) {
                case 101:
                    // Only a successful check updates the flags; null data keeps the previous
                    // values but still runs retryVerifyIfNeeded.
                    if (suningNetResult.isSuccess()) {
                        rdsyNeedVerifyCodeModel = (RdsyNeedVerifyCodeModel) suningNetResult.getData();
                        if (rdsyNeedVerifyCodeModel != null) {
                            this.isNeedVerily = rdsyNeedVerifyCodeModel.isNeedVerifyCode();
                            this.isIarVerify = rdsyNeedVerifyCodeModel.isUseIarVertifycode();
                            this.mErrorCd = rdsyNeedVerifyCodeModel.getRiskType();
                            this.serMes = rdsyNeedVerifyCodeModel.getRdsyNeedTicket();
                        }
                        retryVerifyIfNeeded();
                    }
                    return;
                case 104:
                    activity.dismissLoading();
                    if (suningNetResult.isSuccess()) {
                        intent = new Intent(activity, LoginSecondActivity.class);
                        intent.putExtra("phone", this.account);
                        // With verification on, the second screen gets either the slider ticket or
                        // the typed picture code and its uuid, depending on isSlide.
                        if (isNeedVerily) {
                            if (isSlide) {
                                intent.putExtra("isSlideVerifycode", true);
                                intent.putExtra("SlideVerifycode", slideTicket);
                            } else {
                                intent.putExtra("isPicVfyCodeView", true);
                                intent.putExtra("PicVfyCodeView", this.capHelper.getInputText());
                                intent.putExtra("uuid", this.capHelper.getUuid());
                            }
                        }
                        activity.startActivityForResult(intent, 100);
                        return;
                    }
                    return;
                case 105:
                    activity.dismissLoading();
                    RdsySendSmsCodeModel rdsySendSmsCodeModel = (RdsySendSmsCodeModel) suningNetResult.getData();
                    // A failed request, a missing model or any status other than "COMPLETE" goes
                    // to handleSendResult, which may ask for verification or show the server
                    // message.
                    if (!suningNetResult.isSuccess() || rdsySendSmsCodeModel == null || !"COMPLETE".equals(rdsySendSmsCodeModel.getStatus())) {
                        handleSendResult(rdsySendSmsCodeModel);
                        return;
                    }
                    intent = new Intent(activity, LoginSecondActivity.class);
                    intent.putExtra("phone", this.account);
                    intent.putExtra("ticket", rdsySendSmsCodeModel.getTicket());
                    // The risk type and ticket from the last check travel with the SMS ticket so
                    // the second screen can finish the login.
                    intent.putExtra("RdsyNeedVerifyTicket", this.serMes);
                    intent.putExtra("riskType", this.mErrorCd);
                    if (this.isNeedVerily && this.isIarVerify) {
                        intent.putExtra("isIarVerifyCode", true);
                        intent.putExtra("iarVertifycode", this.iarVerifyCode);
                    }
                    activity.startActivityForResult(intent, 100);
                    // The confirmation toast appears after the second screen is started with
                    // request code 100.
                    activity.showToastRes(R.string.login_alreadySendVerificationCode2);
                    return;
                case 110:
                    // inProgress is cleared whether or not the request succeeded.
                    inProgress = false;
                    if (suningNetResult.isSuccess()) {
                        // The stored rcToken is what requestIarCode later needs before it starts
                        // the captcha.
                        rcToken = (String) suningNetResult.getData();
                        return;
                    }
                    return;
            }
        }
    }

    private void handleSendResult(RdsySendSmsCodeModel rdsySendSmsCodeModel) {
        // A missing model means no usable reply, so only the network error toast is shown.
        if (rdsySendSmsCodeModel == null) {
            activity.showToastRes(R.string.login_network_error_msg);
            return;
        }
        // Flags from the failed send replace the ones from the last check, so the next finish
        // follows the server's newest demand.
        this.mErrorCd = rdsySendSmsCodeModel.getRiskType();
        this.isNeedVerily = rdsySendSmsCodeModel.isNeedVerifyCode();
        this.isIarVerify = rdsySendSmsCodeModel.isUseIarVertifycode();
        retryVerifyIfNeeded();
        String code = rdsySendSmsCodeModel.getCode();
        // If verification is needed, is intelligent and the code is "R0004", the captcha starts
        // and no message is shown. If no verification is needed, the account is checked again.
        if (this.isNeedVerily) {
            if (this.isIarVerify && TextUtils.equals(code, "R0004")) {
                requestIarCode();
                return;
            }
        } else {
            onLoginFailed();
        }
        String msg = rdsySendSmsCodeModel.getMsg();
        if (TextUtils.equals("R2002", code)) {
            // For "R2002" the dialog offers another login type, labelled from the list saved under
            // this account; for other codes any server message is shown as a toast.
            showFailDialog(LoginShortcutUtil.getLoginTypeLabel((ArrayList) SuningSP.getInstance().getObject(this.account)));
        } else if (!TextUtils.isEmpty(msg)) {
            activity.showToast(msg);
        }
    }

    /**
     * str becomes the text of the dialog's second button, next to the cancel button. The dialog is
     * created with false passed as its third argument.
     */
    public void showFailDialog(String str) {
        View.OnClickListener cancelListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        };
        activity.showAlertDialog(null, activity.getText(R.string.login_sms_fail_to_other_login), false, activity.getText(R.string.login_app_dialog_cancel), R.color.color_999999, R.color.white, cancelListener, str, R.color.color_ff5500, R.color.white, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    /**
     * Despite the name, this writes s into the account input and shows no toast.
     */
    public void showToast(String s) {
        accountView.getAccountInput().setText(s);
    }

    @Override
    public void onCaptchaResult(String s) {
        iarVerifyCode = s;
        // An empty captcha result shows the server-error toast and runs the account check again
        // without sending.
        if (TextUtils.isEmpty(s)) {
            activity.showToast("服务器异常，请稍后再试");
            onLoginFailed();
            return;
        } else {
            SendSmsCodeTask checkPicCode = new SendSmsCodeTask(this.account);
            // Sends the captcha result as the iarVerifyCode field under the same id 105, so its
            // reply goes through the same success and failure handling.
            checkPicCode.setField("iarVerifyCode");
            checkPicCode.setCode(s);
            checkPicCode.setRiskType(mErrorCd);
            checkPicCode.setNeedTicket(serMes);
            checkPicCode.setId(105);
            checkPicCode.setOnResultListener(this);
            checkPicCode.execute();
        }
        // Reached only on the send path, because the empty case returns above.
        activity.showLoading();
    }
}
