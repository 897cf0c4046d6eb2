/*
 * Renders a group-chat message as a shared product card, or as plain text when the content does
 * not decode into a GroupProductInfo. showMessage decodes the content and stores the product and
 * sender in fields that the click listener and avatar handlers read later, so they act on the last
 * message shown. A click opens the product URL and logs a click event. A long press opens the
 * menu, whose items depend on the subclass's isServerMsg and on the member's manager status.
 */
package com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.shareproductview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.mivaro.mobile.router.PageForwarder;
import com.mivaro.mobile.yunxin.groupchat.R;
import com.mivaro.mobile.yunxin.groupchat.bean.GroupMemberEntity;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.BaseGroupStateMessageView;
import com.mivaro.mobile.yunxin.groupchat.groupmember.GroupMemberCheckHelper;
import com.mivaro.mobile.yunxin.groupchat.groupshareproduct.GroupProductInfo;
import com.mivaro.mobile.yunxin.groupchat.grouputils.InterestGroupHidePointUtils;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.utils.biz.MessageUtils;

import java.util.List;

/**
 * @ClassName 群聊商品分享view
 */
public abstract class BaseGroupShareProductView extends BaseGroupStateMessageView {

    protected GroupProductView mProductView;
    private TextView mTvName, mTvRole;
    private TextView mTextView;
    private GroupProductInfo mProductInfo;
    private GroupMemberEntity mMessageFrom;

    public BaseGroupShareProductView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void findView() {
        super.findView();

        // The card and text views are looked up once here; showMessage and the listeners below use
        // them without null checks.
        mProductView = (GroupProductView) findViewById(R.id.product_content_layout);
        mTvName = findViewById(R.id.item_name);
        mTvRole = findViewById(R.id.item_role);
        mTextView = (TextView) findViewById(R.id.item_text);

        mProductView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing unless a product was decoded and has a non-empty URL; a plain-text
                // message sets mProductInfo to null, so its click is ignored.
                if (context != null && mProductInfo != null && !TextUtils.isEmpty(mProductInfo.getProductUrl())) {
                    PageForwarder.forwardToHome(context, mProductInfo.getProductUrl());
                    //商品卡片分享,点击商品卡片的点位
                    if (mCurConversation != null) {
                        // The event is skipped when there is no current conversation, since its
                        // contact and catalog ids are part of the record.
                        InterestGroupHidePointUtils.shareProductCardClickHidePoints(9, mCurConversation.getContactId(), mCurConversation.getGroupCatalogId(), mProductInfo.getProductUrl());
                    }
                }
            }
        });
        mProductView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                showMenu();
                // Returning true consumes the long press, so the click listener does not also
                // fire.
                return true;
            }
        });
    }


    @Override
    public int[] getMenuItems() {
        // Stays null when no message is bound; otherwise the item ids are chosen by isServerMsg
        // and, in that branch, by the member's manager status.
        int[] menuItems = null;
        if (mMessage != null) {
            if (!isServerMsg()) {
                menuItems = MessageUtils.isShowCancelOption(mMessage) ?
                        new int[]{2, 1} : new int[]{1};
            } else {
                if (GroupMemberCheckHelper.userIsManager(currentMember)) {
                    menuItems = new int[]{1, 5};
                } else {
                    menuItems = new int[]{1};
                }
            }
        }
        return menuItems;
    }

    @Override
    public void showMessage(SuningBaseActivity context, MsgEntity msg, ConversationEntity curConversation, List<MsgEntity> msgEntities, int position) {
        super.showMessage(context, msg, curConversation, msgEntities, position);
        // super.showMessage runs first so base state is updated even when this method returns
        // early without touching the card.
        if (msg == null || curConversation == null || msgEntities == null || TextUtils.isEmpty(msg.getMsgContent())) {
            return;
        }
        mMessageFrom = handleNameAndAvatar(msg,mTvName,mTvRole,mHeaderView);
        String msgContent = msg.getMsgContent();
        mProductInfo = MessageUtils.decodeObjectFromJson(msgContent, GroupProductInfo.class);
        // When decoding yields null, the raw content is shown as text and the card is hidden.
        if (mProductInfo == null) {
            mTextView.setText(msgContent);
            mProductView.setVisibility(View.GONE);
            mTextView.setVisibility(VISIBLE);
        } else {
            if (!TextUtils.isEmpty(mProductInfo.getPs())) {
                mTextView.setVisibility(VISIBLE);
            } else {
                mTextView.setVisibility(GONE);
            }
            // The note text is set even when empty, which clears text left from an earlier
            // message.
            mTextView.setText(mProductInfo.getPs());
            mProductView.setVisibility(View.VISIBLE);
            mProductView.updateView(mProductInfo);
        }
    }

    @Override
    protected void onAvatarClick() {
        executeClickAvatar(mMessageFrom);
    }

    @Override
    protected void onAvatarLongClick() {
        // Only the variant whose isServerMsg is true handles avatar long presses.
        if(!isServerMsg()){
            return;
        }
        executeLongClickAvatar(mMessageFrom);
    }

    @Override
    protected void confirmDelete() {
        executeDeleteMsg();
    }

    @Override
    protected void setLongClickViewSelect(boolean select) {

    }


    @Override
    protected void cancel() {
        executeCancelMsg();
    }

}
