package com.mivaro.mobile.yunxin.groupchat.groupmember.grouperinfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.yunxin.groupchat.R;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.utils.YunxinPreferenceUtil;
import com.mivaro.mobile.yunxin.ui.view.common.image.ProRoundImageView;

/**
 * 群成员资料（点群消息里的头像进入）：头像、昵称、群昵称与群内身份（2 群主、1 管理员）
 */
public class YXGroupMemberInfoActivity extends SuningBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_member_info, true);
        setPageTitle("群成员资料");
        Intent intent = getIntent();
        ProRoundImageView headView = findViewById(R.id.group_member_info_head_iv);
        if (YunxinPreferenceUtil.getShowUserPicSwitch(that)) {
            Meteor.with(that).loadImage(intent.getStringExtra("headUrl"), headView, R.drawable.icon_default_contact_head);
        } else {
            headView.setImageResource(R.drawable.icon_default_contact_head);
        }
        ((TextView) findViewById(R.id.group_member_info_nick_tv)).setText("昵称：" + emptyIfNull(intent.getStringExtra("nick")));
        ((TextView) findViewById(R.id.group_member_info_group_nick_tv)).setText("群昵称：" + emptyIfNull(intent.getStringExtra("groupNick")));
        String role = intent.getStringExtra("role");
        TextView roleView = findViewById(R.id.group_member_info_role_tv);
        if ("2".equals(role)) {
            roleView.setText("群主");
        } else if ("1".equals(role)) {
            roleView.setText("管理员");
        } else {
            roleView.setVisibility(View.GONE);
        }
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private static String emptyIfNull(String value) {
        return TextUtils.isEmpty(value) ? "" : value;
    }

    @Override
    public String getStatisticsTitle() {
        return "云信消息中心/群成员资料页";
    }
}
