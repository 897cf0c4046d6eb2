/*
 * Lets the user edit a team name and a WeChat id, prefilled from the launching Intent, and sends
 * both to the server through SaveTeamInfoTask. onCreate styles the window and header, initViews
 * wires the listeners, and initData fills the fields. A save click validates the fields and calls
 * submitTeamEdit, whose response comes back to onNetResult under the task id 8786. On result code
 * "1" the trimmed values go back to the caller as RESULT_OK extras and the screen closes;
 * otherwise a toast is shown and the screen stays open. nameWatcher caps the name at 20
 * characters.
 */
package com.mivaro.mobile.microshop.team.activity;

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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.mine.ui.LimitEditText;
import com.mivaro.mobile.microshop.team.bean.SaveTeamResult;
import com.mivaro.mobile.microshop.team.request.SaveTeamInfoTask;
import com.mivaro.mobile.microshop.utils.StatusBarUtil2;
import com.mivaro.mobile.microshop.utils.StatusBarUtils;

public class EditMyTeamActivity extends SuningActivity implements View.OnClickListener {
    /**
     * Intent extra keys read by initData; a caller must put the current name and WeChat id under
     * these exact strings for the fields to be prefilled.
     */
    private static String teamNameKey = "team_name";
    private static String weChatKey = "we_chat";
    private LinearLayout teamLayout;//战队名称
    private LinearLayout weChatLayout;//微信号

    private LimitEditText nameInput;
    private EditText weChatInput;
    private TextView saveButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 21+ the app draws the status bar in white. On API 23+ the light-status-bar flag
        // keeps the icons visible on white, and LAYOUT_FULLSCREEN lets content reach under the
        // bar, which is why the header is pushed down by the status bar height below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.WHITE);
            if (Build.VERSION.SDK_INT >= 23) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        }
        super.setContentView(R.layout.activity_edit_my_team, true);
        setSatelliteMenuVisible(false);
        setHeaderBackActionImageResource(R.mipmap.icon_back);
        setHeaderBackgroundColor(getResources().getColor(R.color.white));
        setHeaderTitle(getResources().getString(R.string.my_team_edit));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Offsets the header by the status bar height so it is not drawn under the bar once
            // the layout extends beneath it.
            setHeaderMargin(0, StatusBarUtils.getStatusBarHeight((Context) this), 0, 0);
        }
        if (StatusBarUtil2.isDarkModeSupported()) {
            StatusBarUtil2.setDarkStatusBar(this, true);
        }
        // initViews must run before initData, because initData writes into the views that
        // initViews looks up.
        initViews();
        initData();
    }

    private void initViews() {
        teamLayout = (LinearLayout) findViewById(R.id.ll_my_team_layout);
        weChatLayout = (LinearLayout) findViewById(R.id.ll_my_team_weixin);
        nameInput = (LimitEditText) findViewById(R.id.tv_edit_my_team_name);
        weChatInput = (EditText) findViewById(R.id.ev_edit_my_team_weixin);
        saveButton = (TextView) findViewById(R.id.save);
        saveButton.setOnClickListener(this);
        teamLayout.setOnClickListener(this);
        weChatLayout.setOnClickListener(this);
        // nameWatcher is a field initializer, so it already exists when onCreate reaches this
        // call.
        nameInput.addTextChangedListener(nameWatcher);
    }

    private void initData() {
        String teamName = getIntent().getStringExtra(teamNameKey);
        String wechat = getIntent().getStringExtra(weChatKey);
        // Missing or empty extras leave the fields blank. A prefilled name gets its cursor moved
        // to the end.
        if (!TextUtils.isEmpty(teamName)) {
            nameInput.setText(teamName);
            nameInput.setSelection(nameInput.getText().length());
        }
        if (!TextUtils.isEmpty(wechat)) {
            weChatInput.setText(wechat);
        }
        // Focus goes to the name field each time the screen opens.
        nameInput.setFocusable(true);
        nameInput.setFocusableInTouchMode(true);
        nameInput.requestFocus();
    }

    private void submitTeamEdit(String teamName, String weChat) {
        SaveTeamInfoTask saveTeamInfoTask = new SaveTeamInfoTask();
        saveTeamInfoTask.setTeamInfo(teamName, weChat);
        // The id 8786 tags the task so onNetResult can pick out its response; both places must use
        // the same number.
        saveTeamInfoTask.setId(8786);
        executeNetTask(saveTeamInfoTask);
    }

    @Override
    public String getStatisticsTitle() {
        return null;
    }

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        super.onNetResult(task, result);
        // Responses with a null task or result are ignored after the base class has seen them.
        if (task == null || result == null) {
            return;
        }
        if (task.getId() == 8786) {
            if (result.isSuccess()) {
                // A successful response with no SaveTeamResult payload, or with an empty result
                // code, ends silently: no toast, and the screen stays open.
                if (result.getData() == null || !(result.getData() instanceof SaveTeamResult)) {
                    return;
                }
                SaveTeamResult saveTeamResult = (SaveTeamResult) result.getData();
                if (TextUtils.isEmpty(saveTeamResult.getResultCode())) {
                    return;
                }
                // Only code "1" counts as saved. The returned extras are re-read from the inputs,
                // so a name typed as "  Team A\n" is returned as "Team A".
                if (TextUtils.equals(saveTeamResult.getResultCode(), "1")) {
                    Intent intent = new Intent();
                    intent.putExtra("intent_team_edit_name_content", getTrimmedText(nameInput));
                    intent.putExtra("intent_team_edit_weixin_content", getTrimmedText(weChatInput));
                    setResult(RESULT_OK, intent);
                    displayToast(R.string.my_team_edit_ok);
                    finish();
                } else {
                    // Any other code shows the server's message if it sent one, else the fixed
                    // failure text.
                    if (!TextUtils.isEmpty(saveTeamResult.getResultMsg())) {
                        displayToast(saveTeamResult.getResultMsg());
                    } else {
                        displayToast(R.string.my_team_edit_fail);
                    }
                }
            } else {
                // A failed network result always shows the fixed failure text.
                displayToast(R.string.my_team_edit_fail);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.save:
                // Both trimmed fields must be non-empty. For example, a WeChat field holding only
                // spaces trims to "" and shows the not-empty toast instead of sending.
                if (!TextUtils.isEmpty(getTrimmedText(nameInput)) && !TextUtils.isEmpty(getTrimmedText(weChatInput))) {
                    submitTeamEdit(getTrimmedText(nameInput), getTrimmedText(weChatInput));
                } else {
                    displayToast(R.string.edit_name_or_wexin_is_not_empty);
                }
                break;
        }
    }

    /**
     * Caps the name at 20 characters. onTextChanged records the length after each edit and
     * afterTextChanged cuts everything past index 20. For example, pasting into 18 characters to
     * reach 25 gives lastLength 25, so delete(20, 25) leaves 20. The delete fires the watcher
     * again, but the length is then 20 and nothing more is cut.
     */
    TextWatcher nameWatcher = new TextWatcher() {
        private int lastLength = 0;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            lastLength = nameInput.length();
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (lastLength > 20) {
                s.delete(20, nameInput.getText().length());
            }
        }
    };

    /**
     * Removes every newline, then trims the surrounding whitespace, so "  ab\ncd " becomes "abcd".
     * The same result is used for validation, for the request and for the returned extras.
     */
    private String getTrimmedText(TextView textView) {
        String str = textView.getText().toString();
        if (str.contains("\n")) {
            str = str.replaceAll("\n", "");
        }
        return str.trim();
    }
}
