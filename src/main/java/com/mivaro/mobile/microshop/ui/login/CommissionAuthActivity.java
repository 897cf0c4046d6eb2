/*
 * Shows a notice page with the account name and a linked shop notice, and on either action starts
 * a login through the shared LoginManager using the current or fallback coordinates. The activity
 * registers its own handler with the manager before each login, and the replies come back to that
 * handler: code 801 moves on to the next screen, and code 802 shows the error text. The staffAuth
 * flag, set just before login, later decides whether success opens the store template picker or
 * the staff authentication page. onCreate must load the arguments before building views, because
 * the account label reads accountName.
 */
package com.mivaro.mobile.microshop.ui.login;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mivaro.mobile.im.clerk.account.AccountManager;
import com.mivaro.mobile.im.clerk.ui.BaseActivity;
import com.mivaro.mobile.im.clerk.util.NetworkUtil;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.manager.LoginManager;
import com.mivaro.mobile.microshop.ui.mystore.StoreTempletsActivity;
import com.mivaro.mobile.microshop.view.NoticeLinkSpan;

/**
 * 认证佣金Activity
 */
public class CommissionAuthActivity extends BaseActivity implements View.OnClickListener {

    private String tipText = "";
    private TextView accountText;
    private Button okButton;
    private TextView authStaffText;
    private TextView noticeText;
    /**
     * Written by submitAuth before the login starts and read by attachLoadingView when the success
     * message arrives.
     */
    private boolean staffAuth;
    private String accountName;
    private String longitude;
    private String latitude;
    /**
     * Built on the thread that constructs the activity, so LoginManager replies are handled on
     * that thread's looper; progress is hidden first for every code, including unknown ones.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            hideProgress();
            switch (msg.what) {
                case 802: {
                    // A failure message must carry a Bundle in obj; if error_msg is absent, the
                    // toast text is empty.
                    Bundle data = (Bundle) msg.obj;
                    String error = data.getString("error_msg", "");
                    showToast(error);
                    break;
                }
                case 801:
                    attachLoadingView();
                    break;
            }
        }

    };

    /**
     * 进入页面
     */
    final void attachLoadingView() {
        Intent intent;
        if (!staffAuth) {
            intent = new Intent(this, StoreTempletsActivity.class);
        } else {
            intent = new Intent(this, StaffAuthActivity.class);
        }
        // Records this page's simple class name under "from" for the next screen.
        intent.putExtra("from", CommissionAuthActivity.class.getSimpleName());
        startActivity(intent);
        // Finishing here removes this page from the back stack, so Back from the next screen does
        // not return to it.
        finish();
    }

    private void highlightLink(TextView view, String content) {
        SpannableString spanString = new SpannableString(content);
        NoticeLinkSpan span = new NoticeLinkSpan(this, "开店须知", "file:///android_asset/html/openShopNotice.html");
        // The link covers character 18 through the end of the tip text, so the text must have at
        // least 18 characters or setSpan throws.
        spanString.setSpan(span, 18, spanString.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        view.setText(spanString);
        // Without LinkMovementMethod the TextView does not pass taps to the clickable span.
        view.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void submitAuth(boolean isAuthStaff) {
        if (NetworkUtil.isNetworkAvailable(this)) {
            showProgress("");
            staffAuth = isAuthStaff;
            // The handler is set before login so the result messages reach this page rather than
            // an earlier listener.
            LoginManager.getInstance().setHandler(handler);
            LoginManager.getInstance().login("", "", latitude, longitude);
        } else {
            showToastRes(R.string.please_check_your_network);
        }
    }

    private void loadArguments() {
        Bundle data = getIntent().getExtras();
        if (data != null) {
            accountName = data.getString("mAccountName", "");
        }
        // If no location is known, fixed fallback coordinates are sent so that the login arguments
        // are never null.
        if (AccountManager.location != null) {
            longitude = String.valueOf(AccountManager.location.getLongitude());
            latitude = String.valueOf(AccountManager.location.getLatitude());
        } else {
            longitude = "18.790147";
            latitude = "32.047443";
        }
    }

    private void initViews() {
        findViewById(R.id.backView).setOnClickListener(this);
        ((TextView) findViewById(R.id.titleTv)).setText("温馨提示");
        okButton = (Button) findViewById(R.id.btn_ok);
        okButton.setOnClickListener(this);
        accountText = (TextView) findViewById(R.id.tv_account);
        accountText.setText("账户：" + accountName);
        authStaffText = (TextView) findViewById(R.id.tv_auth_staff);
        // Draws the staff authentication text underlined so it reads as a link.
        authStaffText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        authStaffText.setOnClickListener(this);
        noticeText = (TextView) findViewById(R.id.tv_notice);
        tipText = getString(R.string.commission_ok_tip);
        highlightLink(noticeText, tipText);
    }

    @Override
    public void onClick(View v) {
        // The OK button submits a normal login, the staff text submits with staffAuth true, and
        // the back view only closes the page.
        switch (v.getId()) {
            case R.id.btn_ok:
                submitAuth(false);
                break;
            case R.id.tv_auth_staff:
                submitAuth(true);

                break;
            case R.id.backView:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commission_auth);
        loadArguments();
        initViews();
        setPageName("认证佣金账户");
    }

}
