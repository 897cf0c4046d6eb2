/*
 * A TextView that renders HTML, text with clickable spans, or robot message content built from
 * entity lists. The click-aware setters build a spannable, hide the view when it is empty, set it
 * as the text and install LinkMovementMethod so span clicks are delivered. They cast the context
 * to SuningBaseActivity, so the view must be hosted directly by such an activity.
 * LocalLinkMovementMethod is a shared movement method that lets only short taps reach links.
 */
package com.mivaro.mobile.yunxin.ui.view.textview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.Touch;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.base.YXChatPresenter;
import com.mivaro.mobile.yunxin.ui.bean.Template2MsgEntity;
import com.mivaro.mobile.yunxin.ui.utils.ExpressionUtil;
import com.mivaro.mobile.yunxin.ui.utils.common.StringUtils;

import java.util.List;

/**
 * @desc : 支持emoji表情的TextView
 *
 */
public class EmojiTextView extends TextView {

    public EmojiTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public EmojiTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmojiTextView(Context context) {
        super(context);
    }

    @Override
    public void invalidateDrawable(Drawable drawable) {
        super.invalidateDrawable(drawable);
        // After the base handling, redraws the whole view, so drawables the base class does not
        // track, such as images inside text spans, still repaint.
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    public void setTextViewHTML(String text) {
        // Wrapping in a SpannableStringBuilder gives the TextView a mutable copy of the parsed
        // spans.
        Spanned span = Html.fromHtml(text);
        setText(new SpannableStringBuilder(span));
    }

    /**
     * 给TextView设置带超链接的text
     *
     * @param str
     */
    public void setClickText(String str) {
        // A null or empty string leaves the current text and visibility unchanged.
        if (TextUtils.isEmpty(str)) {
            return;
        }
        SpannableString spannable = new SpannableString(str);
        // Throws ClassCastException if the context is not a SuningBaseActivity.
        ExpressionUtil.getSpanForTel((SuningBaseActivity) getContext(), spannable, str, true);
        setVisibility(TextUtils.isEmpty(spannable) ? GONE : View.VISIBLE);
        setText(spannable);
        // Without a movement method the clickable spans would show but not react to taps.
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void setRobotText(List<Template2MsgEntity.StrObj> strObjs,final YXChatPresenter mPresenter) {
        SpannableStringBuilder spannable = StringUtils.getContentByMsgEntity((SuningBaseActivity) getContext(), strObjs, new StringUtils.SpannableClickListener() {
            @Override
            public void onClick(Template2MsgEntity.StrObj strObj) {
                // Ignores clicks when no presenter was passed or the span carries no entity.
                // Otherwise it forwards the span's event and text.
                if (mPresenter !=null && strObj !=null) {
                    mPresenter.doRobotClickEvent(strObj.getEvent(),strObj.getText());
                }
            }
        });
        // TextUtils.isEmpty treats a null builder as empty, so a null result also hides the view.
        setVisibility(TextUtils.isEmpty(spannable) ? GONE : View.VISIBLE);
        setText(spannable);
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void setRobotText(List<Template2MsgEntity.StrObj> strObjs,final StringUtils.SpannableClickListener mListener) {
        SpannableStringBuilder spannable = StringUtils.getContentByMsgEntity((SuningBaseActivity) getContext(), strObjs, mListener);
        setVisibility(TextUtils.isEmpty(spannable) ? GONE : View.VISIBLE);
        setText(spannable);
        setMovementMethod(LinkMovementMethod.getInstance());
    }


    public static class LocalLinkMovementMethod extends LinkMovementMethod {
        /**
         * One instance is shared by every TextView that uses it, so start and end hold the timing
         * of the latest touch across all of them.
         */
        static LocalLinkMovementMethod sInstance;
        private long start = 0;
        private long end = 0;

        public static LocalLinkMovementMethod getInstance() {
            if (sInstance == null)
                sInstance = new LocalLinkMovementMethod();

            return sInstance;
        }

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    start = System.currentTimeMillis();
                    break;
                case MotionEvent.ACTION_UP:
                    end = System.currentTimeMillis();
                    // A press held over 500 ms, such as an up 600 ms after the down, goes to
                    // Touch.onTouchEvent, which scrolls but fires no link. A 300 ms tap falls
                    // through to LinkMovementMethod and clicks the link.
                    if (Long.valueOf(end - start) > 500) {
                        return Touch.onTouchEvent(widget, buffer, event);
                    }
            }

            return super.onTouchEvent(widget, buffer, event);
        }
    }
}
