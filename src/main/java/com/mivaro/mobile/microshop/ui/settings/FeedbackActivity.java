/*
 * Feedback form. The title bar's confirm icon checks that the trimmed text is non-empty and that
 * the network is available, shows a "sending" dialog and hands the text to a FeedbackSendTask on a
 * new thread. That task registers handler24 with AppExitManager and sends the text; the result
 * comes back to handler24, which closes the dialog and either finishes the screen (821) or shows
 * the returned error (822). An underlined link opens FeedbackReplyActivity.
 */
package com.mivaro.mobile.microshop.ui.settings;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.mobile.im.clerk.ui.ImBaseActivity;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.util.NetUtils;

import java.util.regex.Pattern;

/**
 * 反馈意见
 *
 */
public class FeedbackActivity extends ImBaseActivity implements View.OnClickListener {


    /**
     * 标题栏
     */
    private View menuView;
    private ImageView menuIv;//右侧图标
    private EditText contentEt;
    /**
     * The pattern matches the code points U+1F000 to U+1F7FF and the U+2600 to U+27FF symbol
     * block.
     */
    Pattern emojiPattern = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
            Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
    private TextView replyLinkTv;//反馈回复查看链接

    private void initViews() {
        TextView titleTv = (TextView) findViewById(R.id.titleTv);
        titleTv.setText("反馈意见");
        findViewById(R.id.backView).setOnClickListener(this);
        menuIv = (ImageView) findViewById(R.id.menuIv);
        menuIv.setImageResource(R.drawable.icon_title_confirm_normal);
        menuView = findViewById(R.id.menuView);
        menuView.setVisibility(View.VISIBLE);
        menuView.setOnClickListener(this);
        contentEt = (EditText) findViewById(R.id.contentEt);
        replyLinkTv = (TextView) findViewById(R.id.feedbackReplyLinkTv);
        replyLinkTv.setOnClickListener(this);
        // setFlags replaces all paint flags with underline only, which is why anti-aliasing is
        // turned back on in the next line.
        replyLinkTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        replyLinkTv.getPaint().setAntiAlias(true);
    }

    //反馈意见发送结果
    Handler handler24 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // It runs before the switch, so the sending dialog closes for every message, including
            // unknown codes.
            dismissConfirmDialog();
            switch (msg.what) {
                case 821:
                    showToast("老板，你的反馈已经成功发送。");
                    finish();
                    break;
                case 822:
                    // A failure message must carry a Bundle with an "error_msg" string.
                    Bundle extras = (Bundle) msg.obj;
                    String error_msg = extras.getString("error_msg");
                    showToast(error_msg);
                    break;
            }
        }
    };

    @Override
    public boolean processMessage(Message msg) {
        // Returns false for every message; feedback results arrive through handler24 instead.
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backView:
                finish();
                break;
            case R.id.menuView:
                // The text is trimmed, so input of only spaces counts as empty and gets the prompt
                // toast below.
                final String content = contentEt.getText().toString().trim();
                if(!TextUtils.isEmpty(content)) {
                    if (NetUtils.isNetworkAvailable(this)) {
                        showConfirmMessage("正在发送...");
                        new Thread(new FeedbackSendTask(this, content)).start();
                    } else {
                        showToast("老板，检查下网络哦。");
                    }
                }else{
                    showToast("老板，你还没有输入内容哦~");
                }
                break;
            case R.id.feedbackReplyLinkTv:
                startActivity(new Intent(this, FeedbackReplyActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_feedback);
        setPageName("反馈意见");
        initViews();
    }


}
