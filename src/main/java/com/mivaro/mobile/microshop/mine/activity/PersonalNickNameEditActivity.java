/*
 * Edits the user's nickname. The current nickname arrives as the "personal_nickname" extra, and
 * the field is cut to 10 characters as the user types. The OK button takes the text from
 * getNickname, which removes line breaks and trims outer whitespace, and refuses it if it is
 * empty. Otherwise the text is sent with the customer number. On success the same cleaned text is
 * returned under "intent_personal_edit_content" with RESULT_OK and the page closes. Failures and
 * successful replies without data are reported through BusiExceptionUtil.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.mine.request.ModifyNicknameTask;
import com.mivaro.mobile.microshop.mine.ui.LimitEditText;
import com.mivaro.mobile.microshop.utils.StatusBarUtils;
import com.mivaro.mobile.microshop.utils.BusiExceptionUtil;

/**
 * 类描述：个人信息--昵称编辑页
 */

public class PersonalNickNameEditActivity extends SuningActivity implements View.OnClickListener {

    private RelativeLayout headLayout;
    private ImageView backButton;
    private TextView okButton;
    private LimitEditText editText;
    TextWatcher textWatcher = new TextWatcher() {
        // Length of the field after the latest change; onTextChanged records it and
        // afterTextChanged reads it.
        private int length = 0;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Reads the length of the whole field rather than count, so pasted text is measured
            // too.
            length = editText.length();
        }

        @Override
        public void afterTextChanged(Editable s) {
            // keep at most 10 characters
            if (length > 10) {
                // For example, pasting up to 13 characters deletes positions 10 to 13. The delete
                // fires the watcher again with length 10, which stops further deletes.
                s.delete(10, editText.getText().length());
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_nick_name_edit);
        // Sets a white status bar with dark icons on M and above. The full-screen layout flag is
        // why initViews moves the header down.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.WHITE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                View decorView = window.getDecorView();
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
        initViews();
        initData();
    }

    private void initViews() {
        headLayout = (RelativeLayout) findViewById(R.id.personal_edit_head);
        backButton = (ImageView) findViewById(R.id.personal_edit_back);
        okButton = (TextView) findViewById(R.id.personal_edit_ok);
        editText = (LimitEditText) findViewById(R.id.personal_edit);
        // The header margin is applied on every SDK level, unlike the window flags in onCreate,
        // which depend on the level.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) headLayout.getLayoutParams();
        params.setMargins(0, StatusBarUtils.getStatusBarHeight((Context) this), 0, 0);
        headLayout.setLayoutParams(params);

        backButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        editText.addTextChangedListener(textWatcher);
    }

    private void initData() {
        String nickName = PersonalNickNameEditActivity.this.getIntent().getStringExtra("personal_nickname");
        // An empty or missing extra shows the hint instead of text.
        if (!TextUtils.isEmpty(nickName)) {
            editText.setText(nickName);
            // Puts the cursor after the existing nickname.
            editText.setSelection(editText.getText().length());
        } else {
            editText.setHint(getString(R.string.act_mine_personal_information_set_nickname));
        }
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
    }

    private String getNickname() {
        String nickname = editText.getText().toString();
        // Line breaks are removed anywhere in the text, then trim drops leading and trailing
        // whitespace. For example, " Ann\n " becomes "Ann".
        if (nickname.contains("\n")) {
            nickname = nickname.replaceAll("\n", "");
        }
        nickname = nickname.trim();
        return nickname;
    }

    private void submitNickname() {
        ModifyNicknameTask task = new ModifyNicknameTask();
        task.setId(5579284);
        task.setLoadingType(1);
        task.setParams(getUserService().getCustNum(), getNickname());
        executeNetTask(task);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.personal_edit_back:
                finish();
                break;
            case R.id.personal_edit_ok:
                // A nickname made only of spaces or line breaks is empty after getNickname and is
                // refused with a toast.
                if (getNickname().equals("")) {
                    displayToast(R.string.nickname_not_empty);
                } else {
                    submitNickname();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        super.onNetResult(task, result);
        if (task == null || result == null) {
            return;
        }

        switch (task.getId()) {
            case 5579284:
                if (result.isSuccess()) {
                    if (result.getData() == null) {
                        // A success without data keeps the page open and only reports the case.
                        BusiExceptionUtil.reportBusiExceptionForClass(PersonalNickNameEditActivity.class, task.getUrl(),"tk_mine_membernickname_data_space", "我的个人信息_修改昵称_无数据");
                        return;
                    }

                    Intent intent = new Intent();
                    // Reads the field again through getNickname, so the cleaned text is returned
                    // rather than the raw input.
                    intent.putExtra("intent_personal_edit_content", getNickname());
                    setResult(RESULT_OK, intent);

                    displayToast(R.string.modify_nickname_ok);
                    finish();
                } else {
                    displayToast(R.string.modify_nickname_failed);
                    BusiExceptionUtil.reportBusiExceptionForClass(PersonalNickNameEditActivity.class, task.getUrl(),"tk_mine_membernickname_fail", "我的个人信息_修改昵称_失败");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public String getStatisticsTitle() {
        return null;
    }
}
