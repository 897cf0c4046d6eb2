package com.mivaro.mobile.yunxin.groupchat.groupmanager;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.yunxin.depend.impl.YunXinConfig;
import com.mivaro.mobile.yunxin.groupchat.R;
import com.mivaro.mobile.yunxin.groupchat.YXGroupChatDataBaseManager;
import com.mivaro.mobile.yunxin.groupchat.bean.GroupMemberEntity;
import com.mivaro.mobile.yunxin.groupchat.business.YXGroupChatMsgHelper;
import com.mivaro.mobile.yunxin.groupchat.groupqrcode.bean.BaseGroupEntity;
import com.mivaro.mobile.yunxin.groupchat.groupqrcode.network.BaseGroupJsonTask;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.group.GroupInfoEntity;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.network.http.result.CommonNetResult;
import com.mivaro.mobile.yunxin.ui.service.im.manager.ConnectionManager;
import com.mivaro.mobile.yunxin.ui.utils.common.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 群管理页（群聊页右上角进入）：群名与成员、群资料修改（群主与管理员）、群公告、免打扰、清空聊天记录、退出群。
 * 返回群聊页时带回 quit_group、isClearRecord、muteState
 */
public class GroupManagerActivity extends SuningBaseActivity implements View.OnClickListener {

    private static final int REQUEST_GROUP_INFO_CHANGE = 10010;
    private static final int REQUEST_GROUP_NOTICE = 10011;

    private String mGroupId;
    private String mGroupRole;
    private GroupInfoEntity mGroupInfo;
    private ConversationEntity mConversation;
    private TextView mGroupNameTV;
    private final Intent mResult = new Intent();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_manager, true);
        mGroupId = getIntent().getStringExtra("groupId");
        if (TextUtils.isEmpty(mGroupId)) {
            displayToast("群ID为空");
            finish();
            return;
        }
        setPageTitle("群聊信息");
        mGroupRole = YXGroupChatDataBaseManager.queryGroupMemberRole(that, mGroupId);
        mGroupInfo = YXGroupChatDataBaseManager.queryGroupInfoForGroupManager(that, mGroupId);
        mConversation = YXGroupChatDataBaseManager.getInstance().queryGroupConversationByGroupId(that, mGroupId);
        initView();
    }

    private void initView() {
        findViewById(R.id.btn_back).setOnClickListener(this);
        mGroupNameTV = findViewById(R.id.group_manager_name_tv);
        mGroupNameTV.setText(mGroupInfo != null ? mGroupInfo.getGroupName()
                : mConversation != null ? mConversation.getContactName() : "");
        List<GroupMemberEntity> members = new ArrayList<>();
        for (GroupMemberEntity member : YXGroupChatDataBaseManager.queryAllGroupMembersContainQuit(that, mGroupId)) {
            if ("0".equals(member.getMemberState()) || TextUtils.isEmpty(member.getMemberState())) {
                members.add(member);
            }
        }
        ((TextView) findViewById(R.id.group_manager_member_num_tv)).setText("群成员(" + members.size() + ")");
        RecyclerView memberList = findViewById(R.id.group_manager_member_rv);
        memberList.setLayoutManager(new LinearLayoutManager(that, LinearLayoutManager.HORIZONTAL, false));
        memberList.setAdapter(new GroupManagerAdapter(that, members));
        View infoView = findViewById(R.id.group_manager_info_tv);
        infoView.setVisibility(isManager() ? View.VISIBLE : View.GONE);
        infoView.setOnClickListener(this);
        findViewById(R.id.group_manager_notice_tv).setOnClickListener(this);
        findViewById(R.id.group_manager_clear_tv).setOnClickListener(this);
        findViewById(R.id.group_manager_quit_btn).setOnClickListener(this);
        CheckBox muteBox = findViewById(R.id.group_manager_mute_cb);
        muteBox.setChecked(mConversation != null && mConversation.getIsMute() == 1);
        muteBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                changeMute(isChecked ? 1 : 0);
            }
        });
    }

    /**
     * 群主（2）与管理员（1）可改群资料
     */
    private boolean isManager() {
        return "1".equals(mGroupRole) || "2".equals(mGroupRole);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back) {
            onBackPressed();
        } else if (id == R.id.group_manager_info_tv) {
            Intent intent = new Intent(that, GroupInfoChangeActivity.class);
            intent.putExtra("group_id", mGroupId);
            intent.putExtra("group_name", mGroupNameTV.getText().toString());
            intent.putExtra("group_image_url", mGroupInfo == null ? "" : mGroupInfo.getGroupImage());
            startPluginActivityForResult(intent, REQUEST_GROUP_INFO_CHANGE);
        } else if (id == R.id.group_manager_notice_tv) {
            Intent intent = new Intent(that, GroupNoticeActivity.class);
            intent.putExtra("groupId", mGroupId);
            startPluginActivityForResult(intent, REQUEST_GROUP_NOTICE);
        } else if (id == R.id.group_manager_clear_tv) {
            YXGroupChatDataBaseManager.deleteGroupMsgByGroupId(that, mGroupId);
            YXGroupChatDataBaseManager.getInstance().updateGroupConversationLastMsg(that, null, mGroupId);
            mResult.putExtra("isClearRecord", true);
            displayToast("聊天记录已清空");
        } else if (id == R.id.group_manager_quit_btn) {
            quitGroup();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_GROUP_INFO_CHANGE && resultCode == RESULT_OK && data != null
                && !TextUtils.isEmpty(data.getStringExtra("group_name"))) {
            mGroupNameTV.setText(data.getStringExtra("group_name"));
        }
    }

    private void changeMute(final int muteState) {
        if (!NetworkUtil.isNetworkAvailable(that)) {
            displayToast("网络连接异常，请稍后再试");
            return;
        }
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("isDisturb", String.valueOf(muteState)));
        new GroupSettingTask(YunxinChatConfig.getInstance(that).getModifyGroupDisturbUrl(), params, new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (isSucceed(result)) {
                    if (mConversation != null) {
                        mConversation.setIsMute(muteState);
                        YXGroupChatMsgHelper.addOrUpdateGroupConversation(that, mConversation);
                    }
                    mResult.putExtra("muteState", muteState);
                } else {
                    displayToast("设置失败");
                }
            }
        }).execute();
    }

    private void quitGroup() {
        if (!NetworkUtil.isNetworkAvailable(that)) {
            displayToast("网络连接异常，请稍后再试");
            return;
        }
        displayInnerLoadView();
        new GroupSettingTask(YunxinChatConfig.getInstance(that).getQuitGroupUrl(), new ArrayList<NameValuePair>(), new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                hideInnerLoadView();
                if (isSucceed(result)) {
                    YXGroupChatMsgHelper.getInstance().deleteGroupConversation(that, mGroupId);
                    mResult.putExtra("quit_group", true);
                    onBackPressed();
                } else {
                    displayToast("退出群聊失败");
                }
            }
        }).execute();
    }

    private static boolean isSucceed(SuningNetResult result) {
        BaseGroupEntity entity = result != null && result.isSuccess()
                ? ((CommonNetResult<BaseGroupEntity>) result).getData() : null;
        return entity != null && entity.isSuccess();
    }

    @Override
    public void onBackPressed() {
        setPluginResult(RESULT_OK, mResult);
        finish();
    }

    @Override
    public String getStatisticsTitle() {
        return "云信消息中心/群聊信息页";
    }

    /**
     * 群设置请求（免打扰、退出群）：会话、群 id 与 appCode 之外带各自的参数
     */
    private class GroupSettingTask extends BaseGroupJsonTask<BaseGroupEntity> {

        private final String url;
        private final List<NameValuePair> params;

        GroupSettingTask(String url, List<NameValuePair> params, SuningNetTask.OnResultListener listener) {
            this.url = url;
            this.params = params;
            setOnResultListener(listener);
        }

        @Override
        public String getUrl() {
            return url;
        }

        @Override
        public List<NameValuePair> getRequestBody() {
            List<NameValuePair> body = new ArrayList<>(params);
            body.add(new BasicNameValuePair("sessionId", ConnectionManager.getInstance().getSessionId()));
            body.add(new BasicNameValuePair("groupId", mGroupId));
            body.add(new BasicNameValuePair("appCode", YunXinConfig.getInstance().getAppCode()));
            return body;
        }

        @Override
        protected Class<BaseGroupEntity> getModuleClass() {
            return BaseGroupEntity.class;
        }
    }
}
