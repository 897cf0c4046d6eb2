/*
 * Shows a full-screen banner popup built from the intent's title, content, image and tier style,
 * records an exposure event, and closes itself after a delay, on pause, or on a tap outside the
 * card. Releasing a touch on the card always closes it and, when the gesture passes a distance
 * check, reports a click and forwards the same intent, with all its extras, to NewsListActivity.
 * The handler's message 0 is the auto-close timer, armed in onResume and cleared in onPause.
 */
package com.mivaro.mobile.yunxin.popup;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.activity.NewsListActivity;
import com.mivaro.mobile.yunxin.depend.impl.YunXinDepend;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.utils.ViewUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.DimenUtils;

public class PopOnlineBannerReminderActivity extends SuningBaseActivity {

    protected static final String TAG = "PopOnlineBannerReminderActivity";

    private LinearLayout mPopLinearLayout; //弹出框所在布局容器，点击该空布局可关闭弹出框
    private LinearLayout mPopMessageLayout; //自定义弹出框布局
    private TextView mPopMessageTitle; //推送标题
    private TextView mPopMessageContent; //推送内容
    private ImageView mPopIv;
    private RelativeLayout mHotRL;

    private String mPointId;
    private String mTargetUrl;
    /**
     * Seconds, from the intent; 0 means the 5-second default is used.
     */
    private int tierStayTime;
    float startX = 0;
    float startY = 0;
    private String msgContent;

    /**
     * Message what 0 is the only one acted on: it closes the popup when the stay time runs out.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                finishActivity();
            }
        }
    };

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_online_banner_reminder);
        mPopLinearLayout = (LinearLayout) findViewById(R.id.pop_message_linear_layout);
        mPopLinearLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
        mPopMessageLayout = (LinearLayout) findViewById(R.id.pop_message_layout);
        mPopMessageLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startX = ev.getX();
                        startY = ev.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        float ex = Math.abs(ev.getX() - startX);
                        float ey = Math.abs(ev.getY() - startY);
                        // finishActivity runs before the check, so the popup closes on every
                        // release, whether or not the news list opens.
                        finishActivity();
                        // Compares the gap between vertical and horizontal travel, not the total
                        // distance: with ex 10 and ey 30 the gap is 20, and a diagonal move with
                        // equal ex and ey gives 0, which also passes.
                        if (Math.abs(ey - ex) < DimenUtils.px2dip(PopOnlineBannerReminderActivity.this, 214.0F)) {
                            YunXinDepend.getInstance().setCustomEvent("comclick", "pageid$@$modid$@$eleid$@$tierid$@$targeturl",
                                    "14300$@$52tb046$@$1$@$" + mPointId + "$@$" + mTargetUrl);
                            // The launching intent is reused, so every extra received here, such
                            // as href and userData, reaches NewsListActivity.
                            Intent intent = getIntent();
                            intent.setClass(PopOnlineBannerReminderActivity.this, NewsListActivity.class);
                            startActivity(intent);
                        }
                        break;
                }
                // Returning true consumes every touch on the card, so it never reaches the outer
                // layout's click listener.
                return true;
            }
        });
        mPopMessageTitle = (TextView) findViewById(R.id.pop_message_title);
        mPopMessageContent = (TextView) findViewById(R.id.pop_message_content);
        mPopIv = (ImageView) findViewById(R.id.img_IV);
        mHotRL = (RelativeLayout) findViewById(R.id.hot_bg);
        Intent intent = getIntent();
        if (intent != null) {
            msgContent = intent.getStringExtra("msgContent");
            mPopMessageTitle.setText(intent.getStringExtra("msgTitle"));
            mPopMessageContent.setText(msgContent);
            mPointId = intent.getStringExtra("pointId");
            mTargetUrl = intent.getStringExtra("targeturl");
            tierStayTime = intent.getIntExtra("tierStayTime", 0);
            if (!TextUtils.isEmpty(intent.getStringExtra("msgImage"))) {
                ViewUtils.setViewVisibility(mPopIv, View.VISIBLE);
                Meteor.with(PopOnlineBannerReminderActivity.this).loadImage(intent.getStringExtra("msgImage"), mPopIv, R.drawable.default_notice_background_small);
            } else {
                ViewUtils.setViewVisibility(mPopIv, View.GONE);
            }
            // tierPromotionStyle is passed as the image source for the header background, with
            // bg_pop_message_header as the default drawable; it is loaded even when the extra is
            // absent.
            Meteor.with(PopOnlineBannerReminderActivity.this).loadImage(intent.getStringExtra("tierPromotionStyle"), mHotRL, R.drawable.bg_pop_message_header);
        } else {
            finishActivity();
        }
        // Sent even when there was no intent, in which case the point id and target url are null.
        YunXinDepend.getInstance().setCustomEvent("exposure", "pageid$@$modid$@$eleid$@$tierid$@$targeturl",
                "14300$@$52tb046$@$1$@$" + mPointId + "$@$" + mTargetUrl);
    }

    @Override
    public void onResume() {
        super.onResume();
        // For example, a stay time of 3 posts the close message after 3000 ms, while 0 gives 5000
        // ms.
        mHandler.sendEmptyMessageDelayed(0, tierStayTime == 0 ? 5000 : tierStayTime * 1000);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the foreground removes the timer and closes the popup, so it is not shown again
        // on return.
        mHandler.removeMessages(0);
        finishActivity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacks(null);
    }

    private void finishActivity() {
        finish();
    }

    @Override
    public void finish() {
        // finish(true) comes from the base class; the exit animation is then set on
        // mProxyActivity, and any failure there is only logged.
        finish(true);
        try {
            mProxyActivity.overridePendingTransition(0, yunxinAnimHideOut);
        } catch (Exception e) {
            SuningLog.d(TAG, "#fun_finish ex=" + e.getMessage());
        }
    }

    @Override
    public String getStatisticsTitle() {
        return "\u4e91\u4fe1\u6d88\u606f\u4e2d\u5fc3/\u6d88\u606f\u4e0b\u6c89/\u804a\u5929\u534a\u5f39\u7a97";
    }
}
