/*
 * Chat row on the same appoint-card base that inflates item_chat_oto_right_view and returns false
 * from isServerMsg. It keeps the inherited findView unchanged.
 */
package com.mivaro.mobile.yunxin.ui.view.message.oto;

import android.content.Context;
import android.util.AttributeSet;

import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.view.message.appointcard.BaseAppointCardMessageView;

public class OTORightMessageView extends BaseAppointCardMessageView {

    public OTORightMessageView(Context context) {
        this(context, null);
    }

    public OTORightMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_chat_oto_right_view;
    }


    @Override
    protected boolean isServerMsg() {
        return false;
    }

}
