package com.mivaro.mobile.yunxin.activity;

import android.app.FragmentTransaction;
import android.os.Bundle;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.activity.fragment.NoticeMessageFragment;
import com.mivaro.mobile.yunxin.activity.fragment.ServiceCategoryFragment;
import com.mivaro.mobile.yunxin.depend.YXUserService;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.base.YunxinBaseFragment;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgBlockEntity;
import com.mivaro.mobile.yunxin.ui.bean.YXBlockInfo;
import com.mivaro.mobile.yunxin.ui.service.runnable.MsgUnreadNumNoticeRunnable;
import com.mivaro.mobile.yunxin.ui.service.runnable.TaskManager;
import com.mivaro.mobile.yunxin.ui.utils.biz.ConversationUtils;

import java.util.Map;

/**
 * 推送消息页：会话（intent 的 map）为信息块（conversationType 4）时列出块下的服务分类
 * （ServiceCategoryFragment），否则列出该推送或订阅渠道的消息（NoticeMessageFragment）。
 * fromNotice 为 true 表示由通知栏进入。
 */
public class PushMessageActivity extends SuningBaseActivity {

    private static final String TAG = "PushMessageActivity";

    private ConversationEntity mConversation;
    private MsgBlockEntity mCurrentBlock;
    private boolean isFromPush;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yx_activity_push_message, false);
        isFromPush = getIntent().getBooleanExtra("fromNotice", false);
        Map<String, String> map = null;
        try {
            map = (Map<String, String>) getIntent().getSerializableExtra("map");
        } catch (Exception e) {
            SuningLog.e(TAG, "_fun#onCreate: map exception " + e);
        }
        mConversation = ConversationUtils.getConversationFromIntentData(map);
        setBackBtnOnClickListener(null);
        YunxinBaseFragment fragment;
        if (4 == mConversation.getConversationType()) {
            mCurrentBlock = new MsgBlockEntity();
            mCurrentBlock.setBlockId(mConversation.getChannelId());
            mCurrentBlock.setBlockName(mConversation.getContactName());
            mCurrentBlock.setConversation(mConversation);
            mCurrentBlock.setCategoryIdList(YXBlockInfo.getInstance().getCategoryIdList(that, mConversation.getChannelId()));
            fragment = new ServiceCategoryFragment(this, mCurrentBlock);
        } else {
            fragment = new NoticeMessageFragment(this, null, 3 == mConversation.getConversationType());
        }
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.add(R.id.fragment_id, fragment);
        transaction.commitAllowingStateLoss();
    }

    public ConversationEntity getConversation() {
        return mConversation;
    }

    /**
     * 当前显示的信息块，不是信息块时为 null
     */
    public MsgBlockEntity getCurrentBlock() {
        return mCurrentBlock;
    }

    public boolean isFromPush() {
        return isFromPush;
    }

    /**
     * 重新统计未读消息数并通知宿主
     */
    public void updateTopUnreadMsgCount() {
        TaskManager.execute(new MsgUnreadNumNoticeRunnable(that, YXUserService.getInstance()));
    }
}
