/*
 * Renders a group-chat red packet message and routes taps on it. showMessage parses the message
 * content JSON with Gson into a RedPacketEntity, hands it to the RedPacektView card for display
 * and keeps it in mRedPacketEntity. The click listener installed in findView reads that field
 * later, so findView must run before showMessage, and a tap only acts once showMessage has stored
 * an entity. A tap on an unopened packet (state 0) routes to the open page and records the message
 * id with the packet id on the group presenter. Any other state opens the packet's look page
 * instead.
 */
package com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.redpacket;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.depend.impl.YunXinDepend;
import com.mivaro.mobile.yunxin.groupchat.R;
import com.mivaro.mobile.yunxin.groupchat.bean.GroupMemberEntity;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.YXGroupChatPresenter;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.BaseGroupStateMessageView;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.base.YXBaseChatFragment;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.utils.ActivityJumpUtils;

import java.util.List;

public abstract class BaseRedPacketMessageView extends BaseGroupStateMessageView {

    private static final String TAG = "BaseRedPacketMessageVie";
    /**
     * Card looked up by the same id that getChatItemId returns; it draws the entity and receives
     * both tap and long-press.
     */
    protected RedPacektView mRedPacketView;

    /**
     * Entity from the last showMessage call that passed its input checks; it is set to null when
     * the JSON fails to parse, so taps are then ignored.
     */
    protected RedPacketEntity mRedPacketEntity;

    private TextView mTvName;

    /**
     * Sender resolved in showMessage and passed to the avatar click and long-press handlers.
     */
    private GroupMemberEntity mMessageFrom;
    private TextView mTvRole;

    public BaseRedPacketMessageView(Context context) {
        this(context, null);
    }

    public BaseRedPacketMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getChatItemId() {
        // Returns the id of the packet card, the same view findView stores as mRedPacketView.
        return R.id.red_packet_content_layout;
    }


    @Override
    protected void findView() {
        super.findView();
        mTvName = findViewById(R.id.item_name);
        mTvRole = findViewById(R.id.item_role);
        mRedPacketView = findViewById(R.id.red_packet_content_layout);
        if (mRedPacketView != null) {
            mRedPacketView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The click event is reported on every tap, before the null checks, so it is
                    // sent even when nothing else happens.
                    YunXinDepend.getInstance().setCustomEvent("comclick","pageid$@$modid$@$eleid","14311$@$1431102$@$143110219");
                    // Nothing can be opened without a parsed entity carrying its event links and a
                    // host activity.
                    if (mRedPacketEntity == null || mRedPacketEntity.getPacketEvent() == null || mActivity == null) {
                        return;
                    }
                    // Only state 0 counts as unopened; every other code, including the taken and
                    // expired codes RedPacektView shows, goes to lookUrl.
                    if (mRedPacketEntity.getOpenState() == 0) {//未领取
                        Bundle bundle = new Bundle();
                        // The bundle carries the red-packet request code and the packet's openUrl
                        // under the key background, for the page routed by code 1002.
                        bundle.putInt("requestCode", YXBaseChatFragment.REQUEST_CODE_RED_PACKET);
                        bundle.putString("background", mRedPacketEntity.getPacketEvent().openUrl);
                        ActivityJumpUtils.pageRouter(mActivity.that, 0, "1002", "", bundle);

                        /*打开红包后记录红包id*/
                        dealOpenPacketKey();
                    } else {//已领取
                        ActivityJumpUtils.jumpPageRouter(mActivity.that, mRedPacketEntity.getPacketEvent().lookUrl);
                    }
                }
            });
        }

        mRedPacketView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                showMenu();
                return true;
            }
        });
    }

    /**
     * 打开红包后记录红包id
     */
    protected void dealOpenPacketKey() {
        // Records only when the packet id, the message id and a YXGroupChatPresenter are all
        // present, and otherwise does nothing. It runs right after the page jump is started, not
        // after the packet page reports an open.
        if (mRedPacketEntity != null
                && mRedPacketEntity.getPacketContent() != null
                && !TextUtils.isEmpty(mRedPacketEntity.getPacketContent().redPocketId)
                && mMessage != null
                && !TextUtils.isEmpty(mMessage.getMsgId())
                && mPresenter != null
                && mPresenter instanceof YXGroupChatPresenter) {
            ((YXGroupChatPresenter) mPresenter).addRedPacketOpenKey(mMessage.getMsgId(), mRedPacketEntity.getPacketContent().redPocketId);
        }
    }


    @Override
    public void showMessage(SuningBaseActivity activity, MsgEntity msgEntity, ConversationEntity nowConversationEntity, List<MsgEntity> msgEntityList, int position) {
        super.showMessage(activity, msgEntity, nowConversationEntity, msgEntityList, position);
        // super.showMessage always runs first; empty content or a missing conversation or list
        // returns early and leaves the card and the stored entity as an earlier bind left them.
        if (msgEntity == null || nowConversationEntity == null || msgEntityList == null || TextUtils.isEmpty(msgEntity.getMsgContent())) {
            return;
        }
        mMessageFrom = handleNameAndAvatar(msgEntity, mTvName, mTvRole, mHeaderView);
        RedPacketEntity redPacketEntity = null;
        try {
            // Malformed JSON is logged and leaves redPacketEntity null; initView then returns
            // without touching the card.
            redPacketEntity = new Gson().fromJson(msgEntity.getMsgContent(), RedPacketEntity.class);
        } catch (Exception e) {
            SuningLog.e(TAG, "#fun_showMessage parse RedPacketEntity error =" + e);
        }
        mRedPacketView.initView(redPacketEntity);
        mRedPacketEntity = redPacketEntity;
    }

    @Override
    public int[] getMenuItems() {
        if (mMessage != null) {
            // Offers a single menu item, code 1, once a message is bound; null means no menu.
            return new int[]{1};
        }
        return null;
    }

    @Override
    protected void onAvatarClick() {
        executeClickAvatar(mMessageFrom);
    }

    @Override
    protected void onAvatarLongClick() {
        // Avatar long-press only proceeds for messages that isServerMsg reports as server ones.
        if (!isServerMsg()) {
            return;
        }
        executeLongClickAvatar(mMessageFrom);
    }

    @Override
    protected void confirmDelete() {
        executeDeleteMsg();
    }
}
