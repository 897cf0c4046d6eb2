/*
 * Shows a one-line separator message, such as a successful-evaluation notice, inside the chat
 * list. findView caches the text view. showMessage runs the base time rendering and then copies
 * the raw message content into that view. It returns false from isServerMsg and supplies no menu
 * items.
 */
package com.mivaro.mobile.yunxin.ui.view.message.evaluate;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.view.message.BaseTimeMessageView;

import java.util.List;

/**
 * 评价成功提示语View
 *
 */
public class EvaluateSuccessMessageView extends BaseTimeMessageView {
    private TextView mSeparateTV;

    public EvaluateSuccessMessageView(Context context) {
        this(context, null);
    }

    public EvaluateSuccessMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_chat_evaluate_success_view;
    }


    @Override
    public void showMessage(SuningBaseActivity activity, MsgEntity currentMsg, ConversationEntity entity, List<MsgEntity> data, int position) {
        super.showMessage(activity, currentMsg, entity, data, position);
        // A null message stops after the base rendering, leaving the previous text in place.
        if (currentMsg == null) {
            return;
        }
        mSeparateTV.setText(currentMsg.getMsgContent());
    }

    @Override
    protected void findView() {
        super.findView();
        mSeparateTV = (TextView) findViewById(R.id.tv_separate);
    }

    @Override
    public int[] getMenuItems() {
        // Null here, unlike the empty array returned by the invitation card.
        return null;
    }

    @Override
    protected boolean isServerMsg() {
        return false;
    }
}
