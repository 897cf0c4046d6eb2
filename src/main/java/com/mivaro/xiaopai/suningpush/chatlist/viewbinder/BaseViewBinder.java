/*
 * Shared helpers for the chat list binders: a text size picked from the chat room extras, a
 * rounded coloured row background, appending a coloured clickable run to a span, and the user name
 * colour by message type.
 */
package com.mivaro.xiaopai.suningpush.chatlist.viewbinder;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.selterel.utils.android.ScreenUtil;
import com.mivaro.cyzt.chatlist.view.AndroidSpan;
import com.mivaro.cyzt.chatlist.viewbinder.base.ChatItemViewBinder;

import java.util.Map;

public abstract class BaseViewBinder extends ChatItemViewBinder {

    /**
     * 根据聊天室配置返回字体大小
     */
    public int getChatTextSize() {
        // No chat room info, no extras or no FONT key gives 14. FONT_SMALL gives 12, FONT_LARGE
        // gives 16, and any other value gives 14.
        Map<String, Object> extras = chatRoomInfo != null ?  chatRoomInfo.getExtras() : null;
        if (extras != null ) {
            String font = "FONT_MEDIUM";
            if (extras.containsKey("FONT")) {
                font = String.valueOf(extras.get("FONT"));
            }
            switch (font) {
                case "FONT_SMALL":
                    return 12;
                case "FONT_LARGE":
                    return 16;
                case "FONT_MEDIUM":
                default:
                    break;
            }
        }
        return 14;
    }

    /**
     * 对单个View设置圆角矩形背景
     */
    public void setBackground(String color, View view) {
        // A new drawable is built on every call, so rows never share a background object. The 12
        // dip radius goes through ScreenUtil's dip2px.
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.RECTANGLE);
        background.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        background.setCornerRadius(ScreenUtil.getInstance().dip2px(12.0F));
        background.setColor(Color.parseColor(color));
        view.setBackground(background);
    }

    /**
     * 为文本添加ForegroundColor和点击事件
     */
    public BaseViewBinder addClickEvent(AndroidSpan textSpan, String tempClickText,
                                        int color, AndroidSpan.AndroidClickableSpan userCardClickableSpan) {
        // Offsets are read before appending. If the span already holds "Tom  " (5 chars) and "hi"
        // is added, the click covers 5 to 7. Returning this lets calls chain.
        int start = textSpan.getSpanText().length();
        int end = start + tempClickText.length();
        textSpan
                .drawForegroundColor(tempClickText, color)
                .addClickEvent(userCardClickableSpan, start, end);
        return this;
    }

    /**
     * 用户名颜色
     */
    public int unameColor(String type, boolean isAnchor) {
        int colorCode;
        // Only "CommonText" separates anchors, giving them #FFEC00 and everyone else #92F5FF. Any
        // other type gets #FFEC00.
        switch (type) {
            case "CommonText":
                colorCode = Color.parseColor(isAnchor ? "#FFEC00" : "#92F5FF");
                break;
            default:
                colorCode = Color.parseColor("#FFEC00");
                break;
        }
        return colorCode;
    }
}
