package com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.informationcard;

/**
 * 资讯卡片内某一项被长按
 */
public interface OnChatViewLongClickListener {

    void onLongClicked(int position);
}
