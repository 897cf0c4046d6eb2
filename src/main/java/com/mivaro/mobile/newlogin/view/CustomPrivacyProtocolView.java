/*
 * A consent row shows two underlined protocol links and a check icon. One click handler serves all
 * three views. Tapping the privacy text or the union text opens its URL from UrlConfig through
 * ActivityRouter. Tapping the icon toggles its selected state. isChecked reports that state, which
 * starts unchecked.
 */
package com.mivaro.mobile.newlogin.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.base.UrlConfig;
import com.mivaro.mobile.login.R;
import com.mivaro.mobile.login.ActivityRouter;

public class CustomPrivacyProtocolView extends LinearLayout implements View.OnClickListener {

    private Context context;
    private boolean protocolShown;
    private ImageView checkIcon;

    public CustomPrivacyProtocolView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        initView();
    }

    private void initView() {
        addView(View.inflate(context, R.layout.login_privacy_protocol_layout, null));
        protocolShown = true;
        // 协议文字去掉首尾字符后加下划线
        TextView privacyProtocol = (TextView) findViewById(R.id.tv_login_privacy_protocol);
        SpannableString spannableString = new SpannableString(
                context.getResources().getText(R.string.login_register_snys));
        UnderlineSpan underlineSpan = new UnderlineSpan();
        // The underline spans from index 1 to length - 1, so a 10-character text underlines
        // indices 1 through 8; the text needs at least two characters, or setSpan throws.
        spannableString.setSpan(underlineSpan,1, spannableString.length() - 1,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        privacyProtocol.setText(spannableString);
        privacyProtocol.setOnClickListener(this);


        TextView unionProtocol = (TextView) findViewById(R.id.tv_login_union_protocol);
        SpannableString spannableString1 = new SpannableString(
                context.getResources().getText(R.string.login_union_protocol));
        spannableString1.setSpan(new UnderlineSpan(),1, spannableString1.length() - 1,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        unionProtocol.setText(spannableString1);
        unionProtocol.setOnClickListener(this);



        checkIcon = (ImageView) findViewById(R.id.icon_privacy);
        // The box starts unchecked; only taps on the icon change it.
        checkIcon.setSelected(false);
        checkIcon.setOnClickListener(this);
    }

    private void openPrivacyProtocol() {
        new ActivityRouter(context).openInBackground(UrlConfig.privacyUrl);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_login_privacy_protocol) {
            openPrivacyProtocol();
        } else if (v.getId() == R.id.icon_privacy) {
            checkIcon.setSelected(!checkIcon.isSelected());
        }else if (v.getId() == R.id.tv_login_union_protocol){
            new ActivityRouter(context).openInBackground(UrlConfig.regProtocolUrl);
        }

    }

    public void setProtocolType(int type) {
        protocolType = type;
    }

    private int protocolType;



    public boolean isChecked() {
        // Reports the icon's selected state, which onClick flips on each tap.
        return checkIcon.isSelected();
    }
}
