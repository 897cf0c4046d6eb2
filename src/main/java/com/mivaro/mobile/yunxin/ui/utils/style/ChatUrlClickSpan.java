package com.mivaro.mobile.yunxin.ui.utils.style;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.utils.ActivityJumpUtils;

/**
 * 聊天内容中的可点击片段：链接打开页面，电话号码拨号，其他号码（如快递单号）复制到剪贴板。
 * 长按消息时通过 setIsClick(false) 暂时关闭点击。
 */
public class ChatUrlClickSpan extends ClickableSpan {

    private static final String TAG = "ChatUrlClickSpan";

    private SuningBaseActivity activity;
    private boolean isServerMsg;
    private String content;
    private boolean isUnderline;
    private boolean isClick;

    /**
     * @param isServerMsg 是否对方（客服）消息：对方消息以链接色显示，自己的消息沿用文字颜色
     * @param content     链接、电话号码或单号
     * @param isUnderline 是否显示下划线
     * @param isClick     初始是否可点击
     */
    public ChatUrlClickSpan(SuningBaseActivity activity, boolean isServerMsg, String content, boolean isUnderline, boolean isClick) {
        this.activity = activity;
        this.isServerMsg = isServerMsg;
        this.content = content;
        this.isUnderline = isUnderline;
        this.isClick = isClick;
    }

    public void setIsClick(boolean isClick) {
        this.isClick = isClick;
    }

    public String getContent() {
        return content;
    }

    @Override
    public void onClick(View widget) {
        if (!isClick || activity == null || TextUtils.isEmpty(content)) {
            return;
        }
        SuningLog.i(TAG, "_fun#onClick:content = " + content);
        String lower = content.toLowerCase();
        if (lower.startsWith("http://") || lower.startsWith("https://") || lower.startsWith("www.")) {
            ActivityJumpUtils.jumpPageRouter(activity, lower.startsWith("www.") ? "https://" + content : content);
        } else if (isPhoneNumber(content)) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + content)));
            } catch (Exception e) {
                SuningLog.w(TAG, "_fun#onClick:dial failed " + e);
            }
        } else {
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard != null) {
                clipboard.setPrimaryClip(ClipData.newPlainText(null, content));
                activity.displayToast("已复制");
            }
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        if (isServerMsg) {
            ds.setColor(Color.parseColor("#0c7cf5"));
        } else {
            ds.setColor(ds.getColor());
        }
        ds.setUnderlineText(isUnderline);
    }

    /**
     * 手机号（1 开头 11 位）、带区号的固话或 400/800 号码
     */
    public static boolean isPhoneNumber(String text) {
        return text != null && text.replace("-", "").matches("1\\d{10}|0\\d{9,11}|[48]00\\d{7}");
    }
}
