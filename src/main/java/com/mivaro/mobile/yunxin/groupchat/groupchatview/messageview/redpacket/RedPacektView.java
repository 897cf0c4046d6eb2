/*
 * Custom LinearLayout that inflates the red packet card layout into itself and shows the packet
 * description and claim state. initView takes a parsed RedPacketEntity, writes the description and
 * passes the open state to changeRedPacketState, which stores the state and refreshes the overlay
 * and the state label. State 0 hides both; 2 shows the claimed text, 4 the expired text, and any
 * other code the all-taken text.
 */
package com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.redpacket;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.yunxin.groupchat.R;

public class RedPacektView extends LinearLayout {
    /**
     * Code 0 is the only state that hides the overlay; RED_PACKET_NONE is never compared directly
     * and falls into the else branch along with every unknown code.
     */
    public static int RED_PACEKT_UN_PICK_UP = 0;
    public static int RED_PACKET_PICKED_UP = 2;
    public static int RED_PACKET_TIME_OUT = 4;
    public static int RED_PACKET_NONE = 3;
    private TextView mTvDesc, mTvState;
    private View mInvailView;
    private int redPacketState;

    public RedPacektView(Context context) {
        this(context, null);
    }

    public RedPacektView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RedPacektView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflated with a null parent and then added, so the layout params written on the XML root
        // are not applied.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.item_chat_group_red_packet_content_view, null);
        mTvDesc = root.findViewById(R.id.tv_red_pacekt_description);
        mTvState = root.findViewById(R.id.tv_red_pacekt_state);
        mInvailView = root.findViewById(R.id.red_packet_invalid);
        addView(root);
    }

    /**
     * 初始化红包内容
     */
    public void initView(RedPacketEntity packetEntity) {
        // A null entity or content leaves the card untouched, keeping whatever an earlier bind
        // displayed.
        if (packetEntity == null || packetEntity.getPacketContent() == null) {
            return;
        }
        mTvDesc.setText(packetEntity.getPacketContent().redPocketDesc);
        changeRedPacketState(packetEntity.getOpenState());
    }

    /**
     * 改变红包领取状态
     */
    public void changeRedPacketState(int openStateCode) {
        this.redPacketState = openStateCode;
        notifyStateChanged();
    }

    /**
     * 根据获取的领取状态码展示对应的文案信息
     */
    private void notifyStateChanged() {
        if (redPacketState == RED_PACEKT_UN_PICK_UP) {
            mInvailView.setVisibility(GONE);
            mTvState.setVisibility(GONE);
        } else {
            mInvailView.setVisibility(VISIBLE);
            mTvState.setVisibility(VISIBLE);
            // Example: code 2 shows the overlay with the claimed text, code 4 the expired text,
            // and code 3 or 7 the all-taken text.
            if (redPacketState == RED_PACKET_PICKED_UP) {
                mTvState.setText("已领取");
            } else if (redPacketState == RED_PACKET_TIME_OUT) {
                mTvState.setText("已过期");
            } else {
                mTvState.setText("已领完");
            }
        }
    }


}
