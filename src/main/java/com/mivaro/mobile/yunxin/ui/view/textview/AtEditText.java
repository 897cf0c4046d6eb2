package com.mivaro.mobile.yunxin.ui.view.textview;

import android.content.Context;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 可 @ 群成员的输入框：每个 “@名字 ” 是一段带成员 key 的文字，整段被删掉时通知 AtMembersChangeListener
 */
public class AtEditText extends EditText {

    public interface AtMembersChangeListener {
        void onChange(String id);
    }

    /**
     * 标记一段 @ 文字所属的成员
     */
    private static class AtSpan {
        final String key;

        AtSpan(String key) {
            this.key = key;
        }
    }

    private final List<AtMembersChangeListener> mListeners = new ArrayList<>();
    private final Set<String> mKeys = new HashSet<>();

    public AtEditText(Context context) {
        this(context, null);
    }

    public AtEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                checkRemovedSpans(s);
            }
        });
    }

    public void addAtMemberChangeListener(AtMembersChangeListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    /**
     * 在光标处插入 “@name ”
     */
    public void addAtSpan(String name, String key) {
        Editable text = getText();
        int start = Math.max(0, getSelectionStart());
        String at = "@" + name + " ";
        text.insert(start, at);
        text.setSpan(new AtSpan(key), start, start + at.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mKeys.add(key);
        setSelection(start + at.length());
    }

    /**
     * 删去该成员的 @ 文字
     */
    public void removeAtSpan(String key) {
        Editable text = getText();
        for (AtSpan span : text.getSpans(0, text.length(), AtSpan.class)) {
            if (span.key.equals(key)) {
                int start = text.getSpanStart(span);
                int end = text.getSpanEnd(span);
                text.removeSpan(span);
                text.delete(start, end);
            }
        }
        mKeys.remove(key);
    }

    private void checkRemovedSpans(Editable text) {
        if (mKeys.isEmpty()) {
            return;
        }
        Set<String> present = new HashSet<>();
        for (AtSpan span : text.getSpans(0, text.length(), AtSpan.class)) {
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);
            // 被删了一部分的 @ 文字整段去掉
            if (end - start < 2 || text.charAt(start) != '@') {
                text.removeSpan(span);
            } else {
                present.add(span.key);
            }
        }
        for (String key : new ArrayList<>(mKeys)) {
            if (!present.contains(key)) {
                mKeys.remove(key);
                for (AtMembersChangeListener listener : mListeners) {
                    listener.onChange(key);
                }
            }
        }
    }
}
