package com.mivaro.mobile.yunxin.ui.utils;

import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.text.method.LinkMovementMethod;
import android.util.Patterns;
import android.widget.TextView;

import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.GifResourseEntity;
import com.mivaro.mobile.yunxin.ui.utils.style.ChatUrlClickSpan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 聊天文字处理：表情码替换为表情图，链接与电话号码变为可点击片段
 */
public class ExpressionUtil {

    private static final Pattern TEL_PATTERN = Pattern.compile("(?<!\\d)(1\\d{10}|0\\d{2,3}-?\\d{7,8}|[48]00-?\\d{3}-?\\d{4})(?!\\d)");

    /**
     * 给文字中的电话号码加上点击拨号
     *
     * @return 添加的点击片段
     */
    public static List<ChatUrlClickSpan> getSpanForTel(SuningBaseActivity activity, Spannable spannable, String text, boolean isServerMsg) {
        List<ChatUrlClickSpan> spans = new ArrayList<>();
        if (spannable == null || TextUtils.isEmpty(text)) {
            return spans;
        }
        Matcher matcher = TEL_PATTERN.matcher(text);
        while (matcher.find()) {
            if (matcher.end() > spannable.length()) {
                break;
            }
            ChatUrlClickSpan span = new ChatUrlClickSpan(activity, isServerMsg, matcher.group(), true, true);
            spannable.setSpan(span, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spans.add(span);
        }
        return spans;
    }

    /**
     * 处理消息文字：表情码换成表情图，链接和电话号码可点击，并让 textView 响应点击
     *
     * @param gifRes 表情码到表情资源的表，可为空
     * @return 添加的点击片段，长按时由调用方暂时关闭
     */
    public static List<ChatUrlClickSpan> handlerMsgGifPhoto(SuningBaseActivity activity, HashMap<String, GifResourseEntity> gifRes, String text,
                                                            TextView textView, SpannableStringBuilder span, boolean isServerMsg) {
        List<ChatUrlClickSpan> spans = new ArrayList<>();
        if (span == null || TextUtils.isEmpty(text)) {
            return spans;
        }
        if (gifRes != null && !gifRes.isEmpty() && activity != null) {
            int size = textView == null ? 0 : (int) (textView.getTextSize() * 1.3f);
            for (Map.Entry<String, GifResourseEntity> entry : gifRes.entrySet()) {
                String key = entry.getKey();
                GifResourseEntity entity = entry.getValue();
                if (TextUtils.isEmpty(key) || entity == null || entity.getPhotoRes() == 0) {
                    continue;
                }
                int index = text.indexOf(key);
                while (index >= 0) {
                    Drawable drawable = activity.getResources().getDrawable(entity.getPhotoRes());
                    if (drawable != null) {
                        drawable.setBounds(0, 0, size > 0 ? size : drawable.getIntrinsicWidth(), size > 0 ? size : drawable.getIntrinsicHeight());
                        span.setSpan(new ImageSpan(drawable), index, index + key.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    index = text.indexOf(key, index + key.length());
                }
            }
        }
        Matcher matcher = Patterns.WEB_URL.matcher(text);
        while (matcher.find()) {
            ChatUrlClickSpan urlSpan = new ChatUrlClickSpan(activity, isServerMsg, matcher.group(), true, true);
            span.setSpan(urlSpan, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spans.add(urlSpan);
        }
        spans.addAll(getSpanForTel(activity, span, text, isServerMsg));
        if (textView != null && !spans.isEmpty()) {
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        return spans;
    }
}
