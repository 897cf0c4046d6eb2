/*
 * Account screen that shows the commission account, plus either the staff account or an underlined
 * link to authorize one. The link opens StaffAuthActivity for a result; on return the staff ID is
 * read again from AccountManager and the view is switched. showStaffAccount toggles three views
 * together: with an ID the divider and staff text show and the link hides, and without one the
 * reverse.
 */
package com.mivaro.mobile.microshop.ui.settings;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.mivaro.mobile.im.clerk.account.AccountManager;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.ui.BaseStoreActivity;
import com.mivaro.mobile.microshop.ui.login.StaffAuthActivity;

/**
 * 我的账户
 */
public class MyAccountActivity extends BaseStoreActivity implements View.OnClickListener {
    private TextView commissionTv;
    private TextView staffTv;
    private TextView staffAuthTv;
    private View line;
    private String employeeId;
    private String commissionAccount;
    /**
     * Request code passed to startActivityForResult and matched in onActivityResult.
     */
    private int REQUEST_STAFF_AUTH = 3;

    private void showStaffAccount(String employeeId){
        // A null or empty ID means there is no staff account yet, so only the auth link is shown.
        if(TextUtils.isEmpty(employeeId)){
            line.setVisibility(View.GONE);
            staffTv.setVisibility(View.GONE);
            staffAuthTv.setVisibility(View.VISIBLE);
        }else{
            line.setVisibility(View.VISIBLE);
            staffTv.setVisibility(View.VISIBLE);
            staffTv.setText("员工账户：" + employeeId);
            staffAuthTv.setVisibility(View.GONE);
        }

    }
    @Override
    protected void findViews() {
        super.findViews();
        TextView titleTv = (TextView) findViewById(R.id.titleTv);
        titleTv.setText("我的账户");
        commissionTv = (TextView) findViewById(R.id.tv_commission);
        staffTv = (TextView) findViewById(R.id.tv_staff);
        staffAuthTv = (TextView) findViewById(R.id.tv_staff_auth);
        staffAuthTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        staffAuthTv.setOnClickListener(this);
        line = findViewById(R.id.line);
    }

    @Override
    protected void onViewsReady() {
        super.onViewsReady();
        commissionAccount = AccountManager.getCommissionAccount();
        commissionTv.setText("佣金账户：" + commissionAccount);
        employeeId = AccountManager.getAccount().getStaffId();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the request code is checked, so the staff area refreshes whether authorization
        // succeeded or was cancelled; the ID is read fresh rather than taken from data.
        if(requestCode == REQUEST_STAFF_AUTH){
            showStaffAccount(AccountManager.getAccount().getStaffId());
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays a slide-to-the-right exit, the reverse of the transition used when opening the
        // auth screen.
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_staff_auth:
                Intent intent = new Intent(this,StaffAuthActivity.class);
                // Tells StaffAuthActivity which screen opened it.
                intent.putExtra("from", "MyAccountActivity");
                startActivityForResult(intent, REQUEST_STAFF_AUTH);
                overridePendingTransition(R.anim.silde_in_right, R.anim.slide_out_left);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_account);
        // Sets the staff area from the employeeId field; onActivityResult does this again with a
        // freshly read ID after authorization.
        showStaffAccount(employeeId);
        setPageName("我的账户");
    }
}
