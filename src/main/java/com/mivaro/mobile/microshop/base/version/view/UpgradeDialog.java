/*
 * Custom AlertDialog for update prompts that buffers the title, message and version in an
 * UpgradeInfo until onCreate inflates its own layout and binds them. Setters therefore take effect
 * only when called before the dialog is first shown, since bindData runs once from onCreate. After
 * binding, a posted runnable reads the laid-out line count and either truncates a long message or
 * gives a short one a fixed minimum height.
 */
package com.mivaro.mobile.microshop.base.version.view;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.util.NetUtils;
import com.mivaro.mobile.microshop.R;

/**
 * 更新Dialog
 */
public class UpgradeDialog extends AlertDialog {
    private UpgradeInfo upgradeInfo;
    private TextView titleView;		//标题
    private TextView newVersionView;//版本号
    private TextView messageView;	//消息详情
    private TextView networkRemindView;		//下载提示
    private ImageView shadowView;
    private Button cancelButton;	//取消按钮
    private Button confirmButton;	//升级按钮
    private ScrollView messageScroll;
    private String confirmText;

    private View.OnClickListener cancelListener;
    private View.OnClickListener confirmListener;

    private Context context;
    /**
     * Height of one line of the message font in pixels, from the font metrics bottom minus top;
     * used for the minimum-height calculation.
     */
    private float lineHeight;

    public UpgradeDialog(Context context) {
        super(context);
        this.context = context;
        upgradeInfo = new UpgradeInfo();
    }

    public static  UpgradeDialog create(Context context) {
        UpgradeDialog dialog = new UpgradeDialog(context);
        return dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_upgrade);

        initViews();
        // Back presses and outside touches do not dismiss this dialog.
        setCancelable(false);

        bindData();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_upgrade_title);
        newVersionView = (TextView) findViewById(R.id.new_version);
        messageView = (TextView) findViewById(R.id.tv_upgrade_message);
        cancelButton = (Button) findViewById(R.id.update_cancel);
        confirmButton = (Button) findViewById(R.id.upgrade_normal);
        shadowView = (ImageView) findViewById(R.id.message_shadow);
        messageScroll = (ScrollView) findViewById(R.id.upgrade_message_sl);
        networkRemindView = (TextView) findViewById(R.id.network_remind);

        Paint.FontMetrics fm = messageView.getPaint().getFontMetrics();
        lineHeight = fm.bottom - fm.top;
    }

    /**
     * 绑定数据
     */
    private void bindData() {
        titleView.setText(upgradeInfo.title);
        if (!TextUtils.isEmpty(upgradeInfo.newVersion)) {
            newVersionView.setText(upgradeInfo.newVersion);
        }
        messageView.setText(upgradeInfo.message);

        // Without a cancel listener the cancel button is hidden. The confirm text is applied only
        // when a confirm listener is set and the text is non-empty.
        if (cancelListener != null) {
            cancelButton.setOnClickListener(cancelListener);
        } else {
            cancelButton.setVisibility(View.GONE);
        }
        if (confirmListener != null) {
            confirmButton.setOnClickListener(confirmListener);
            if(!TextUtils.isEmpty(confirmText)){
                confirmButton.setText(confirmText);
            }
        }

        // The reminder text depends on whether the current network is Wi-Fi.
        if (NetUtils.isWifi(context)) {
            networkRemindView.setText(R.string.act_upgrade_remind_wifi_network);
        } else {
            networkRemindView.setText(R.string.act_upgrade_remind_mobile_network);
        }
        // Posted so the line count is read after the message has been laid out; before layout a
        // TextView reports zero lines.
        messageView.post(new MessageLayoutAdjuster());
    }

    private class MessageLayoutAdjuster implements Runnable {
        @Override
        public void run() {
            int line = messageView.getLineCount();
            // More than five lines are cut to five with an end ellipsis. Fewer than four get a
            // fixed height of three lines plus three 8dp paddings: lineHeight 40px at density 2
            // gives 120 + 48 = 168px. Four or five lines are left alone.
            if (line > 5) {
                messageView.setMaxLines(5);
                messageView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
            } else if (line < 4) {
                int padding = dpToPx(context, 8);
                float newLines = lineHeight * 3 + padding * 3;
                messageView.setHeight((int) newLines);
            }
        }
    }

    /**
     * dp 转 px
     * @param context	当前环境
     * @param dpValue	输入的值
     * @return	换算后的数值
     */
    public static int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel; for example, 3dp at density
        // 1.5 gives 4.5 + 0.5 = 5.
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void setTitle(CharSequence title) {
        // Stored only for the custom title view; super is not called, so the AlertDialog's own
        // title stays unset.
        upgradeInfo.title = title;
    }

    @Override
    public void setMessage(CharSequence message) {
        upgradeInfo.message = message;
        if (!TextUtils.isEmpty(message)) {
            String text = message + "";
            String lines[] = text.split("\\r");
            upgradeInfo.lineCount = lines.length;
        }
    }

    public void setNewVersion(CharSequence newVersion) {
        upgradeInfo.newVersion = newVersion;
    }

    public void setCancelAction(String title, View.OnClickListener listener) {
        this.cancelListener = listener;
    }

    public void setConfirmAction(String title, View.OnClickListener listener) {
        this.confirmListener = listener;
        this.confirmText = title;
    }

}
