/*
 * Left-side variant of the rain card: it inflates the left layout, reports its messages as server
 * messages so avatar long-press proceeds, and disables the message menu by returning null.
 */
package com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.redpacketrain;

import android.content.Context;
import android.util.AttributeSet;

import com.mivaro.mobile.yunxin.groupchat.R;

public class LeftRedPacketRainView extends BaseRedPacketRainView {


    public LeftRedPacketRainView(Context context) {
        this(context, null);
    }

    public LeftRedPacketRainView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean isServerMsg() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.left_rad_packet_rain;
    }

    @Override
    public int[] getMenuItems() {
        return null;
    }

}
