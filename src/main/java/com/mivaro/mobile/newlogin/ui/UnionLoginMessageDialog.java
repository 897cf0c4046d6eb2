/*
 * Shows a centered notice dialog whose text joins seven string resources, with the parts from
 * login_new_unionlogin_2, _4 and _6 colored, and two buttons that run listeners given by the
 * caller. The layout is inflated and the listeners are attached in onCreate, so they must be
 * passed to the constructor. Touching outside the dialog dismisses it.
 */
package com.mivaro.mobile.newlogin.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.mivaro.mobile.login.R;

public class UnionLoginMessageDialog extends Dialog {
    private Context context;
    View.OnClickListener leftListener, rightListener;

    /**
     * The listeners are stored as given; a null listener leaves that button without an action, and
     * neither button dismisses the dialog by itself.
     */
    public UnionLoginMessageDialog(Context context, View.OnClickListener leftListener,
                                   View.OnClickListener rightListener) {
        super(context, R.style.dialog_float_up);
        this.context = context;
        this.leftListener = leftListener;
        this.rightListener = rightListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = LayoutInflater.from(context).inflate(R.layout.union_login_massage_dialog_layout, null, false);
        TextView gByContent = (TextView) contentView.findViewById(R.id.tv_login_cdialog_content);
        Button leftBtn = (Button) contentView.findViewById(R.id.btn_cdialog_left);
        Button rightBtn = (Button) contentView.findViewById(R.id.btn_cdialog_right);
        leftBtn.setOnClickListener(leftListener);
        rightBtn.setOnClickListener(rightListener);
        initContent(gByContent);

        setContentView(contentView);
        WindowManager.LayoutParams attr = null;

        // The window may be null, so the attributes are changed only when one exists: centered,
        // with width and height wrapping the content.
        if (getWindow() != null) {
            attr = getWindow().getAttributes();
        }
        if (attr != null) {
            attr.gravity = Gravity.CENTER;
            attr.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            attr.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        this.setCanceledOnTouchOutside(true);
    }

    /**
     * The plain parts 1, 3, 5 and 7 alternate with the colored parts 2, 4 and 6, and each span
     * covers its whole string.
     */
    private void initContent(TextView gByContent) {
        String highlight1 = context.getResources().getString(R.string.login_new_unionlogin_2);
        String highlight2 = context.getResources().getString(R.string.login_new_unionlogin_4);
        String highlight3 = context.getResources().getString(R.string.login_new_unionlogin_6);
        SpannableString str01 = new SpannableString(highlight1);
        SpannableString str02 = new SpannableString(highlight2);
        SpannableString str03 = new SpannableString(highlight3);

        ForegroundColorSpan span01 = new ForegroundColorSpan(Color.parseColor("#ff101010"));
        ForegroundColorSpan span02 = new ForegroundColorSpan(Color.parseColor("#ff101010"));
        ForegroundColorSpan span03 = new ForegroundColorSpan(Color.parseColor("#ff101010"));

        str01.setSpan(span01, 0, highlight1.length(), Spanned.SPAN_MARK_MARK);
        str02.setSpan(span02, 0, highlight2.length(), Spanned.SPAN_MARK_MARK);
        str03.setSpan(span03, 0, highlight3.length(), Spanned.SPAN_MARK_MARK);

        gByContent.setText(context.getString(R.string.login_new_unionlogin_1));
        gByContent.append(str01);
        gByContent.append(context.getString(R.string.login_new_unionlogin_3));
        gByContent.append(str02);
        gByContent.append(context.getString(R.string.login_new_unionlogin_5));
        gByContent.append(str03);
        gByContent.append(context.getString(R.string.login_new_unionlogin_7));
        // LinkMovementMethod lets any clickable spans the text carries respond to taps, and the
        // transparent highlight color hides the highlight on press.
        gByContent.setMovementMethod(LinkMovementMethod.getInstance());
        gByContent.setHighlightColor(context.getResources().getColor(android.R.color.transparent));
    }
}
