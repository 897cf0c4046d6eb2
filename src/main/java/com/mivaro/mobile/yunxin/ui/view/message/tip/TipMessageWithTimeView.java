/*
 * Renders a timed tip row in the chat list. It picks one of five branches from the message's type
 * flags and writes the result into the single tip TextView, using state inherited from the base
 * class (mMessage, mCurConversation, mActivity, mPresenter) read after super.showMessage. Tip-type
 * messages get clickable spans whose tap opens the appeal dialog. A submitted appeal is posted
 * through RepresentationsProcessor, and on success the message text is rewritten through the
 * presenter.
 */
package com.mivaro.mobile.yunxin.ui.view.message.tip;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.widget.TextView;

import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.Template2MsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.YXUserInfo;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.database.DataBaseManager;
import com.mivaro.mobile.yunxin.ui.network.logical.RepresentationsProcessor;
import com.mivaro.mobile.yunxin.ui.utils.ViewUtils;
import com.mivaro.mobile.yunxin.ui.utils.biz.MessageUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.StringUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.YXSpannableString;
import com.mivaro.mobile.yunxin.ui.view.message.BaseTimeMessageView;

import java.util.List;

/***
 * 带时间的提示类消息
 */
public class TipMessageWithTimeView extends BaseTimeMessageView {
    protected TextView mCommonTipText;

    public TipMessageWithTimeView(Context context) {
        this(context, null);
    }

    public TipMessageWithTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void findView() {
        super.findView();
        mCommonTipText = findViewById(R.id.tip_text);
    }

    @Override
    public void showMessage(SuningBaseActivity activity, MsgEntity msg, ConversationEntity curConverstatin, List<MsgEntity> msgList, int pos) {
        super.showMessage(activity, msg, curConverstatin, msgList, pos);
        if (mMessage == null) return;
        if (mMessage.isNickNameMsg()) {

            // An empty nickname is filled from the conversation's contact name and written back
            // into the message entity, so later bindings of the same entity find it already set.
            if (TextUtils.isEmpty(mMessage.getMsgContent()) && mCurConversation != null) {
                mMessage.setMsgContent(mCurConversation.getContactName());
            }
            // If the content is still empty after the fallback, the text view is hidden.
            if (TextUtils.isEmpty(mMessage.getMsgContent())) {
                ViewUtils.setViewVisibility(mCommonTipText, GONE);
            } else {
                ViewUtils.setViewVisibility(mCommonTipText, VISIBLE);
                String text = mMessage.getMsgContent();
                if ("null".equalsIgnoreCase(text)) { // 昵称为“null”时显示默认名称
                    text = "官方自营";
                }
                // Renders as name, colon, content1. For example, a stored name of "null" with
                // content1 "hi" shows the default name followed by ":hi".
                mCommonTipText.setText(text + ":" + mMessage.getMsgContent1());
            }

        } else if (mMessage.isCancelMsgTip()) {
            //撤销消息的提示
            ViewUtils.setViewVisibility(mCommonTipText, VISIBLE);
            // The message direction picks the wording: received messages use the other-party
            // string, and sent ones use the own-message string.
            mCommonTipText.setText(mMessage.isReceiveMsg() ? context.getResources().getString(R.string.cancel_other_message) : context.getResources().getString(R.string.cancel_my_message));
        } else if (mMessage.isBindManagerSuccessMsg()) {
            // 绑定客户经理的提示
            ViewUtils.setViewVisibility(mCommonTipText, VISIBLE);
            //绑定客户经理成功提示时，获取提示语
            if (!TextUtils.isEmpty(mMessage.getMsgContent()) && TextUtils.isEmpty(mMessage.getMsgContent1())) {
                // Decoded only while content1 is empty, so the JSON is parsed once and the result
                // is cached in content1. With empty content, content1 is shown as it stands.
                String sendText = MessageUtils.decodeRobotSentTextJson(mMessage.getMsgContent());
                mMessage.setMsgContent1(sendText);
            }
            mCommonTipText.setText(mMessage.getMsgContent1());
        } else if (mMessage.isTIPMsg()) {
            // The listener ignores which span object was clicked, so every clickable part opens
            // the same appeal dialog.
            YXSpannableString spannableString = StringUtils.getTipMsgSpanable(mMessage.getMsgContent(), new StringUtils.SpannableClickListener() {
                @Override
                public void onClick(Template2MsgEntity.StrObj obj) {
                    showRepresentationsDialog();
                }
            });
            ViewUtils.setViewVisibility(mCommonTipText, VISIBLE);
            mCommonTipText.setText(spannableString);
            // Without LinkMovementMethod the spans would not receive taps.
            mCommonTipText.setMovementMethod(LinkMovementMethod.getInstance());
        } else {

            ViewUtils.setViewVisibility(mCommonTipText, VISIBLE);
            // Covers every remaining message type by showing the raw content unstyled.
            mCommonTipText.setText(mMessage.getMsgContent());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_chat_tip_view;
    }

    @Override
    protected boolean isServerMsg() {
        // Only received messages count; with no bound message the result is false.
        return mMessage != null && mMessage.isReceiveMsg();
    }

    @Override
    public int[] getMenuItems() {
        return null;
    }

    @Override
    protected String getMenuCopyText() {
        return null;
    }

    private void showRepresentationsDialog() {
        // Captured now, so the success callback updates the message the dialog was opened for,
        // even if this view is later bound to another message.
        final MsgEntity appealMsg = mMessage;
        RepresentationsDialogHelper helper = new RepresentationsDialogHelper(mActivity, new RepresentationsDialogHelper.ICallBack() {
            @Override
            public void submit(String str) {
                RepresentationsProcessor processor = new RepresentationsProcessor(mActivity, new RepresentationsProcessor.ICallBack() {
                    @Override
                    public void success() {
                        updateMessage(appealMsg, "已提交申诉，我们会尽快处理，感谢您的支持");
                    }
                });
                YunxinChatConfig chatConfig = YunxinChatConfig.getInstance(mActivity);
                YXUserInfo userInfo = chatConfig.getUserInfo();
                // Without cached user info the appeal is not posted and no success callback fires,
                // so the message text stays as it was.
                if (userInfo != null) {
                    processor.post(DataBaseManager.getLoginId(mActivity), str, userInfo.mobileNum);
                }
            }
        });
        helper.showDialog();

    }

    private void updateMessage(MsgEntity message, String text) {
        // Does nothing when the presenter, message or text is missing. Otherwise the content is
        // overwritten in place before the presenter is asked to update the message.
        if (mPresenter != null && message != null && !TextUtils.isEmpty(text)) {
            message.setMsgContent(text);
            mPresenter.updateMessage(message);
        }
    }
}
