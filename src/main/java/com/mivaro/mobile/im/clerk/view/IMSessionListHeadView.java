/*
 * Header for the session list: it inflates view_session_list_head into itself, keeps the logout
 * icon and the web-login status row, and handles taps on the logout icon. A tap first clears
 * ActivityStack.webLoginFlag and then shows a confirm/cancel AlertDialog built on the context
 * saved in init.
 */
package com.mivaro.mobile.im.clerk.view;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mivaro.mobile.im.clerk.common.ActivityStack;
import com.mivaro.mobile.microshop.R;

public class IMSessionListHeadView extends LinearLayout implements View.OnClickListener {

    /**
     * Set by init from every constructor; showLogoutDialog builds its AlertDialog on this context.
     */
    private Context context;

    private ImageView logoutIcon;
    private RelativeLayout webLoginStatusView;

    public IMSessionListHeadView(Context context) {
        super(context);
        init(context);
    }

    public IMSessionListHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @SuppressLint("NewApi")
    public IMSessionListHeadView(Context context, AttributeSet attrs,
                                 int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Builds and shows a new two-button dialog on every call, with the first string as title and
     * the other two as the positive and negative button labels.
     */
    private void showLogoutDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(context).setTitle("退出网页云信?")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                })

                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                    }
                }).create();

        alertDialog.show();
    }

    private void init(Context context) {

        // Passing this with attachToRoot true makes the layout's children part of this view, so
        // the findViewById calls below can reach them.
        LayoutInflater.from(context).inflate(R.layout.view_session_list_head, this, true);

        this.context = context;

        logoutIcon = (ImageView) findViewById(R.id.iv_logout);
        webLoginStatusView = (RelativeLayout) findViewById(R.id.rl_webLoginStatus);

        // Only the logout icon gets this listener, so onClick only ever sees the iv_logout id.
        logoutIcon.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Cleared on any click before the id is checked, so the flag is already false while the
        // dialog is still waiting for an answer.
        ActivityStack.webLoginFlag = false;
        switch (v.getId()) {
            case R.id.iv_logout:
                showLogoutDialog();
                break;
        }
    }
}
