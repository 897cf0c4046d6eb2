/*
 * Turns the chat screen into a pop-up style view with its own title bar. The title falls back to a
 * fixed default name. The back button, title icon and enter-shop button are hidden. A whole-chat
 * entry reopens the conversation in ChatActivity, and the overflow menu icon becomes a close
 * button. The parent's bottom-tool background and conversation-switch hooks do nothing here.
 */
package com.mivaro.mobile.yunxin.activity.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.activity.ChatActivity;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.utils.common.DimenUtils;

public class PopChatFragment extends ChatFragment{

    public PopChatFragment(SuningBaseActivity activity) {
        super(activity);
    }

    public PopChatFragment() {
    }


    @Override
    protected void setChatTitle() {
        if (mConversation == null) {
            mTitleView.setText("示例自营");
            return;
        }
        String contactName = "示例自营";
        // A contact name that is empty, or the literal text "null" in any letter case, keeps the
        // default title.
        if (!TextUtils.isEmpty(mConversation.getContactName()) && !"null".equalsIgnoreCase(mConversation.getContactName())) {
            contactName = mConversation.getContactName();
        }
        mTitleView.setText(contactName);
    }

    @Override
    protected void initTitleView() {
        super.initTitleView();

        // region  默认隐藏左侧返回按钮
        LinearLayout backLayout = mActivity.findViewById(R.id.btn_back);
        // The listener is cleared as well as the view hidden, so the back area no longer triggers
        // navigation.
        backLayout.setVisibility(View.GONE);
        backLayout.setOnClickListener(null);
        // endregion

        // 标题使用默认字体
        mTitleView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

        // region 隐藏”进店“按钮
        btnEnterShop.setVisibility(View.GONE);
        // endregion


        //显示`整个对话`入口
        final TextView textView = mActivity.findViewById(R.id.tx_whole_chat);
        textView.setVisibility(View.VISIBLE);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, ChatActivity.class);
                // ChatActivity receives every extra of this screen's intent, tagged with a default
                // origin. onBackPressed then closes this pop-up, leaving only the full chat.
                intent.putExtras(that.getIntent());
                intent.putExtra("comeFrompage", "default");
                mActivity.startPluginActivity(intent);
                mActivity.onBackPressed();
            }
        });

        /*溢出菜单按钮改为关闭按钮*/
        ImageView ivNaviYi = mActivity.findViewById(R.id.navi_yi);
        ivNaviYi.setVisibility(View.VISIBLE);
        ivNaviYi.setImageResource(R.drawable.order_delete);
        // The 6dp padding is converted to pixels for the device density before it is applied on
        // all four sides of the close icon.
        int padding = DimenUtils.dip2px(that, 6f);
        ivNaviYi.setPadding(padding, padding, padding, padding);
        ivNaviYi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });

        mTitleIcon.setVisibility(View.GONE);
    }

    @Override
    protected void setEnterShop() {
        btnEnterShop.setVisibility(View.GONE);
    }

    @Override
    protected void addBottomToolBackground() {
        //don't do nothing
    }

    @Override
    public void handleConversationSwitch() {
        //don't do nothing
    }
}
