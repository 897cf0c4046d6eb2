package com.mivaro.mobile.yunxin.groupchat.groupmanager;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.yunxin.depend.impl.YunXinConfig;
import com.mivaro.mobile.yunxin.groupchat.R;
import com.mivaro.mobile.yunxin.groupchat.YXGroupChatDataBaseManager;
import com.mivaro.mobile.yunxin.groupchat.bean.GroupNoticeEntity;
import com.mivaro.mobile.yunxin.groupchat.groupqrcode.bean.BaseGroupEntity;
import com.mivaro.mobile.yunxin.groupchat.groupqrcode.network.BaseGroupJsonTask;
import com.mivaro.mobile.yunxin.groupchat.grouputils.GroupMessageUtils;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.database.DataBaseManager;
import com.mivaro.mobile.yunxin.ui.network.http.result.CommonNetResult;
import com.mivaro.mobile.yunxin.ui.service.im.manager.ConnectionManager;
import com.mivaro.mobile.yunxin.ui.utils.common.NetworkUtil;

import org.json.JSONObject;
import java.text.SimpleDateFormat;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 编辑群公告（群主与管理员）：发布到 modifyGroupNote.do，成功后存为本地群公告并带 RESULT_OK 返回
 */
public class GroupNoticeEditActivity extends SuningBaseActivity {

    private String mGroupId;
    private EditText mContentET;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_notice_edit, true);
        mGroupId = getIntent().getStringExtra("groupId");
        if (TextUtils.isEmpty(mGroupId)) {
            displayToast("群ID为空");
            finish();
            return;
        }
        setPageTitle("编辑群公告");
        mContentET = findViewById(R.id.group_notice_edit_et);
        GroupNoticeEntity notice = GroupMessageUtils.decodeGroupNotice(YXGroupChatDataBaseManager.queryGroupNotice(that, mGroupId));
        if (notice != null && !TextUtils.isEmpty(notice.getNoteContent())) {
            mContentET.setText(notice.getNoteContent());
        }
        TextView publish = findViewById(R.id.tx_title_calcel);
        publish.setText("发布");
        publish.setTextColor(Color.parseColor("#FF5500"));
        publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publishNotice(mContentET.getText().toString().trim());
            }
        });
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void publishNotice(final String content) {
        if (TextUtils.isEmpty(content)) {
            displayToast("群公告不能为空");
            return;
        }
        if (!NetworkUtil.isNetworkAvailable(that)) {
            displayToast("网络连接异常，群公告发布失败");
            return;
        }
        displayInnerLoadView();
        NoticeTask task = new NoticeTask(content);
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                hideInnerLoadView();
                BaseGroupEntity entity = result != null && result.isSuccess()
                        ? ((CommonNetResult<BaseGroupEntity>) result).getData() : null;
                if (entity != null && entity.isSuccess()) {
                    saveNotice(content);
                    displayToast("群公告发布成功");
                    setPluginResult(RESULT_OK, getIntent());
                    finish();
                } else {
                    displayToast(entity != null && !TextUtils.isEmpty(entity.getReturnMsg()) ? entity.getReturnMsg() : "群公告发布失败");
                }
            }
        });
        task.execute();
    }

    private void saveNotice(String content) {
        try {
            JSONObject notice = new JSONObject();
            notice.put("noteContent", content);
            notice.put("publishTime", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date()));
            notice.put("userId", DataBaseManager.getLoginId(that));
            notice.put("userAppCode", YunXinConfig.getInstance().getAppCode());
            YXGroupChatDataBaseManager.updateGroupNotice(that, mGroupId, notice.toString());
        } catch (Exception e) {
            displayToast("群公告保存失败");
        }
    }

    @Override
    public String getStatisticsTitle() {
        return "云信消息中心/群公告编辑页";
    }

    /**
     * 发布群公告
     */
    private class NoticeTask extends BaseGroupJsonTask<BaseGroupEntity> {

        private final String content;

        NoticeTask(String content) {
            this.content = content;
        }

        @Override
        public String getUrl() {
            return YunxinChatConfig.getInstance(that).getChatTimelyYunXinUpdateGroupNoteUrl();
        }

        @Override
        public List<NameValuePair> getRequestBody() {
            List<NameValuePair> body = new ArrayList<>();
            body.add(new BasicNameValuePair("sessionId", ConnectionManager.getInstance().getSessionId()));
            body.add(new BasicNameValuePair("groupId", mGroupId));
            body.add(new BasicNameValuePair("noteContent", content));
            body.add(new BasicNameValuePair("appCode", YunXinConfig.getInstance().getAppCode()));
            return body;
        }

        @Override
        protected Class<BaseGroupEntity> getModuleClass() {
            return BaseGroupEntity.class;
        }
    }
}
