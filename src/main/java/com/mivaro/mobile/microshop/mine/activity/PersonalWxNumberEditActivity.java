/*
 * Lets the user edit a Wx number, save it to the server and return the saved value to the caller.
 * onCreate styles the status bar, then initViews wires the header buttons and the length watcher,
 * and initData fills the field from the "personal_wx_number" extra. Tapping confirm cleans the
 * input with getInputWxNumber, checks it against the allowed pattern and submits a SaveWechatTask.
 * onNetResult matches that task by its id and, on success, puts the cleaned input under
 * "intent_personal_wx_number" with RESULT_OK and closes. The back button finishes without setting
 * a result.
 */
package com.mivaro.mobile.microshop.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.mine.request.SaveWechatTask;
import com.mivaro.mobile.microshop.mine.ui.WxLimitEditText;
import com.mivaro.mobile.microshop.utils.BusiExceptionUtil;
import com.mivaro.mobile.microshop.utils.StatusBarUtils;

/**
 * 微信号修改
 */
public class PersonalWxNumberEditActivity extends SuningActivity implements View.OnClickListener {

    /**
     * The single input field, assigned in initViews, which runs before initData and before any
     * watcher callback reads it.
     */
    private WxLimitEditText wxNumberEdit;

    /**
     * Caps the field at 20 characters by trimming the tail after every change. Pasting 25
     * characters sets lastLength to 25, so afterTextChanged deletes positions 20 to 25. That
     * delete fires the watcher again, which now records 20 and leaves the text alone.
     */
    TextWatcher lengthWatcher = new TextWatcher() {
        private int lastLength = 0;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Records the length after the change; afterTextChanged uses it to decide whether to
            // trim.
            lastLength = wxNumberEdit.length();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (lastLength > 20) {
                editable.delete(20, wxNumberEdit.getText().length());
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_wx_number_edit);
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            // 由应用绘制状态栏背景，背景色为白色
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.WHITE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // 布局延伸到状态栏下，状态栏使用深色图标
                View decor = window.getDecorView();
                decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
        initViews();
        initData();
    }

    private void initViews() {
        RelativeLayout head = (RelativeLayout) findViewById(R.id.personal_edit_head);
        wxNumberEdit = (WxLimitEditText) findViewById(R.id.personal_edit);
        // onCreate lets the layout extend under the status bar from API 23, so the header gets a
        // top margin equal to the status bar height to keep it from being drawn beneath the bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            RelativeLayout.LayoutParams headParams = (RelativeLayout.LayoutParams) head.getLayoutParams();
            headParams.setMargins(0, StatusBarUtils.getStatusBarHeight((Context) this), 0, 0);
            head.setLayoutParams(headParams);
        }
        findViewById(R.id.personal_edit_back).setOnClickListener(this);
        findViewById(R.id.personal_edit_ok).setOnClickListener(this);
        // The watcher is attached before initData calls setText, so a prefilled value longer than
        // 20 characters is also cut down.
        wxNumberEdit.addTextChangedListener(lengthWatcher);
    }

    /**
     * 初始化微信号输入框
     */
    private void initData() {
        String content = getIntent().getStringExtra("personal_wx_number");
        // A missing or empty extra shows the hint instead of any text.
        if (!TextUtils.isEmpty(content)) {
            wxNumberEdit.setText(content);
            // 设置edittext获得光标时，光标显示的位置是文本的最后面
            wxNumberEdit.setSelection(wxNumberEdit.getText().length());
        } else {
            wxNumberEdit.setHint(getString(R.string.personal_set_wx_number));
        }
        // 光标放在输入框中
        wxNumberEdit.setFocusable(true);
        wxNumberEdit.setFocusableInTouchMode(true);
        wxNumberEdit.requestFocus();
    }

    /**
     * 获取输入的微信号
     */
    private String getInputWxNumber() {
        // Example: "  ab_123\n456  " loses its newline and then its outer spaces, giving
        // "ab_123456".
        String personalWxNumber = wxNumberEdit.getText().toString();
        if (personalWxNumber.contains("\n")) {
            //将微信号中的回车去掉
            personalWxNumber = personalWxNumber.replaceAll("\n", "");
        }
        //去掉微信号首尾的空白
        personalWxNumber = personalWxNumber.trim();
        return personalWxNumber;
    }

    /**
     * 上传微信号
     */
    private void submitWxNumber() {
        SaveWechatTask wechatTask = new SaveWechatTask(getInputWxNumber());
        // onNetResult only acts on responses whose task id equals this value.
        wechatTask.setId(5579289);
        wechatTask.setLoadingType(1);
        executeNetTask(wechatTask);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.personal_edit_back:
                // Leaves without calling setResult, so the caller gets RESULT_CANCELED.
                finish();
                break;
            case R.id.personal_edit_ok:
                String wxNumber = getInputWxNumber();
                // The input is cleaned first, so text made only of whitespace counts as empty.
                if (wxNumber.equals("")) {
                    displayToast(R.string.wx_number_not_empty);
                } else if (!wxNumber.matches("^[-_a-zA-Z0-9]{6,20}$")) {
                    displayToast(R.string.wx_number_not_correct);
                } else {
                    submitWxNumber();
                }
                break;
        }
    }

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        super.onNetResult(task, result);
        // super.onNetResult is called before this guard, so the base class sees every response,
        // including ones with a null task or result.
        if (task == null || result == null) {
            return;
        }
        switch (task.getId()) {
            case 5579289:
                if (result.isSuccess()) {
                    // A success with no data is reported through BusiExceptionUtil and leaves the
                    // screen open without a result.
                    if (result.getData() == null) {
                        BusiExceptionUtil.reportBusiExceptionForClass(PersonalWxNumberEditActivity.class, task.getUrl(),
                                "tk_mine_wechatno_data_space",
                                "\u6211\u7684\u4e2a\u4eba\u4fe1\u606f_\u4e0a\u4f20\u5fae\u4fe1\u53f7_\u65e0\u6570\u636e");
                        return;
                    }
                    Intent intent = new Intent();
                    // The field is read again here, so the returned value is whatever the field
                    // holds when the response arrives, cleaned the same way as before submission.
                    intent.putExtra("intent_personal_wx_number", getInputWxNumber());
                    setResult(RESULT_OK, intent);
                    displayToast(R.string.micro_edit_completed);
                    finish();
                } else {
                    // On failure the user is told, the failure is reported, and the screen stays
                    // open for another try.
                    displayToast(R.string.modify_wx_number_failed);
                    BusiExceptionUtil.reportBusiExceptionForClass(PersonalWxNumberEditActivity.class, task.getUrl(),
                            "tk_mine_wechatno_fail",
                            "\u6211\u7684\u4e2a\u4eba\u4fe1\u606f_\u4e0a\u4f20\u5fae\u4fe1\u53f7_\u5931\u8d25");
                }
                break;
        }
    }

    @Override
    public String getStatisticsTitle() {
        return null;
    }
}
