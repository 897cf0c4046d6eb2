/*
 * Shows an incoming chat message as a short-lived full-screen popup. onCreate reads the channel
 * map and the message type and body from the launching intent, checks them, and fills the avatar,
 * the title and a preview chosen by message type; incomplete input closes the page at once.
 * onResume schedules an automatic close through mHandler, onPause cancels it and closes anyway,
 * and a tap on the bubble closes the popup and opens PopChatActivity with the same channel map.
 * The static helpers turn JSON or bracketed message bodies into preview text.
 */
package com.mivaro.mobile.yunxin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.OrderCardInfoEntity;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 云信消息下沉显示弹窗
 */
public class PopMessageActivity extends SuningBaseActivity {
    /**
     * Logcat 打印日志的TAG
     */
    protected static final String TAG = "PopMessageActivity";
    private LinearLayout mPopLinearLayout;
    private LinearLayout mPopMessageLayout;
    private TextView mPopMessageTitle;
    private TextView mPopMessageContent;
    private ImageView mPopMessageHeader;
    private String msgType;
    private String msgContent;
    /**
     * Channel data from the intent extra channelInfoMap; its contactUrl and contactName entries
     * fill the header, and the whole map is passed on as the extra map when the chat page is
     * opened.
     */
    private HashMap channelInfoMap;
    /**
     * Touch-down coordinates saved by the bubble's touch listener and compared with the touch-up
     * position.
     */
    float startX = 0;
    float startY = 0;

    /**
     * Only message 0 is handled. onResume posts it with a delay to close the popup, and onPause
     * removes it before closing the page itself.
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 全屏显示
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_pop_message);
        mPopLinearLayout = (LinearLayout) findViewById(R.id.pop_message_linear_layout);
        // A click on this layout only dismisses the popup, without opening the chat.
        mPopLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //关闭界面
                finishActivity();
            }
        });
        mPopMessageLayout = (LinearLayout) findViewById(R.id.pop_message_layout);
        //点击弹出框及气泡响应事件
        mPopMessageLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startX = motionEvent.getX();
                        startY = motionEvent.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        float endX = motionEvent.getX();
                        float endY = motionEvent.getY();
                        // x,y轴位移之差小于50时视为点击，打开聊天页面
                        float absDisX = Math.abs(endX - startX);
                        float absDisY = Math.abs(endY - startY);
                        // The popup is finished on every touch-up, whether or not the gesture
                        // counts as a tap.
                        finishActivity();
                        // The horizontal and vertical displacements are compared with each other,
                        // not with zero. Moving 10 px right and 20 px down gives |20 - 10| = 10 <
                        // 50 and opens the chat, while a 100 px vertical swipe with no horizontal
                        // movement gives 100 and only closes the popup.
                        if (Math.abs(absDisY - absDisX) < 50) {
                            Intent intent = new Intent(that, PopChatActivity.class);
                            intent.putExtra("fromNotice", false);
                            intent.putExtra("map", channelInfoMap);
                            intent.putExtra("comeFrompage", "default");
                            startPluginActivity(intent, true);
                        }
                        break;
                }
                // Returning true for every event keeps the whole gesture on this listener, so
                // ACTION_UP is delivered after ACTION_DOWN.
                return true;
            }
        });
        mPopMessageTitle = (TextView) findViewById(R.id.pop_message_title);
        mPopMessageContent = (TextView) findViewById(R.id.pop_message_content);
        mPopMessageHeader = (ImageView) findViewById(R.id.pop_message_header_img);
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra leaves channelInfoMap null, and the outer else branch then closes
            // the page.
            channelInfoMap = (HashMap) intent.getSerializableExtra("channelInfoMap");
            if (channelInfoMap != null) {
                // Absent map entries stay empty strings, so the emptiness check below rejects
                // them.
                String channelUrl = "";

                if (channelInfoMap.get("contactUrl") != null) {
                    channelUrl = channelInfoMap.get("contactUrl").toString();
                }
                String channelName = "";
                if (channelInfoMap.get("contactName") != null) {
                    channelName = channelInfoMap.get("contactName").toString();
                }
                msgType = intent.getStringExtra("msgType");
                msgContent = intent.getStringExtra("msgContent");
                // The popup is shown only with an avatar URL, a name and a type. The body may be
                // empty only for types 101, 121 and 122, whose previews are fixed labels.
                if (!TextUtils.isEmpty(channelUrl) && !TextUtils.isEmpty(channelName) &&
                        !TextUtils.isEmpty(msgType) && (!TextUtils.isEmpty(msgContent) || isLegalMsg(msgType))) {
                    Meteor.with(this).loadImage(channelUrl, mPopMessageHeader, R.drawable.ic_conversation_default);
                    mPopMessageTitle.setText(channelName);
                    // Types 100 and 308 show the body as is, 102 loses the brackets of its last
                    // tag, and 131 and 309 are parsed from JSON. The other listed types show a
                    // fixed label, and unknown types fall back to the generic notice.
                    switch (msgType) {
                        case "100":
                            mPopMessageContent.setText(msgContent);
                            break;
                        case "101":
                            mPopMessageContent.setText("[图片]");
                            break;
                        case "102":
                            mPopMessageContent.setText(getRequestEvaluateDisplayContent(msgContent));
                            break;
                        case "131":
                            OrderCardInfoEntity orderInfoEntity = getOrderCardInfo(
                                    msgContent);
                            // If the body is empty or not valid JSON, the content view is not set
                            // here.
                            if (orderInfoEntity != null) {
                                String content = "订单编号：" + orderInfoEntity.getOrderNo()
                                        + " 订单金额：¥" + orderInfoEntity.getOrderPrice() + " 订单时间：" + orderInfoEntity.getOrderDate();
                                mPopMessageContent.setText(content);
                            }
                            break;
                        case "122":
                            mPopMessageContent.setText("[小视频]");
                            break;
                        case "308":
                            mPopMessageContent.setText(msgContent);
                            break;
                        case "309":
                            String reminderName = getReminderText(msgContent);
                            mPopMessageContent.setText(reminderName);
                            break;
                        case "306":
                            mPopMessageContent.setText("[亲,请您确认订单信息]");
                            break;
                        case "500":
                            mPopMessageContent.setText("[商家延迟发货申请]");
                            break;
                        case "121":
                            mPopMessageContent.setText("[语音]");
                            break;
                        case "317":
                            mPopMessageContent.setText("[评价提醒]");
                            break;
                        case "136":
                            mPopMessageContent.setText("[语音文本消息]");
                            break;
                        case "319":
                            mPopMessageContent.setText("您收到了一条消息");
                            break;
                        default:
                            mPopMessageContent.setText("您收到了一条消息");
                            break;
                    }
                } else {
                    // 如果频道信息或消息内容不完整，则直接关闭该页面
                    finishActivity();
                }
            } else {
                // 如果频道信息为空，则直接关闭该页面
                finishActivity();
            }
        } else {
            // intent 为空，则直接关闭该页面
            finishActivity();
        }

    }

    /**
     * Types 306, 308 and 309 count as order cards. onResume keeps these on screen for 5000 ms
     * instead of 3000 ms.
     */
    private boolean isOrderCard() {

        if ("306".equals(msgType)
                || "308".equals(msgType)
                || "309".equals(msgType)) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Types 101, 121 and 122 get fixed labels, so onCreate accepts them even when msgContent is
     * empty.
     */
    private boolean isLegalMsg(String msgType) {

        if ("101".equals(msgType)
                || "121".equals(msgType)
                || "122".equals(msgType)) {
            return true;
        } else {
            return false;
        }

    }

    //获取订单邀请卡片的txt信息
    private String getReminderText(String reminder) {
        // 消息内容
        if (TextUtils.isEmpty(msgContent)) {
            return "";
        }
        // Builds the type 309 preview from the JSON body. The product name and invitationType
        // choose one of two bracketed templates, and any other type gives the generic notice. A
        // parse failure is logged and leaves the result as an empty string.
        String inviTationContent = "";
        try {
            JSONObject jsonObject = new JSONObject(reminder);
            String cmmdtyName = jsonObject.optString("cmmdtyName");
            // 商品名称处理

            if (TextUtils.isEmpty(cmmdtyName)) {
                cmmdtyName = "";
            } else {
                // Names longer than 9 characters are cut to their first 9 followed by ..., so a
                // 12-character name shows 9 characters plus three dots. Shorter names are kept
                // whole.
                if (cmmdtyName.length() > 9) {
                    cmmdtyName = cmmdtyName.substring(0, 9) + "...";
                }
            }
            // 邀请类型
            String invitationType = jsonObject.optString("invitationType");
            // The codes 001 and 002 are compared ignoring case. With an empty name the templates
            // still render, just without a product.
            if ("001".equalsIgnoreCase(invitationType)) {
                // 商品很畅销哦,赶快下单吧
                inviTationContent = "[" + cmmdtyName + "商品很畅销哦,赶快下单吧]";
            } else if ("002".equalsIgnoreCase(invitationType)) {
                //  [亲，您的订单商品名称还未支付哦]
                inviTationContent = "[亲，您的订单" + cmmdtyName + "还未支付哦]";
            } else {
                inviTationContent = "您收到了一条消息";
            }
        } catch (Exception e) {
            SuningLog.i(TAG, "#fun:getReminderName:ex=" + e);
        }
        return inviTationContent;
    }

    /**
     * 描述：获取OrderCard实体.
     *
     * @param orderCardContent the order card content
     * @return the order card info
     */
    public static OrderCardInfoEntity getOrderCardInfo(String orderCardContent) {

        // Empty input returns null without parsing, and onCreate then leaves the order preview
        // unset.
        if (TextUtils.isEmpty(orderCardContent)) {
            return null;
        }
        try {
            OrderCardInfoEntity orderInfoEntity = new OrderCardInfoEntity();
            // optString returns an empty string for a missing key, so a JSON object with missing
            // keys still yields an entity with blank fields. A parse error is logged and null is
            // returned.
            JSONObject jsonObject = new JSONObject(orderCardContent);
            orderInfoEntity.setOrderImageUrl(jsonObject.optString("orderImageUrl"));
            orderInfoEntity.setOrderNo(jsonObject.optString("orderNo"));
            orderInfoEntity.setOrderPrice(jsonObject.optString("orderPrice"));
            orderInfoEntity.setOrderDate(jsonObject.optString("orderDate"));
            orderInfoEntity.setQuantity(jsonObject.optString("quantity"));
            orderInfoEntity.setVendorCode(jsonObject.optString("vendorCode"));
            orderInfoEntity.setOmsOrderId(jsonObject.optString("omsOrderId"));
            return orderInfoEntity;
        } catch (Exception e) {
            SuningLog.i(TAG, "#fun:getOrderCardInfo:ex=" + e);
        }
        return null;
    }

    /**
     * 效果评价主动邀请，根据规则对评价消息内容进行处理
     */
    public static String getRequestEvaluateDisplayContent(String msg) {
        // Null or empty input is returned unchanged.
        if (TextUtils.isEmpty(msg)) {
            return msg;
        }
        String result = msg;
        try {
            // Matches a bracketed run of ASCII letters or CJK ideographs, optionally followed by
            // an underscore and a second run, such as [good_bad]. Digits, spaces or other symbols
            // inside the brackets prevent a match.
            String regex = "\\[([a-zA-Z\u4e00-\u9fa5]{1,})(_[a-zA-Z\u4e00-\u9fa5]{1,})?\\]";
            Pattern p = Pattern.compile(regex);
            Matcher matcher = p.matcher(msg);
            if (matcher == null) {
                return msg;
            }
            int start = 0;
            int end = 0;
            String matcherStr = "";
            // The loop keeps only the last match, so earlier tags stay untouched.
            while (matcher.find()) {
                matcherStr = matcher.group();
                start = matcher.start();
                end = matcher.end();
            }
            // With no match, matcherStr stays empty and the original text is returned.
            if (TextUtils.isEmpty(matcherStr) || start < 0 || end < 0) {
                return msg;
            }

            StringBuffer resultBuff = new StringBuffer(msg);
            // Both brackets become spaces, so the string keeps its length. For Rate [good_bad] now
            // the match spans 5 to 15; index 5 and index 14 become spaces, giving Rate  good_bad
            // now.
            resultBuff.replace(start, start + 1, " ");
            resultBuff.replace(end - 1, end, " ");
            result = resultBuff.toString();
        } catch (Exception e) {
            return msg;
        }
        return result;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets showPopMessage on the YunxinChatConfig instance each time the popup comes to the
        // foreground.
        YunxinChatConfig.getInstance(this).setShowPopMessage(true);
        // Order-card types stay 5 seconds and all others 3 seconds before message 0 closes the
        // popup.
        long delayMillis = isOrderCard() ? 5000L : 3000L;
        mHandler.sendEmptyMessageDelayed(0, delayMillis);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the foreground cancels the pending close and finishes at once, so a covered
        // popup is closed rather than resumed.
        mHandler.removeMessages(0);
        finishActivity();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacks(null);
    }

    // 设置状态栏颜色
    private void setStatusBarColor(Activity activity, int statusColor) {
        // Makes the status bar opaque in statusColor and turns off fitsSystemWindows on the
        // content's first child, then asks for insets again so that child is laid out without
        // status-bar padding. Any throwable is swallowed.
        try {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(statusColor);
            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            ViewGroup mContentView = (ViewGroup) window.findViewById(Window.ID_ANDROID_CONTENT);
            View mChildView = mContentView.getChildAt(0);
            if (mChildView != null) {
                ViewCompat.setFitsSystemWindows(mChildView, false);
                ViewCompat.requestApplyInsets(mChildView);
            }
        } catch (Throwable e) {

        }
    }

    /**
     * 功能：方法描述：结束界面
     */
    private void finishActivity() {
        finish();
    }

    @Override
    public void finish() {
        // Delegates to finish(true), then sets no enter animation and yunxinAnimHideOut as the
        // exit animation on mProxyActivity. An exception from that step is only logged.
        finish(true);
        try {
            this.mProxyActivity.overridePendingTransition(0, yunxinAnimHideOut);
        } catch (Exception ex) {
            SuningLog.d("PopMessageActivity", "#fun_finish ex=" + ex.getMessage());
        }
    }

    @Override
    public String getStatisticsTitle() {
        return "云信消息中心/消息下沉/聊天半弹窗";
    }

}
