/*
 * Screen for renaming a group chat. It reads the group id and current name from the launching
 * intent and pre-fills the edit box. A text watcher keeps the title-bar confirm button enabled
 * only while the text is non-empty and differs from the current name. Tapping confirm runs
 * judgeNickName's checks, then sends the name through YXGroupNameChangeProcessor; on success the
 * new name goes back to the caller and the screen closes. initView must run before initData,
 * because initData writes into the edit box.
 */
package com.mivaro.mobile.yunxin.groupchat.groupmanager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.mobile.yunxin.depend.impl.YunXinDepend;
import com.mivaro.mobile.yunxin.groupchat.R;
import com.mivaro.mobile.yunxin.groupchat.groupmanager.network.YXGroupNameChangeProcessor;
import com.mivaro.mobile.yunxin.groupchat.groupmanager.utils.JudgeCharUtils;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.utils.common.NetworkUtil;

/**
 * description: 群名称变更
 */
public class GroupNameChangeActivity extends SuningBaseActivity implements View.OnClickListener {
    /**
     * 软键盘显示
     */
    private InputMethodManager mMethodManager;
    /**
     * 群聊的数据库id
     */
    private String groupId;
    /**
     * 群聊名称
     */
    private String groupName;
    /**
     * 群聊id的key
     */
    private static final String GROUP_ID_KEY = "group_id";
    /**
     * 群聊名称的key
     */
    private static final String GROUP_NAME_KEY = "group_name";
    /**
     * 确定修改群名称控件
     **/
    private TextView mConfirmChange;
    /**
     * 输入的群名称
     **/
    private EditText groupNameEditText;
    /**
     * 清空群名称控件
     **/
    private ImageView mClearEmpty;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_name_change, true);
        setPageTitle("修改群名称");
        setBackBtnOnClickListener(null);
        initView();
        initData();
    }

    /**
     * 获取页面传递过来的数据
     */
    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            groupId = intent.getStringExtra(GROUP_ID_KEY);
            groupName = intent.getStringExtra(GROUP_NAME_KEY);
        }
        if (!TextUtils.isEmpty(groupName)) {
            // setText fires afterTextChanged; because groupName is already set and equal to the
            // text, setConfirmButtonState leaves confirm disabled and grey while making the clear
            // icon visible.
            groupNameEditText.setText(groupName);
            // Puts the cursor after the last character, e.g. a 6-char name gets selection 6.
            groupNameEditText.setSelection(groupName.length());
        }
    }

    /**
     * 控件初始化
     */
    private void initView() {
        // The title bar's right-side text view is reused as the confirm button; it starts disabled
        // and grey until the text changes.
        mConfirmChange = (TextView) findViewById(R.id.tx_title_calcel);
        mConfirmChange.setText("确定");
        mConfirmChange.setVisibility(View.VISIBLE);
        mConfirmChange.setTextColor(Color.parseColor("#D3D3D3"));
        mConfirmChange.setEnabled(false);
        mConfirmChange.setOnClickListener(this);
        groupNameEditText = (EditText) findViewById(R.id.et_group_name);
        mClearEmpty = (ImageView) findViewById(R.id.et_group_name_clearEmpty);
        mClearEmpty.setOnClickListener(this);
        //群名称输入框内容发生变化时触发
        groupNameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String name = s.toString();
                // Enforces a 20-character cap counted in UTF-16 chars: pasting 23 chars keeps the
                // first 20 and moves the cursor to the end. The inner setText re-enters this
                // callback with the 20-char text before the outer call continues.
                if (name.length() > 20) {
                    groupNameEditText.setText(name.substring(0, 20));
                    groupNameEditText.setSelection(20);
                }
                setConfirmButtonState(name);
            }

        });
        popSoftKeyBoard(groupNameEditText);
//      设置监听事件，隐藏输入键盘
        getWindow().getDecorView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                im.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                return false;
            }
        });
    }


    /**
     * @作用： 弹出键盘
     */
    private void popSoftKeyBoard(EditText editText) {
        editText.requestFocus();
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        // ALWAYS_VISIBLE soft input mode makes the keyboard show when the window gains focus, and
        // showSoftInput asks for it right away when the input method service is available.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 根据群名称输入框内容是否修改，修改之后确定按钮可点击且背景变深
     *
     * @param name 输入的群名称
     */
    public void setConfirmButtonState(String name) {
        // Reports a fixed custom event on each call, so every text change sends one.
        YunXinDepend.getInstance().setCustomEvent("comclick", "pageid$@$modid$@$eleid", "14317$@$1431701$@$143170102");
        if (!TextUtils.isEmpty(name)) {
            // Confirm is enabled only when the text differs from the name the screen opened with;
            // e.g. retyping the original name greys it again.
            boolean hasName = !name.equals(groupName);
            mConfirmChange.setEnabled(hasName);
            int color = hasName ? Color.parseColor("#FF222222") : Color.parseColor("#D3D3D3");
            mConfirmChange.setTextColor(color);
            if (mClearEmpty.getVisibility() == View.INVISIBLE) {
                mClearEmpty.setVisibility(View.VISIBLE);
            }
        } else {
            // Empty text hides the clear icon (INVISIBLE keeps its space in the layout) and
            // disables confirm.
            if (mClearEmpty.getVisibility() == View.VISIBLE) {
                mClearEmpty.setVisibility(View.INVISIBLE);
            }
            mConfirmChange.setEnabled(false);
            mConfirmChange.setTextColor(Color.parseColor("#D3D3D3"));
        }
    }

    /**
     * 点击事件
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tx_title_calcel) {
            judgeNickName(groupNameEditText.getText().toString());
        } else if (id == R.id.et_group_name_clearEmpty) {
            if (groupNameEditText != null) {
                // Clearing also fires the watcher with an empty string; the explicit call below
                // applies the same empty state.
                groupNameEditText.setText("");
                setConfirmButtonState("");
            }
        }
    }


    /**
     * 判断群名称长度是否少于2个字
     */
    private boolean isMinNumName(String groupName) {
        // Counts UTF-16 chars, so "ab" passes with length 2 and a single character fails.
        return groupName.length() < 2;
    }

    /**
     * 上传群名称的业务请求
     *
     * @param name 用户输入的群名称
     */
    private void uploadGroupName(final String name) {
        // With no network no request is made and the loading view is never shown.
        if (NetworkUtil.isNetworkAvailable(that)) {
            displayInnerLoadView();
            // The processor invokes this listener: success shows a toast and returns the name,
            // failure only shows a toast and leaves the screen open, and onComplete removes the
            // loading view shown above.
            new YXGroupNameChangeProcessor(that, new YXGroupNameChangeProcessor.GroupNameChangeListener() {
                @Override
                public void onChangeSucess() {
                    displayToast("群名称修改成功！");
                    backUpPage(name);
                }

                @Override
                public void onChangeFail() {
                    displayToast("群名称修改失败！");
                }

                @Override
                public void onComplete() {
                    hideInnerLoadView();
                }
            }).post(groupId, name);
        } else {
            displayToast("网络连接异常，群名称保存失败");
        }
    }

    /**
     * 判断输入的群名称是否合法
     *
     * @param name
     */
    private void judgeNickName(String name) {
        // Checks run in this order and stop at the first failure, each with its own toast: empty,
        // unchanged, shorter than 2 chars, then the two JudgeCharUtils format checks; only a name
        // passing all of them is uploaded.
        if (TextUtils.isEmpty(name)) {
            displayToast("群名称不能为空");
        } else if (name.equals(groupName)) {
            displayToast("未修改群名称");
        } else if (isMinNumName(name)) {
            displayToast("群名称长度不能少于2个字");
        } else if (JudgeCharUtils.isOther(name) || JudgeCharUtils.isNumeric(name)) {
            displayToast("群名称格式有误，请重输");
        } else {
            uploadGroupName(name);
        }
    }

    /**
     * 修改成功之后返回上一级页面
     *
     * @param name 群名称
     */
    private void backUpPage(String name) {
        Intent intent = new Intent();
        intent.putExtra(GROUP_NAME_KEY, name);
        // The caller reads the new name from the group_name extra of this RESULT_OK result.
        setPluginResult(Activity.RESULT_OK, intent);
        finish();
    }
}
