/*
 * Renders a tip row with its time view hidden, turning the message content into text that may
 * carry one highlighted clickable phrase. getTipText picks a branch from the message's type flags.
 * Each branch finds its keyword in the content, marks it with a ClickableSpan, and routes the tap
 * to the presenter or a page jump. generateClickableSpan holds the shared find-and-mark logic that
 * the first two branches repeat inline, and TipClickableSpan supplies the common highlight colour.
 */
package com.mivaro.mobile.yunxin.ui.view.message.tip;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.robot.RobotSendText;
import com.mivaro.mobile.yunxin.ui.utils.ActivityJumpUtils;
import com.mivaro.mobile.yunxin.ui.utils.biz.MessageUtils;
import com.mivaro.mobile.yunxin.ui.view.message.BaseMessageView;

import java.util.List;

/**
 * 不带时间的提示消息，部分提示文案可点击
 */
public class TipMessageWithoutTimeView extends BaseMessageView {

    protected TextView mCommonTipText;

    public TipMessageWithoutTimeView(Context context) {
        this(context, null);
    }

    public TipMessageWithoutTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_chat_tip_view;
    }

    @Override
    protected void findView() {
        super.findView();
        // The timed tip view uses this same layout id; here its time view is always hidden.
        findViewById(R.id.item_time).setVisibility(GONE);
        mCommonTipText = findViewById(R.id.tip_text);

    }

    @Override
    public void showMessage(SuningBaseActivity activity, MsgEntity msg, ConversationEntity curConverstatin, List<MsgEntity> msgList, int pos) {
        super.showMessage(activity, msg, curConverstatin, msgList, pos);
        if (mMessage == null) return;
        mCommonTipText.setText(getTipText());
        // Set on every binding, even when the text has no spans, so any span present receives
        // taps.
        mCommonTipText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 特殊处理定制化提示语
     */
    private CharSequence getTipText() {
        if (mMessage.isAgreeTransferMsg()) {
            // “同意”可点击
            String guideText = mMessage.getMsgContent();
            if (TextUtils.isEmpty(guideText)) {
                // Empty content falls back to the keyword alone, so the whole text becomes the tap
                // target.
                guideText = "同意";
            }

            int start = 0, end = 0;
            int agreeTxtStart = guideText.indexOf("同意");
            if (-1 != agreeTxtStart) {
                start = agreeTxtStart;
                // Adding 2 matches the two-character keyword; for example, the keyword at index 5
                // gives span [5,7). If the keyword is absent, start and end stay 0 and the span
                // covers no characters, so nothing is clickable.
                end = start + 2;
            }

            SpannableString spanStr = new SpannableString(guideText);
            spanStr.setSpan(new ClickableSpan() {

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(0xffFF5500);
                }

                @Override
                public void onClick(View widget) {
                    if (mPresenter != null) {
                        // Hands the message's own transfer channel id to the presenter.
                        mPresenter.changeToTransferOtherChannel(mMessage.getTransferChannelId());
                    }
                }

            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            return spanStr;
        } else if (mMessage.isSuperTransferMsg()) {
            // “确认”可点击
            String guideText = mMessage.getMsgContent();
            if (TextUtils.isEmpty(guideText)) {
                guideText = "确认";
            }

            int start = 0, end = 0;
            int agreeTxtStart = guideText.indexOf("确认");
            if (-1 != agreeTxtStart) {
                start = agreeTxtStart;
                end = start + 2;
            }

            SpannableString spanStr = new SpannableString(guideText);
            spanStr.setSpan(new ClickableSpan() {

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(0xffFF5500);
                }

                @Override
                public void onClick(View widget) {
                    if (mPresenter != null) {
                        // Unlike the agree branch, no channel id is passed here.
                        mPresenter.changeToSelectChannel();
                    }
                }

            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            return spanStr;
        } else if (mMessage.isBindCustomerManagerMsg()) {
            //绑定客户经理
            RobotSendText robotSendText = MessageUtils.decodeRobotSendTextFromJson(mMessage.getMsgContent());
            // When decoding yields null, this branch falls through to the plain content returned
            // at the end.
            if (robotSendText != null) {
                // A send text of "click" makes the phrase active. Any other value draws it in a
                // separate colour with an empty click handler, so tapping does nothing.
                if ("click".equals(robotSendText.getSendText())) {
                    return generateClickableSpan(robotSendText.getText(), "点击设置", new TipClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            if (mPresenter != null) {
                                mPresenter.bindCustomerManager();
                            }
                        }
                    });
                } else {
                    return generateClickableSpan(robotSendText.getText(), "点击设置", new ClickableSpan() {
                        @Override
                        public void updateDrawState(TextPaint ds) {
                            ds.setColor(0xff787878);
                        }

                        @Override
                        public void onClick(View widget) {

                        }
                    });
                }
            }
        } else if (mMessage.isOfflineReplyMsg()) {
            // 离线提示语，点击立即预约
            return generateClickableSpan(mMessage.getMsgContent(), "立即预约", new TipClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (mPresenter != null) {
                        // The presenter receives null as its argument.
                        mPresenter.appoint(null);
                    }
                }
            });
        } else if (mMessage.isOrderCheckTipMsg()) {
            // 订单核验提示语，点击申请退款
            return generateClickableSpan(mMessage.getMsgContent(), "申请退款", new TipClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // content1 of the message is passed as the routing argument; the other
                    // arguments are fixed.
                    ActivityJumpUtils.pageRouter(context, 0,
                            "1002", mMessage.getMsgContent1(), null);

                }
            });
        }
        // Reached for unmatched message types and for a bind-manager message whose JSON does not
        // decode; the content is shown unstyled.
        return mMessage.getMsgContent();
    }


    /**
     * 生成点击事件
     *
     * @param content       文本内容
     * @param generateText  点击文案
     * @param clickableSpan 点击动作
     */
    private CharSequence generateClickableSpan(String content, String generateText, ClickableSpan clickableSpan) {
        if (generateText == null || clickableSpan == null) {
            // A null keyword or span yields empty text rather than the content.
            return "";
        }

        String guideText = TextUtils.isEmpty(content) ? generateText : content;

        int start = 0, end = 0;
        // 添加点击事件
        int agreeTxtStart = guideText.indexOf(generateText);
        if (-1 != agreeTxtStart) {
            start = agreeTxtStart;
            // The span length follows the keyword; for example, content "abc立即预约" with keyword
            // "立即预约" spans [3,7). Empty content makes the keyword the full text, so the whole line
            // is clickable.
            end = start + generateText.length();
        }
        SpannableString spanStr = new SpannableString(guideText);
        spanStr.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanStr;
    }

    @Override
    protected boolean isServerMsg() {
        // Only received messages count; with no bound message the result is false.
        return mMessage != null && mMessage.isReceiveMsg();
    }

    /**
     * 点击事件封装类
     */
    private abstract class TipClickableSpan extends ClickableSpan {

        /**
         * Does not call super, so the span sets only the colour and no underline.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(0xffFF5500);
        }
    }

}
