/*
 * A login-screen strip with a customer-service title, an enterprise-registration title with a
 * divider, and an icon. setMode chooses which of these show and what the service title says. On
 * construction the widget reads a remote switch and, when that switch is on, starts a background
 * request whose string result becomes the service URL. Tapping the service title opens that URL
 * through the page router, or falls back to the phone dialer when the URL is absent, the switch is
 * off or the mode is 2, and then notifies any listener set by setCustomClickListener. Tapping the
 * enterprise title routes to a registration page.
 */
package com.mivaro.mobile.newlogin.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.login.R;
import com.mivaro.mobile.newlogin.CustomerVisitorTask;
import com.mivaro.service.ebuy.config.SuningUrl;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;
import com.mivaro.service.ebuy.utils.routerUtil.PageRouterUtils;

public class LoginCustomerWidgetView extends LinearLayout {
    private Context context;
    private TextView customTitle;
    private View.OnClickListener clickListener;
    private View lineView;
    private boolean kefuEnabled;
    private TextView qiyeTitle;
    private String kefuUrl;
    private ImageView lionIcon;
    /**
     * Starts at 1, the layout with every extra hidden; setMode changes it, and handleCustomClick
     * reads it on each tap.
     */
    private int mode = 1;

    public LoginCustomerWidgetView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Stored before initView runs, because the switch lookup, the request callback and
        // inflation all use this context.
        this.context = context;
        initView();
    }

    private void fetchKefuUrl() {
        if (!this.kefuEnabled) {
            return;
        }
        CustomerVisitorTask customerVisitorTask = new CustomerVisitorTask();
        customerVisitorTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> suningNetTask, SuningNetResult suningNetResult) {
                // The result arrives later on a callback; a null context, a cancelled task or a
                // missing result leaves kefuUrl unchanged, so taps keep using the dialer.
                if (LoginCustomerWidgetView.this.context == null || suningNetTask.isCanceled() || suningNetResult == null) {
                    return;
                }
                Object data = suningNetResult.getData();
                // A payload that is not a string is ignored in the same way.
                if (data != null && data instanceof String) {
                    LoginCustomerWidgetView.this.kefuUrl = (String) data;
                }
            }
        });
        customerVisitorTask.execute();
    }

    private void initView() {
        // A missing switch reads as "0", so the service URL path is off by default.
        String switchValue = SwitchManager.getInstance(this.context).getSwitchValue("kefuphone", "0");
        // Only the exact value "1" enables it; the first test adds nothing beyond the second.
        this.kefuEnabled = !"0".equals(switchValue) && "1".equals(switchValue);
        // Runs before the layout exists; the request is asynchronous, so kefuUrl may still be null
        // when the first tap comes.
        fetchKefuUrl();
        View inflate = View.inflate(this.context, R.layout.login_customer_widget_layout2, null);
        addView(inflate);
        this.customTitle = (TextView) inflate.findViewById(R.id.tv_login_title_custom);
        this.customTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The widget's own routing or dialing runs first; the outside listener is told
                // afterwards, with the same view.
                LoginCustomerWidgetView.this.handleCustomClick();
                if (LoginCustomerWidgetView.this.clickListener != null) {
                    LoginCustomerWidgetView.this.clickListener.onClick(view);
                }
            }
        });
        this.lineView = inflate.findViewById(R.id.view_line);
        this.qiyeTitle = (TextView) inflate.findViewById(R.id.tv_login_title_qiye);
        this.qiyeTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LoginCustomerWidgetView.this.openQiyeRegister();
            }
        });
        this.lionIcon = (ImageView) inflate.findViewById(R.id.iv_icon_lion);
    }

    private void dialKefuPhone() {
        // ACTION_DIAL only opens the dialer with the number filled in; the user still places the
        // call.
        Intent intent = new Intent("android.intent.action.DIAL");
        intent.setData(Uri.parse("tel:" + "4000000000"));
        // Skips silently when no app handles the intent, which would otherwise throw
        // ActivityNotFoundException.
        if (intent.resolveActivity(this.context.getPackageManager()) != null) {
            this.context.startActivity(intent);
        }
    }

    private void handleCustomClick() {
        // Example: with the switch on and a URL fetched, mode 0 or 1 routes to the URL, while mode
        // 2 always dials.
        if (this.mode != 2 && this.kefuEnabled && !TextUtils.isEmpty(this.kefuUrl)) {
            PageRouterUtils.homeBtnForward(this.kefuUrl);
        } else {
            dialKefuPhone();
        }
    }

    public void setCustomClickListener(View.OnClickListener onClickListener) {
        this.clickListener = onClickListener;
    }

    public void setMode(int i) {
        // Mode 0 shows the enterprise entry and divider, 1 hides every extra, and any other value
        // shows only the lion icon with the other title text.
        this.mode = i;
        if (i == 0) {
            this.lineView.setVisibility(View.VISIBLE);
            this.qiyeTitle.setVisibility(View.VISIBLE);
            this.lionIcon.setVisibility(View.GONE);
            this.customTitle.setText(getResources().getString(R.string.login_customer_txt2));
        } else if (i != 1) {
            this.lionIcon.setVisibility(View.VISIBLE);
            this.qiyeTitle.setVisibility(View.GONE);
            this.lineView.setVisibility(View.GONE);
            this.customTitle.setText(getResources().getString(R.string.login_customer_txt));
        } else {
            this.lineView.setVisibility(View.GONE);
            this.qiyeTitle.setVisibility(View.GONE);
            this.lionIcon.setVisibility(View.GONE);
            this.customTitle.setText(getResources().getString(R.string.login_customer_txt2));
        }
    }

    private void openQiyeRegister() {
        // The registration address is the shared base constant with a fixed path appended.
        String str = SuningUrl.REG_SUNING_COM + "wap/companystep1_show1.do";
        PageRouterUtils.homeBtnForward(str);
    }
}
