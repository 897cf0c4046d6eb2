/*
 * Base for chat rows shown as a single TextView. onBindView builds a fresh AndroidSpan, lets the
 * subclass fill it through onBindText, puts the span in the view and applies the chat text size.
 * Every subclass shares layout live_item_chatlist_text and view type 1.
 */
package com.mivaro.xiaopai.suningpush.chatlist.viewbinder;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivaro.cyzt.chatlist.model.ChatMsgItem;
import com.mivaro.cyzt.chatlist.view.AndroidSpan;
import com.mivaro.cyzt.chatlist.view.ViewHolder;
import com.mivaro.xiaopai.suningpush.R;

/**
 * @Description: 文字显示
 */
public abstract class TextViewBinder extends BaseViewBinder {

    @Override
    public View onCreateView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.live_item_chatlist_text, parent, false);
    }

    @Override
    public <T> void onBindView(ViewHolder holder, ChatMsgItem<T> item) {
        try {
            TextView bindView = (TextView) holder.getView(R.id.textView);
            if (bindView != null) {
                // LinkMovementMethod is what lets the clickable spans added by subclasses receive
                // taps.
                bindView.setMovementMethod(LinkMovementMethod.getInstance());

                AndroidSpan span = new AndroidSpan();
                onBindText(span, item, holder, bindView);

                SpannableStringBuilder stringBuilder = span.getSpanText();
                // When the subclass appended nothing, setText is skipped and the TextView keeps
                // the text it already had.
                if (!TextUtils.isEmpty(stringBuilder)) {
                    bindView.setText(stringBuilder);
                }
                bindView.setTextSize(getChatTextSize());
            }

        } catch (Exception e) {
            // Any failure during binding, including one thrown by a subclass, is printed here and
            // not passed to the caller.
            e.printStackTrace();
        }
    }

    public abstract void onBindText(AndroidSpan span, ChatMsgItem item, ViewHolder holder, TextView bindView);

    @Override
    public int getViewType() {
        return 1;
    }
}
