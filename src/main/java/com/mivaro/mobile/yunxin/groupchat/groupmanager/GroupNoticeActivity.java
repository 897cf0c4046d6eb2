/*
 * Shows a group's announcement read from the local database. getIntentData takes the group id.
 * initData shows the edit action only when the stored role is non-empty and not "0".
 * showGroupNotice decodes the stored notice JSON and fills either the author, time and content
 * layout or the empty layout. Editing opens GroupNoticeEditActivity for a result; an OK result
 * redraws the notice and sets isUpdate, which onBackPressed turns into the result code it sends
 * back.
 */
package com.mivaro.mobile.yunxin.groupchat.groupmanager;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.groupchat.R;
import com.mivaro.mobile.yunxin.groupchat.YXGroupChatDataBaseManager;
import com.mivaro.mobile.yunxin.groupchat.bean.GroupMemberEntity;
import com.mivaro.mobile.yunxin.groupchat.bean.GroupNoticeEntity;
import com.mivaro.mobile.yunxin.groupchat.grouputils.GroupMessageUtils;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.utils.ViewUtils;
import com.mivaro.mobile.yunxin.ui.utils.YunxinPreferenceUtil;
import com.mivaro.mobile.yunxin.ui.view.common.image.ProRoundImageView;
import com.mivaro.plugin.ResIdResolver;

/**
 * 群公告页面
 */
public class GroupNoticeActivity extends SuningBaseActivity{

    /**
     * Request code matched in onActivityResult to recognise the edit screen's result.
     */
    private static final int REQUEST_START_GROUP_NOTICE_EDIT = 10000;

    private RelativeLayout mEmptyLayout;
    private LinearLayout mDataLayout;
    private ProRoundImageView mHeadIV;
    private TextView mNameTV;
    private TextView mIdentityTV;
    private TextView mTimeTV;
    private TextView mContentTV;
    private TextView mTitleOk;
    private String mGroupId;
    private boolean isUpdate = false; //标记是否编辑过群公告

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_notice_layout, true);
        getIntentData();
        initView();
        initData();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        mGroupId = intent.getStringExtra("groupId");
        // A missing or empty groupId extra triggers a toast and a finish call.
        if (TextUtils.isEmpty(mGroupId)) {
            displayToast("群ID为空");
            finish();
        }
    }

    /**
     * 初始化View
     */
    private void initView() {
        setPageTitle("群公告");
        mEmptyLayout = findViewById(R.id.empty_layout);
        mDataLayout = findViewById(R.id.data_layout);
        mHeadIV = findViewById(R.id.head_iv);
        mNameTV = findViewById(R.id.name_tv);
        mIdentityTV = findViewById(R.id.identity_tv);
        mTimeTV = findViewById(R.id.time_tv);
        mContentTV = findViewById(R.id.content_tv);

        // The title bar's right-side text view is reused as the orange edit action; initData
        // decides whether it is shown.
        mTitleOk = (TextView) findViewById(R.id.tx_title_calcel);
        mTitleOk.setText("编辑");
        mTitleOk.setTextSize(14f);
        mTitleOk.setTextColor(Color.parseColor("#FF5500"));

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initData() {
        // The stored member role for this group decides the edit action: an empty role or "0"
        // hides it, and any other value shows it and wires it to the edit screen.
        String member_role = YXGroupChatDataBaseManager.queryGroupMemberRole(that, mGroupId);
        if(TextUtils.isEmpty(member_role) || "0".equals(member_role)){
            ViewUtils.setViewVisibility(mTitleOk, View.GONE);
        }else{
            ViewUtils.setViewVisibility(mTitleOk, View.VISIBLE);
            if (null != mTitleOk) {
                mTitleOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(that, GroupNoticeEditActivity.class);
                        intent.putExtra("groupId", mGroupId);
                        startPluginActivityForResult(intent, REQUEST_START_GROUP_NOTICE_EDIT);
                    }
                });
            }
        }
        showGroupNotice();
    }

    private void showGroupNotice(){
        String note_json = YXGroupChatDataBaseManager.queryGroupNotice(that, mGroupId);
        boolean hasNotify = false;
        GroupNoticeEntity entity = null;
        // A notice counts as present only when the JSON is non-empty, decodes to an entity and
        // that entity has non-empty content; otherwise the empty layout is shown.
        if(!TextUtils.isEmpty(note_json)){
            entity = GroupMessageUtils.decodeGroupNotice(note_json);
            if(null != entity && !TextUtils.isEmpty(entity.getNoteContent())){
                hasNotify = true;
            }
        }
        if(hasNotify){ //显示有数据的群公告界面
            ViewUtils.setViewVisibility(mEmptyLayout, View.GONE);
            ViewUtils.setViewVisibility(mDataLayout, View.VISIBLE);

            // The author is looked up by user id plus app code; if none is found, only the
            // identity label is hidden, and the name and head keep whatever they showed before.
            GroupMemberEntity member = YXGroupChatDataBaseManager.queryGroupMemberByIdAndAppCode(this, mGroupId, entity.getUserId(), entity.getUserAppCode());
            if(null != member){
                boolean showFriendHead = YunxinPreferenceUtil.getShowUserPicSwitch(that);
                if (showFriendHead) {
                    Meteor.with(that).loadImage(member.getGroupMemberPortraitUrl(),
                            mHeadIV, R.drawable.icon_default_contact_head);
                } else {
                    mHeadIV.setImageResource(com.mivaro.mobile.yunxin.R.drawable.couhe_h);
                }
                String name = member.getName();
                // Falls back to the user name when the member has no display name.
                if(TextUtils.isEmpty(name)){
                    name = member.getUserName();
                }
                ViewUtils.setViewText(mNameTV, name);
                // Role "1" gets the administrator label and "2" the group-owner label; any other
                // role hides the label.
                if("1".equals(member.getGroupMemberRole())){
                    ViewUtils.setViewText(mIdentityTV, "管理员");
                    ViewUtils.setViewVisibility(mIdentityTV, View.VISIBLE);
                }else if("2".equals(member.getGroupMemberRole())){
                    ViewUtils.setViewText(mIdentityTV, "群主");
                    ViewUtils.setViewVisibility(mIdentityTV, View.VISIBLE);
                } else {
                    ViewUtils.setViewVisibility(mIdentityTV, View.GONE);
                }
            }else{
                ViewUtils.setViewVisibility(mIdentityTV, View.GONE);
            }

            //发布时间
            String publishTime = entity.getPublishTime();
            if(!TextUtils.isEmpty(publishTime)){
                // Times longer than 16 chars are cut at the last colon, e.g. a 19-char "yyyy-MM-dd
                // HH:mm:ss" becomes the 16-char "yyyy-MM-dd HH:mm". Shorter times are shown as is,
                // and an empty time leaves mTimeTV unchanged.
                if(publishTime.length() > 16){
                    publishTime = publishTime.substring(0, publishTime.lastIndexOf(":"));
                }
                ViewUtils.setViewText(mTimeTV, publishTime);
            }
            ViewUtils.setViewText(mContentTV, entity.getNoteContent());
        }else{ //显示空群公告界面
            ViewUtils.setViewVisibility(mEmptyLayout, View.VISIBLE);
            try {
                // The empty-state image is resolved through ResIdResolver at run time; any failure
                // is only logged, leaving the view without that background.
                mEmptyLayout.findViewById(R.id.empty_IV).setBackground(ContextCompat.getDrawable(that.getApplication(), ResIdResolver.getResId(100000)));
            } catch (Exception e) {
                SuningLog.w("GroupNoticeActivity", e);
            }
            ViewUtils.setViewVisibility(mDataLayout, View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A non-OK result keeps isUpdate, so an earlier successful edit is still reported.
        if(resultCode != RESULT_OK){
            return;
        }
        switch(requestCode){
            case REQUEST_START_GROUP_NOTICE_EDIT:
                // Rereads the notice from the database so the page shows the current stored
                // content.
                showGroupNotice();
                isUpdate = true;
                break;
            default:
                // An OK result from any other request code clears isUpdate.
                isUpdate = false;
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The intent carries no extras; it only serves as the result data.
        Intent intent = new Intent(that, GroupManagerActivity.class);
        // The caller gets RESULT_OK when any edit on this page returned OK. The back button in the
        // title bar also routes here.
        setPluginResult(isUpdate ? RESULT_OK : RESULT_CANCELED, intent);
        finish();
    }

}
