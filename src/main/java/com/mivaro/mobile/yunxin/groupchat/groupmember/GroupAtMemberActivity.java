package com.mivaro.mobile.yunxin.groupchat.groupmember;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.mivaro.mobile.yunxin.groupchat.R;
import com.mivaro.mobile.yunxin.groupchat.YXGroupChatDataBaseManager;
import com.mivaro.mobile.yunxin.groupchat.bean.GroupMemberEntity;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.database.DataBaseManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择要 @ 的群成员（群聊输入 @ 时打开）：列出群里除自己与已 @ 过的成员，点选一位即带回
 * CHOOSED_AT_MEMBERS（成员 id → {群昵称, appCode}）
 */
public class GroupAtMemberActivity extends SuningBaseActivity {

    private final List<GroupMemberEntity> mMembers = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_at_member, true);
        setPageTitle("选择提醒的人");
        String groupId = getIntent().getStringExtra("groupId");
        Serializable hasAts = getIntent().getSerializableExtra("hasAts");
        Map<?, ?> chosen = hasAts instanceof Map ? (Map<?, ?>) hasAts : new HashMap<>();
        String selfId = DataBaseManager.getLoginId(that);
        List<String> names = new ArrayList<>();
        for (GroupMemberEntity member : YXGroupChatDataBaseManager.queryAllGroupMembersContainQuit(that, groupId)) {
            boolean inGroup = TextUtils.isEmpty(member.getMemberState()) || "0".equals(member.getMemberState());
            if (inGroup && !TextUtils.equals(selfId, member.getFriendId()) && !chosen.containsKey(member.getFriendId())) {
                mMembers.add(member);
                names.add(TextUtils.isEmpty(member.getName()) ? member.getUserName() : member.getName());
            }
        }
        ListView listView = findViewById(R.id.group_at_member_lv);
        listView.setAdapter(new ArrayAdapter<>(that, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GroupMemberEntity member = mMembers.get(position);
                HashMap<String, String[]> result = new HashMap<>();
                result.put(member.getFriendId(), new String[]{member.getName(), member.getAppCode()});
                Intent data = new Intent();
                data.putExtra("CHOOSED_AT_MEMBERS", result);
                setPluginResult(RESULT_OK, data);
                finish();
            }
        });
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public String getStatisticsTitle() {
        return "云信消息中心/群聊选择提醒的人";
    }
}
