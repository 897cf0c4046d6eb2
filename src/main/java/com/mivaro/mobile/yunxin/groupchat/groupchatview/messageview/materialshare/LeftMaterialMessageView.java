/*
 * Left-side variant of the material message view. It supplies the left layout and reports every
 * message as a server message, so the base getMenuItems always takes its server branch, which adds
 * entry 5 for managers.
 */
package com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.materialshare;

import android.content.Context;
import android.util.AttributeSet;

import com.mivaro.mobile.yunxin.groupchat.R;

public class LeftMaterialMessageView extends BaseMaterialMessageView {

    public LeftMaterialMessageView(Context context) {
        super(context);
    }

    public LeftMaterialMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_chat_group_material_left_view;
    }

    @Override
    protected boolean isServerMsg() {
        return true;
    }

}
