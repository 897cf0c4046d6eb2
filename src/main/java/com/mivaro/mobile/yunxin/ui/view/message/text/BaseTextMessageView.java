package com.mivaro.mobile.yunxin.ui.view.message.text;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.GifResourseEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.utils.ExpressionUtil;
import com.mivaro.mobile.yunxin.ui.utils.biz.GoodsUrlUtil;
import com.mivaro.mobile.yunxin.ui.utils.biz.MessageUtils;
import com.mivaro.mobile.yunxin.ui.utils.style.ChatUrlClickSpan;
import com.mivaro.mobile.yunxin.ui.view.message.BaseStateMessageView;

import java.util.HashMap;
import java.util.List;

public abstract class BaseTextMessageView extends BaseStateMessageView {

    protected TextView mTextView;
    /**
     * GIF resources for expression rendering; only the public showMessage overload sets this, and
     * later binds reuse the last map stored.
     */
    private HashMap<String, GifResourseEntity> gifRes = null;

    public BaseTextMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void findView() {
        super.findView();
        mTextView = findViewById(R.id.item_text);
        // A transparent highlight hides the default colored flash when a clickable span is
        // pressed.
        mTextView.setHighlightColor(Color.TRANSPARENT);
    }

    @Override
    public int[] getMenuItems() {
        if (mMessage != null) {
            if (isChatFragment()) {
                // In a chat fragment, a message for which MessageUtils allows cancelling and whose
                // chat type is "1" gets {0, 2}; every other non-null message gets {0, 1}.
                if (MessageUtils.isShowCancelOption(mMessage) && "1".equals(mMessage.getChatType())) {
                    return new int[]{0, 2};
                } else {
                    return new int[]{0, 1};
                }
            } else {
                return new int[]{0, 1};
            }
        }
        return null;
    }

    /**
     * Stores the GIF map before delegating, so the protected overload renders with it; this is the
     * entry point that sets gifRes.
     */
    public final void showMessage(MsgEntity message, SuningBaseActivity activity, HashMap<String, GifResourseEntity> gifFontMap, ConversationEntity curConversation, List<MsgEntity> mMessageList, int position) {
        gifRes = gifFontMap;
        showMessage(activity, message, curConversation, mMessageList, position);
    }

    @Override
    protected void showMessage(SuningBaseActivity activity, MsgEntity message, ConversationEntity curConversation, List<MsgEntity> mMessageList, int position) {
        super.showMessage(activity, message, curConversation, mMessageList, position);
        if (message == null) {
            return;
        }
        String text = null;
        if ("300".equals(message.getMsgType())) {
            // When content is empty or msgContent1 is already filled, the cached value is used
            // without decoding again; otherwise the decoded text is written back onto the message
            // for later binds and for getMenuCopyText.
            if (TextUtils.isEmpty(message.getMsgContent()) || !TextUtils.isEmpty(message.getMsgContent1())) {
                text = message.getMsgContent1();
            } else {
                message.setMsgContent1(MessageUtils.decodeRobotSentTextJson(message.getMsgContent()));
                text = message.getMsgContent1();
            }
        } else if ("314".equals(message.getMsgType())) {
            if (TextUtils.isEmpty(message.getMsgContent()) || !TextUtils.isEmpty(message.getMsgContent1())) {
                text = message.getMsgContent1();
            } else {
                message.setMsgContent1(MessageUtils.decodeRobotSpecicalTextJson(message.getMsgContent()));
                text = message.getMsgContent1();
            }
        } else if ("316".equals(message.getMsgType())) {
            if (TextUtils.isEmpty(message.getMsgContent()) || !TextUtils.isEmpty(message.getMsgContent1())) {
                text = message.getMsgContent1();
            } else {
                message.setMsgContent1(MessageUtils.decodeFilterObjJson(message.getMsgContent()));
                text = message.getMsgContent1();
            }
        } else {
            text = message.getMsgContent();
        }

        if (TextUtils.isEmpty(text)) {
            mTextView.setText("");
        } else {
            if (GoodsUrlUtil.checkIsGoodsUrl(text)) {
                text = GoodsUrlUtil.getGoodsUrl(text);
            }
            if (!TextUtils.isEmpty(text) && text.startsWith("www.")) {
                text = "https://" + text;
            }
            SpannableStringBuilder span = new SpannableStringBuilder(text);
            // The isServerMsg flag from the subclass is passed in, so left and right bubbles can
            // render spans differently; the returned spans are kept for toggling.
            final List<ChatUrlClickSpan> urlClickSpans = ExpressionUtil.handlerMsgGifPhoto(mActivity, gifRes, text, mTextView, span, isServerMsg());
            mTextView.setText(span);
            mTextView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Disables the link spans before showing the menu so that releasing the long
                    // press does not also open a link; returning false lets default handling
                    // continue.
                    setEnableClickSpan(urlClickSpans, false);
                    showMenu();
                    return false;
                }
            });

            mTextView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        // Each new touch re-enables the spans that a previous long press disabled.
                        // Returning false leaves the event to the TextView, which still handles
                        // span clicks and long-press detection.
                        setEnableClickSpan(urlClickSpans, true);
                        handleClick();
                    }
                    return false;
                }
            });

        }
    }

    private void setEnableClickSpan(List<ChatUrlClickSpan> spans, boolean isClick) {
        if (spans != null && !spans.isEmpty()) {
            for (ChatUrlClickSpan span : spans) {
                if (span != null) {
                    span.setIsClick(isClick);
                }
            }
        }
    }

    /**
     * Hook run on each touch-down; it does nothing here and subclasses may override it.
     */
    protected void handleClick() {
    }


    @Override
    protected String getMenuCopyText() {
        // For the decoded types this returns the cached msgContent1, which is only filled once
        // showMessage has run for the message.
        if ("300".equals(mMessage.getMsgType()) || "314".equals(mMessage.getMsgType()) || "316".equals(mMessage.getMsgType())) {
            return mMessage.getMsgContent1();
        } else {
            String copyText = mMessage.getMsgContent();
            if (GoodsUrlUtil.checkIsGoodsUrl(copyText)) {
                copyText = GoodsUrlUtil.getGoodsUrl(copyText);
            }
            return copyText;
        }
    }


    @Override
    protected int getDefaultHeaderRes() {
        // Messages of type "214" use the conversation default header image instead of the parent's
        // default.
        if (mMessage != null && "214".equals(mMessage.getMsgType())) {
            return R.drawable.ic_conversation_default;
        } else {
            return super.getDefaultHeaderRes();
        }
    }
}
