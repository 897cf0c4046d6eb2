package com.mivaro.mobile.yunxin.activity.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.depend.YXUserService;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.base.YXBaseChatFragment;
import com.mivaro.mobile.yunxin.ui.base.YXChatPresenter;
import com.mivaro.mobile.yunxin.ui.bean.ContactEntity;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.database.DataBaseManager;
import com.mivaro.mobile.yunxin.ui.service.im.manager.ChatManager;
import com.mivaro.mobile.yunxin.ui.service.runnable.MsgUnreadNumNoticeRunnable;
import com.mivaro.mobile.yunxin.ui.service.runnable.TaskManager;
import com.mivaro.mobile.yunxin.ui.utils.ChatUtils;
import com.mivaro.mobile.yunxin.ui.utils.biz.ConversationUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.DataUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.DimenUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.PictureUtils;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * 点对点（好友）聊天：会话来自 intent 的 map 或联系人（contact），历史消息取本地 t_friendMessage，
 * 进入即标为已读；文字与图片经 ChatManager 发出并存本地。点对点会话没有渠道、排队与机器人。
 */
public class PointChatFragment extends YXBaseChatFragment {

    private static final String TAG = "PointChatFragment";
    private static final int PAGE_SIZE = 20;
    /**
     * 联系人详情页带入联系人的键（ContactDetailInfoActivity.INTENT_KEY_VALUE）
     */
    private static final String EXTRA_CONTACT = "contact";

    public PointChatFragment() {
    }

    public PointChatFragment(SuningBaseActivity activity) {
        super(activity);
    }

    @Override
    public YXChatPresenter createPresenter() {
        return new YXChatPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_chat, container, false);
        if (mActivity == null) {
            if (getActivity() != null) {
                getActivity().finish();
            }
            return view;
        }
        initConversation(mActivity.getIntent());
        initView(view);
        if (mConversation != null) {
            mActivity.setPageTitle(mConversation.getContactName());
        }
        getLoginInfo();
        return view;
    }

    /**
     * 会话：intent 的 map（会话列表进入）或联系人（联系人详情进入）
     */
    private void initConversation(Intent intent) {
        if (intent == null) {
            return;
        }
        Object map = intent.getSerializableExtra("map");
        if (map instanceof Map) {
            mConversation = ConversationUtils.getConversationFromIntentData((Map<String, String>) map);
        } else if (intent.getSerializableExtra(EXTRA_CONTACT) instanceof ContactEntity) {
            ContactEntity contact = (ContactEntity) intent.getSerializableExtra(EXTRA_CONTACT);
            mConversation = new ConversationEntity();
            mConversation.setContactId(contact.getContactId());
            mConversation.setContactNo(contact.getContactId());
            mConversation.setChannelId(contact.getContactId());
            mConversation.setContactName(TextUtils.isEmpty(contact.getRemarksName()) ? contact.getNickName() : contact.getRemarksName());
            mConversation.setContactUrl(contact.getPortraitUrl());
            mConversation.setAppcode(contact.getAppCode());
        }
        if (mConversation != null) {
            mConversation.setChartType("3");
        }
        setCurrentConversation();
    }

    @Override
    protected void onSuccessUserInfo() {
        super.onSuccessUserInfo();
        if (mConversation == null) {
            return;
        }
        List<MsgEntity> history = DataBaseManager.queryPointMessage(that, mConversation.getContactId(), startIndex, PAGE_SIZE);
        startIndex += history.size();
        mMsgList.addAll(0, history);
        notifyDataSetChanged();
        scrollToBottom(false);
        DataBaseManager.updatePointMessageReadState(that, mConversation.getContactId());
        TaskManager.execute(new MsgUnreadNumNoticeRunnable(that, YXUserService.getInstance()));
    }

    @Override
    protected boolean isSupportChatLabel() {
        return false;
    }

    /**
     * 发出文字（0）或图片（1，localFile）消息
     */
    @Override
    public void sendMessage(int msgType, String content, File localFile, String extras) {
        if (mConversation == null || mUserInfo == null) {
            return;
        }
        String type;
        if (msgType == 0 && !TextUtils.isEmpty(content)) {
            type = "100";
        } else if (msgType == 1 && localFile != null) {
            type = "101";
            content = localFile.getAbsolutePath();
        } else {
            SuningLog.w(TAG, "_fun#sendMessage: unsupported msgType " + msgType);
            return;
        }
        MsgEntity msg = ChatUtils.createMessage(mConversation, content, mUserInfo.custNum, 0, type, DataUtils.getStepMessageTime());
        msg.setTo(mConversation.getContactId());
        msg.setChatType("3");
        msg.setMsgStatus(1);
        mMsgList.add(msg);
        startIndex++;
        notifyDataSetChanged();
        scrollToBottom(true);
        DataBaseManager.insertPointMessage(that, msg);
        DataBaseManager.updatePointConversationLastMsgAndMsgCount(that, msg, 0);
        if ("100".equals(type)) {
            ChatManager.getInstance().sendTextMessage(mConversation, msg);
        } else {
            ChatManager.getInstance().sendImageMessage(mConversation, msg);
        }
    }

    @Override
    public void showPicture(Bitmap bitmap, String path) {
        int size = DimenUtils.dip2px(that, 150.0F);
        File file = PictureUtils.saveBitMapToFile(path, size, size, System.currentTimeMillis() + ".png");
        sendMessage(1, "", file, "");
    }

    @Override
    public void onPictureFail() {
        displayToast("发送失败，请重试");
    }

    @Override
    public ConversationEntity getCurConversation() {
        return mConversation;
    }

    /**
     * 点对点会话总能直接聊天
     */
    @Override
    public boolean isNormalTalk() {
        return true;
    }

    /**
     * 点对点会话没有渠道可选
     */
    @Override
    public void changeToSelectChannel() {
    }

    /**
     * 点对点会话不发“正在输入”
     */
    @Override
    public void sendInputingMsg(String text) {
    }

    @Override
    public String getStatisticsTitle() {
        return "云信消息-点对点聊天";
    }
}
