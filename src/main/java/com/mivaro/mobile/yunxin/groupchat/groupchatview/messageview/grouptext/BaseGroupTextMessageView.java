/*
 * Displays a group text message with the sender's name, role and avatar, builds its long-press
 * menu, and sends analytics for product links found in the text. showMessage creates the
 * BaseGroupMessageView helper that delete, cancel, avatar click and the default avatar delegate
 * to. Until it exists those actions do nothing and the default avatar falls back to a shared
 * drawable. The owner injects the member map, the current member and the group type through
 * setters. The map resolves the sender and the current member supplies the group id in events.
 * handleClick extracts a URL, splits it into shop code and goods id and records a click event, and
 * showMessage records a one-time exposure event the same way.
 */
package com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.grouptext;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.yunxin.depend.impl.YunXinDepend;
import com.mivaro.mobile.yunxin.groupchat.R;
import com.mivaro.mobile.yunxin.groupchat.bean.GroupMemberEntity;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.YXGroupChatPresenter;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.BaseGroupMessageView;
import com.mivaro.mobile.yunxin.groupchat.groupmember.GroupMemberCheckHelper;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.utils.YunxinPreferenceUtil;
import com.mivaro.mobile.yunxin.ui.utils.biz.GoodsUrlUtil;
import com.mivaro.mobile.yunxin.ui.utils.biz.MessageUtils;
import com.mivaro.mobile.yunxin.ui.view.message.text.BaseTextMessageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 文本消息视图
 */
public abstract class BaseGroupTextMessageView extends BaseTextMessageView {
    /**
     * Member viewing the chat; decides whether the manager menu entry appears and supplies the
     * group id in the analytics events.
     */
    private GroupMemberEntity currentMember;
    private TextView mTvRole;
    private TextView mTvName;
    /**
     * Group members keyed by the id returned from MsgEntity.getFrom(); when null or empty the
     * sender cannot be resolved and the header is blanked.
     */
    protected Map<String, GroupMemberEntity> mGroupMembers;
    protected int mGroupType;
    /**
     * Replaced with a fresh helper on every showMessage; while it is null the delegating actions
     * are skipped.
     */
    protected BaseGroupMessageView mBaseView;
    private GroupMemberEntity mMessageFrom;


    public BaseGroupTextMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int[] getMenuItems() {
        // Same rule as the raffle card with entry 0 placed first. Own messages get {0, 2, 1} or
        // {0, 1} depending on MessageUtils.isShowCancelOption. Others get {0, 1, 5} for a manager
        // or {0, 1}. Null is returned when no message is bound.
        if (mMessage != null) {
            if (!isServerMsg()) {
                if (MessageUtils.isShowCancelOption(mMessage)) {
                    return new int[]{0, 2, 1};
                } else {
                    return new int[]{0, 1};
                }
            } else {
                if (GroupMemberCheckHelper.userIsManager(currentMember)) {
                    return new int[]{0, 1, 5};
                } else {
                    return new int[]{0, 1};
                }
            }
        }
        return null;
    }

    @Override
    protected void cancel() {
        if (mBaseView != null) {
            mBaseView.cancel(mActivity, mMessage);
        }
    }

    public void setCurrentMember(GroupMemberEntity currentMember) {
        this.currentMember = currentMember;
    }

    public void setGroupMembers(Map<String, GroupMemberEntity> members) {
        this.mGroupMembers = members;
    }

    @Override
    protected void forceDelete() {
        if (mBaseView != null) {
            mBaseView.forceDelete(mMessage, mActivity);
        }
    }

    @Override
    protected void confirmDelete() {
        if (mBaseView != null) {
            mBaseView.confirmDelete(mMessage, mMessageList, mCurConversation);
        }
    }

    @Override
    protected void copy() {
        // The event is recorded before the copy itself runs.
        YunXinDepend.getInstance().setCustomEvent("comclick", "pageid$@$modid$@$eleid", "14311" + "$@$" + "1431102" + "$@$" + "143110201");

        super.copy();
    }

    @Override
    protected void showMessage(SuningBaseActivity activity, MsgEntity msgEntity,
                               ConversationEntity curConversation, List<MsgEntity> messageList, int pos) {
        super.showMessage(activity, msgEntity, curConversation, messageList, pos);

        if (mSuperCrownIV != null) {
            mSuperCrownIV.setVisibility(View.GONE);
        }

        // Created before handleNameAndAvatar, because that method shows a blank name and default
        // avatar whenever this helper is null.
        mBaseView = new BaseGroupMessageView(mPresenter, context);

        mMessageFrom = handleNameAndAvatar(msgEntity, mTvName, mTvRole, mHeaderView);
        //曝光
        if (!msgEntity.isExposeured()) {
            if (mGroupType == 2) {
                String msgContent = mMessage.getMsgContent();
                ArrayList<String> pcOrWapDetailArrayList = GoodsUrlUtil.clipGoodsInfoFromUrl(msgContent);
                String shopCode = null;
                String goodsId = "";
                // A two-element result carries the goods id at index 1, and a three-element result
                // carries the shop code at index 1 and the goods id at index 2. For example, [x,
                // "S01", "G99"] gives shopCode "S01" and goodsId "G99". Other sizes leave goodsId
                // empty and send no event.
                if (pcOrWapDetailArrayList != null && pcOrWapDetailArrayList.size() > 1) {
                    if (pcOrWapDetailArrayList.size() == 2) {//不知道经营模式
                        goodsId = pcOrWapDetailArrayList.get(1);
                    }
                    if (pcOrWapDetailArrayList.size() == 3) {//知道经营模式
                        shopCode = pcOrWapDetailArrayList.get(1);
                        goodsId = pcOrWapDetailArrayList.get(2);
                    }
                }

                if (!TextUtils.isEmpty(goodsId)) {
                    // Values are joined with "$@$" in the same order as the key list; a null
                    // shopCode is concatenated as the text "null".
                    YunXinDepend.getInstance().setCustomEvent("exposure", "pageid$@$modid$@$eleid$@$eletp$@$prdid$@$shopid$@$groupid$@$targeturl"
                            , "14311" + "$@$" + "1431102" + "$@$" + "143110216" + "$@$" + "prd" + "$@$" + shopCode + "$@$" + goodsId + "$@$" + currentMember.getGroupId() + "$@$" + msgContent);
                }
                msgEntity.setExposeured(true);
            }
        }


    }

    @Override
    protected void findView() {
        super.findView();

        mTvName = (TextView) findViewById(R.id.item_name);
        mTvRole = (TextView) findViewById(R.id.item_role);

    }

    @Override
    protected int getDefaultHeaderRes() {
        // Uses the helper's default avatar once a message has been bound, otherwise the shared
        // contact avatar.
        if (mBaseView != null) {
            return mBaseView.getDefaultHeadRes();
        }
        return com.mivaro.mobile.yunxin.R.drawable.icon_default_contact_head;
    }

    @Override
    protected void onAvatarClick() {
        if (mBaseView != null) {
            mBaseView.onAvatarClick(mMessageFrom);
        }
    }

    @Override
    protected void onAvatarLongClick() {
        if (!isServerMsg()) {
            return;
        }
        // Mentioning the sender needs the group chat presenter; with any other presenter type the
        // long press is ignored.
        if (mPresenter == null || !(mPresenter instanceof YXGroupChatPresenter)) {
            return;
        }

        ((YXGroupChatPresenter) mPresenter).at(mMessageFrom);

    }

    @Override
    protected void handleClick() {
        if (mMessage == null || TextUtils.isEmpty(mMessage.getMsgContent())) {
            return;
        }
        String msgContent = mMessage.getMsgContent();


        boolean isURLMessage;
        //提取消息中的链接
        String regex = "((?i)(http://|https://)){1}([a-zA-Z0-9\\\\.\\-~!@#$%^&*+?:_/=<>]*)+";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(msgContent);
        isURLMessage = false;
        while (m.find()) {
            int start = m.start();
            int end = m.end();

            if (start >= 0 && end <= msgContent.length()) {
                msgContent = msgContent.substring(start, end);
                isURLMessage = true;
            }

        }

        // Text without a link records no event.
        if (!isURLMessage) {
            return;
        }


        // The extracted link goes through GoodsUrlUtil to get a goods URL, whose detail parts are
        // read by the same size rule as the exposure branch in showMessage.
        String taobaoOrTjgOrgGoodsUrl = GoodsUrlUtil.getGoodsUrl(msgContent);
        ArrayList<String> pcOrWapDetailArrayList = GoodsUrlUtil.pcOrWapDetailUrl(taobaoOrTjgOrgGoodsUrl);

        String shopCode = null;
        String goodsId = "";
        if (pcOrWapDetailArrayList != null && pcOrWapDetailArrayList.size() > 1) {
            if (pcOrWapDetailArrayList.size() == 2) {//不知道经营模式
                goodsId = pcOrWapDetailArrayList.get(1);
            }
            if (pcOrWapDetailArrayList.size() == 3) {//知道经营模式
                shopCode = pcOrWapDetailArrayList.get(1);
                goodsId = pcOrWapDetailArrayList.get(2);
            }
        }

        // With a goods id the event carries product and shop fields; without one only the group id
        // and URL are sent.
        if (!TextUtils.isEmpty(goodsId)) {
            YunXinDepend.getInstance().setCustomEvent("comclick", "pageid$@$modid$@$eleid$@$eletp$@$prdid$@$shopid$@$groupid$@$targeturl",
                    "14311" + "$@$" + "1431102" + "$@$" + "143110216" + "$@$" + "prd" + "$@$" + shopCode + "$@$" + goodsId + "$@$" + currentMember.getGroupId() + "$@$" + taobaoOrTjgOrgGoodsUrl);
        } else {
            YunXinDepend.getInstance().setCustomEvent("comclick", "pageid$@$modid$@$eleid$@$groupid$@$targeturl",
                    "14311" + "$@$" + "1431102" + "$@$" + "143110216" + "$@$" + currentMember.getGroupId() + "$@$" + taobaoOrTjgOrgGoodsUrl);
        }

    }

    public void setGroupType(int groupType) {
        this.mGroupType = groupType;
    }

    public GroupMemberEntity handleNameAndAvatar(MsgEntity msgEntity, TextView tvName, TextView tvRole, ImageView headerView) {
        GroupMemberEntity messageFrom = null;
        // When any view is missing, the sender is only looked up and no view is touched; a null
        // message or member map returns null.
        if (tvName == null || tvRole == null || headerView == null) {
            if (msgEntity == null || mGroupMembers == null) {
                return null;
            }
            messageFrom = mGroupMembers.get(msgEntity.getFrom());
            return messageFrom;
        }


        // Without the helper or any members, the name is cleared, the default avatar is shown and
        // null is returned.
        if ((mBaseView == null || mGroupMembers == null || mGroupMembers.isEmpty())) {
            tvName.setText("");
            headerView.setImageResource(getDefaultHeaderRes());
            return messageFrom;
        }

        messageFrom = mGroupMembers.get(msgEntity.getFrom());
        mBaseView.showGroupLeftName(messageFrom, tvName, tvRole);
        if (messageFrom != null) {
            try {
                // The user's picture switch chooses between loading the member portrait and a
                // fixed placeholder drawable; any exception while loading falls back to the
                // default avatar.
                if (YunxinPreferenceUtil.getShowUserPicSwitch(context)) {
                    Meteor.with(context).loadImage(messageFrom.getGroupMemberPortraitUrl(), headerView, getDefaultHeaderRes());
                } else {
                    headerView.setImageResource(com.mivaro.mobile.yunxin.R.drawable.couhe_h);
                }
            } catch (Exception e) {
                headerView.setImageResource(getDefaultHeaderRes());
            }
        } else {
            // Unknown sender: default avatar and an empty name, and null is returned.
            headerView.setImageResource(getDefaultHeaderRes());
            tvName.setText("");
        }
        return messageFrom;
    }
}
