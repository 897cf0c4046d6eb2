/*
 * Drives the login screen: it prefills the saved account name, starts location updates and checks
 * input before handing the credentials to LoginManager.getInstance(). Listener objects in this
 * package keep a reference to the activity and read or write its package-private fields.
 * LoginTextWatcher keeps account, password and verifyCode in step with the inputs.
 * LoginMessageHandler (handler11) handles the login result, the verify-code answer and the delayed
 * update check. Focus on the password field asks whether a verify code is needed; doLogin then
 * locks the inputs and animates the tips text until a handler message restores them.
 */
package com.mivaro.mobile.microshop.ui.login;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.mivaro.mobile.im.clerk.application.IMPlusApplication;
import com.mivaro.mobile.im.clerk.config.AppContext;
import com.mivaro.mobile.im.clerk.control.ClientConfig;
import com.mivaro.mobile.im.clerk.ui.ImBaseActivity;
import com.mivaro.mobile.im.clerk.util.NetworkUtil;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.manager.LoginManager;
import com.mivaro.mobile.microshop.ui.settings.DownloadActivity;

import java.util.Date;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginActivity extends ImBaseActivity implements View.OnClickListener {
    private final String TAG = LoginActivity.class.getSimpleName();
    /**
     * Trimmed copies of the three inputs, rewritten by LoginTextWatcher on every edit; doLogin and
     * checkInput read these rather than the EditTexts.
     */
    String account = "";
    String password = "";
    /**
     * Id of the current verify-code image. refreshVerifyCode makes a new one, and it is set to
     * empty when no code is needed; login receives it with the typed code.
     */
    String uuid = "";
    String verifyCode = "";
    EditText accountInput;
    EditText passwordInput;
    LinearLayout verifyCodeLayout;
    ImageView verifyCodeImage;
    EditText verifyCodeInput;
    TextView tipsText;
    /**
     * Frames shown one after another by LoginDotsRunnable while a login is running.
     */
    private String[] loadingDots = {".", ".. ", "..."};
    /**
     * -1 means the animation is idle; LoginDotsRunnable treats any value outside 0..2 as a restart
     * at 0.
     */
    int dotIndex = -1;
    /**
     * Set from replies in LoginMessageHandler; when true, checkInput also validates verifyCode.
     */
    boolean needVerifyCode = false;
    /**
     * Account for which the verify-code query last answered, so LoginFocusListener does not ask
     * again for the same account.
     */
    String lastAccount = "";

    /**
     * Created while the activity is built on the main thread, so its messages and posted runnables
     * run on the UI thread; it also drives the loading animation.
     */
    Handler handler11 = new LoginMessageHandler(this);

    private TextView loginText;
    private RelativeLayout loginLayout;
    private TextView registerText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_mshop);

        initViews();

        initLocation();

        setPageName("登录");
    }

    private LocationClient locationClient;

    /**
     * Registers the listener, starts the shared client and queues message 1, so that
     * LoginMessageHandler runs checkForceUpdate; onStop undoes the registration and stops the
     * client.
     */
    private void initLocation() {
        locationClient = IMPlusApplication.getInstance().getLocationClient();
        locationClient.registerLocationListener(locationListener);
        locationClient.start();
        handler11.sendEmptyMessageAtTime(1, 1200);
    }

    private View.OnFocusChangeListener focusListener = new LoginFocusListener(this);
    private TextView.OnEditorActionListener editorListener = new LoginEditorListener(this);

    private TextWatcher textWatcher = new LoginTextWatcher(this);

    Runnable loadingRunnable = new LoginDotsRunnable(this);
    private BDLocationListener locationListener = new LoginLocationListener(this);

    private void initViews() {
        accountInput = (EditText) findViewById(R.id.account);
        // The watcher is attached before the saved name is set below, so that setText already
        // fills the account field.
        accountInput.addTextChangedListener(textWatcher);
        passwordInput = (EditText) findViewById(R.id.password);
        passwordInput.setImeActionLabel("登录", EditorInfo.IME_ACTION_DONE);
        // Focus on the password field starts the verify-code query for the typed account.
        passwordInput.setOnFocusChangeListener(focusListener);
        passwordInput.setOnEditorActionListener(editorListener);
        passwordInput.addTextChangedListener(textWatcher);

        verifyCodeLayout = (LinearLayout) findViewById(R.id.ll_verify_code);
        verifyCodeImage = (ImageView) findViewById(R.id.iv_verifyCode);
        verifyCodeImage.setOnClickListener(this);
        verifyCodeInput = (EditText) findViewById(R.id.verifyCode);
        verifyCodeInput.setImeActionLabel("登录", EditorInfo.IME_ACTION_DONE);
        verifyCodeInput.addTextChangedListener(textWatcher);
        verifyCodeInput.setOnEditorActionListener(editorListener);

        loginLayout = (RelativeLayout) findViewById(R.id.rl_login);
        loginLayout.setOnClickListener(this);
        loginText = (TextView) findViewById(R.id.tv_login);
        tipsText = (TextView) findViewById(R.id.tv_tips);
        this.registerText = (TextView) findViewById(R.id.tv_register);
        registerText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        registerText.setOnClickListener(this);

        // accountName is written by saveLoginInfo. A prefilled name moves focus to the password
        // field, and that focus change also starts the verify-code query.
        String accountName = ClientConfig.getString(16, "accountName", "");
        if (!TextUtils.isEmpty(accountName)) {
            this.accountInput.setText(accountName);
            this.passwordInput.requestFocus();
        }
    }

    public String[] getLoadingDots() {
        return loadingDots;
    }

    @Override
    public void onBackPressed() {
        // Back sends the whole task to the background instead of finishing this activity.
        moveTaskToBack(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_login:
                attemptLogin();

                break;
            case R.id.iv_verifyCode:
                refreshVerifyCode();
                break;
            case R.id.tv_register:
                startActivity(new Intent(this, RegisterStep1Activity.class));
                break;
        }
    }

    /**
     * Runs when message 1 arrives. Opens DownloadActivity only if a forced-update URL is stored
     * and external storage is mounted; a URL ending in "patch" sets isDiff true, e.g.
     * ".../app.patch" gives true and ".../app.apk" gives false.
     */
    final void checkForceUpdate() {
        String downloadUrl = ClientConfig.getString(16, "force_update_url", "");
        if (!TextUtils.isEmpty(downloadUrl)) {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                Intent intent = new Intent(this, DownloadActivity.class);
                intent.putExtra("downloadUrl", downloadUrl);
                if (downloadUrl.endsWith("patch")) {
                    intent.putExtra("isDiff", true);
                } else {
                    intent.putExtra("isDiff", false);
                }
                startActivity(intent);
            } else {
                showToast("请插入SD卡再进行更新操作哦！");
            }
        }
    }

    /**
     * Posting loadingRunnable starts a loop that posts itself again until hideLoading removes it.
     */
    private void showLoading() {
        tipsText.setVisibility(View.VISIBLE);
        loginText.setText("登录中");
        handler11.post(loadingRunnable);
    }

    final void hideLoading() {
        handler11.removeCallbacks(loadingRunnable);
        // Reset so the next showLoading starts again at the first frame.
        dotIndex = -1;
        tipsText.setVisibility(View.GONE);
        loginText.setText("登录");
    }

    /**
     * Path for the button; the keyboard path calls doLogin directly, and doLogin repeats this
     * network check.
     */
    private void attemptLogin() {
        if (NetworkUtil.isNetworkAvailable(this)) {
            doLogin();
        } else {
            showToastRes(R.string.please_check_your_network);
        }

    }

    final void refreshVerifyCode() {
        // Clears the old answer so it is not sent with the new image.
        verifyCodeInput.setText("");
        // Each refresh gets a new uuid, and the current millisecond time in the query makes every
        // image URL distinct.
        uuid = UUID.randomUUID().toString();
        String url = new StringBuilder(String.valueOf(AppContext.getVerifyCodeUrl()))
                .append("uuid=").append(uuid)
                .append("&yys=").append(new Date().getTime()).toString();

        // Downloads off the main thread; the result is shown in verifyCodeImage.
        new LoginBitmapTask(this, url).execute();
    }

    /**
     * Validation reads the cached fields. On success the inputs are locked and the loading text is
     * shown until LoginMessageHandler re-enables them on any reply.
     */
    final void doLogin() {
        hideKeyboard();

        String hint = checkInput(account, password);
        if (hint == null) {
            disableInputs();
            showLoading();
            if (NetworkUtil.isNetworkAvailable(this)) {
                // The handler is set before login so the reply comes back to this screen.
                LoginManager.getInstance().setHandler(handler11);
                LoginManager.getInstance().login(account, password, uuid, verifyCode);
            } else {
                showToastRes(R.string.please_check_your_network);
            }
        } else {
            showToast(hint);
        }
    }

    final void disableInputs() {
        accountInput.setEnabled(false);
        passwordInput.setEnabled(false);
        loginLayout.setEnabled(false);
        registerText.setEnabled(false);
    }

    final void enableInputs() {
        accountInput.setEnabled(true);
        passwordInput.setEnabled(true);
        loginLayout.setEnabled(true);
        registerText.setEnabled(true);
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View v = getCurrentFocus();
        if (imm != null && v != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Returns the hint for the first failed check, or null when all pass. E.g. account "a" with
     * password "abc12" (5 chars) gives show_password_error. The verify code is checked only when
     * needVerifyCode is set.
     */
    private String checkInput(String account, String password) {
        String hint = null;
        if (TextUtils.isEmpty(account)) {
            hint = getString(R.string.show_account);
        } else if (TextUtils.isEmpty(password)) {
            hint = getString(R.string.please_enter_password);
        } else if (password.length() < 6 || password.length() > 20) {
            hint = getString(R.string.show_password_error);
        } else if (needVerifyCode) {
            hint = checkVerifyCode(verifyCode);
        }

        return hint;
    }

    /**
     * Returns true when the text has at least one digit or at least one ASCII letter, so "1234"
     * and "abcd" both pass while "----" fails.
     */
    private boolean containsDigitAndLetter(CharSequence sequence) {
        int count = 0;
        Pattern p1 = Pattern.compile("\\d");// 数字
        Matcher m = p1.matcher(sequence);
        if (m.find()) {
            count++;
        }

        Pattern p2 = Pattern.compile("[a-zA-Z]");// 字母
        m = p2.matcher(sequence);
        if (m.find()) {
            count++;
        }

        if (count < 1) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Null means valid: the code is non-empty, has at least 4 characters and passes
     * containsDigitAndLetter.
     */
    private String checkVerifyCode(String verifyCode) {
        String hint = null;
        if (TextUtils.isEmpty(verifyCode)) {
            hint = getString(R.string.verificationcode_is_null);
        } else if (verifyCode.length() < 4 || !containsDigitAndLetter(verifyCode)) {
            hint = getString(R.string.verificationcode_is_illegal);
        }

        return hint;
    }

    @Override
    public boolean processMessage(Message msg) {
        int what = msg.what;
        // Returns false for every message.
        return false;
    }

    @Override
    public void showErrorDialog(int msg) {
        // The custom layout is installed after show(), because AlertDialog builds its own content
        // when shown and would replace an earlier setContentView.
        AlertDialog errorDialog = new AlertDialog.Builder(this).create();
        Window window = errorDialog.getWindow();
        errorDialog.show();
        window.setContentView(R.layout.dialog_login_notice);
        ((TextView) window.findViewById(R.id.tv_notice)).setText(msg);
        Button ok = (Button) window.findViewById(R.id.btn_ok);
        // OK closes the dialog and resets the form.
        ok.setOnClickListener(new LoginNoticeClickListener(this, errorDialog));
    }

    @Override
    protected void onStop() {
        // Null until initLocation has run.
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(locationListener);
            locationClient.stop();
        }
        super.onStop();
    }
}
