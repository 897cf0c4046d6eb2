/*
 * Chat row built on BaseAppointCardMessageView that changes only its layout,
 * item_chat_oto_left_view, and answers true from isServerMsg. Its findView override just calls the
 * base.
 */
package com.mivaro.mobile.yunxin.ui.view.message.oto;

import android.content.Context;
import android.util.AttributeSet;

import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.view.message.appointcard.BaseAppointCardMessageView;

public class OTOLeftMessageView extends BaseAppointCardMessageView {

    public OTOLeftMessageView(Context context) {
        // Passes null attributes, so code-created instances go through the same constructor as
        // XML-inflated ones.
        this(context, null);
    }

    public OTOLeftMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_chat_oto_left_view;
    }

    @Override
    protected void findView() {
        super.findView();
    }

    @Override
    protected boolean isServerMsg() {
        return true;
    }
}
