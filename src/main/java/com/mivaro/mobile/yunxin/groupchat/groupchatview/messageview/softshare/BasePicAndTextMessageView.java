/*
 * Renders a group-chat article-share message whose JSON content picks one of two layouts by its
 * template value. showMessage fills the sender header, decodes the content with Gson into a
 * YXSoftTextEntity and shows either the multi-picture block or the single-picture block. It then
 * attaches a click listener that records an analytics event and opens the article URL, plus a
 * long-click listener that opens the message menu. getMenuItems picks the menu item codes from
 * three things: whether the message is a server message, whether it may be cancelled, and whether
 * the current member is a manager. findView must run first so that the view fields are set.
 */
package com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.softshare;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mivaro.mobile.router.PageForwarder;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.depend.impl.YunXinDepend;
import com.mivaro.mobile.yunxin.groupchat.R;
import com.mivaro.mobile.yunxin.groupchat.bean.GroupMemberEntity;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.BaseGroupStateMessageView;
import com.mivaro.mobile.yunxin.groupchat.groupmember.GroupMemberCheckHelper;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.utils.ViewUtils;
import com.mivaro.mobile.yunxin.ui.utils.biz.MessageUtils;
import com.mivaro.mobile.yunxin.ui.view.common.image.ProRoundImageView;

import java.util.List;

/**
 * 描述:软文消息
 */
public abstract class BasePicAndTextMessageView extends BaseGroupStateMessageView {


    /**
     * Views of template "1": a title, a description and up to three pictures.
     */
    protected LinearLayout mOneModelLL;
    protected TextView mOneTitleTV;
    protected TextView mOneContentTV;
    protected ProRoundImageView mOneOneIV;
    protected ProRoundImageView mOneTwoIV;
    protected ProRoundImageView mOneThreeIV;

    /**
     * Views of template "2": a title, a description and one picture.
     */
    protected RelativeLayout mTwoModelRL;
    protected TextView mTwoTitleTV;
    protected TextView mTwoContentTV;
    protected ProRoundImageView mTwoIV;
    private TextView mTvName;
    private TextView mTvRole;
    private GroupMemberEntity mMessageFrom;

    public BasePicAndTextMessageView(Context context) {
        this(context, null);
    }

    public BasePicAndTextMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int[] getMenuItems() {
        // With no message bound there is no menu, so null is returned.
        if (mMessage != null) {
            // A message that is not a server message gets code 2 ahead of 1 only when MessageUtils
            // allows the cancel option; otherwise it gets just 1.
            if (!isServerMsg()){
                if ( MessageUtils.isShowCancelOption(mMessage)) {
                    return new int[]{
                            2,
                            1
                    };
                } else {

                    return new int[]{
                            1

                    };
                }
            }else if (GroupMemberCheckHelper.userIsManager(currentMember)) {

                // A server message adds code 5 for a manager; every other member gets only 1.
                return new int[]{
                        1,5
                };
            }

            return new int[]{1};
        }
        return null;
    }


    @Override
    public void showMessage(final SuningBaseActivity activity, final MsgEntity data, final ConversationEntity curConversation, final List<MsgEntity> allMsgs, int position) {
        super.showMessage(activity, data, curConversation, allMsgs, position);
        // These checks come after super.showMessage, so the superclass still binds when an
        // argument is null, but nothing in this view is filled.
        if (activity == null || data == null || curConversation == null || allMsgs == null) {
            return;
        }
        mMessageFrom = handleNameAndAvatar(data, mTvName, mTvRole, mHeaderView);
        // Empty content skips the decoding and both listeners, so this call sets no click or
        // long-click handler.
        if (!TextUtils.isEmpty(data.getMsgContent())) {
            try {
                final YXSoftTextEntity entity = new Gson().fromJson(data.getMsgContent(), YXSoftTextEntity.class);
                if (null != entity) {
                    if ("1".equals(entity.getTemplate())) {
                        mOneModelLL.setVisibility(View.VISIBLE);
                        mTwoModelRL.setVisibility(View.GONE);
                        mOneTitleTV.setText(entity.getTitle());
                        mOneContentTV.setVisibility(View.VISIBLE);
                        // After the description is set, the picture row is made visible again. The
                        // title-only branch below hides it, and the view may be bound again later.
                        // The cast assumes the pictures sit in a LinearLayout.
                        mOneContentTV.setText(entity.getDesc());
                        ((LinearLayout) mOneOneIV.getParent()).setVisibility(View.VISIBLE);
                        List<String> picList = entity.getPics();
                        // All three pictures are hidden first and then revealed by count. Two
                        // pictures show the first two slots and leave the third gone; any pictures
                        // past the third are ignored.
                        mOneOneIV.setVisibility(View.GONE);
                        mOneTwoIV.setVisibility(View.GONE);
                        mOneThreeIV.setVisibility(View.GONE);
                        if (null != picList) {
                            int size = picList.size();
                            if (size >= 1) {
                                mOneOneIV.setVisibility(View.VISIBLE);
                                Meteor.with(mActivity).loadImage(picList.get(0), mOneOneIV);
                            }
                            if (size >= 2) {
                                mOneTwoIV.setVisibility(View.VISIBLE);
                                Meteor.with(mActivity).loadImage(picList.get(1), mOneTwoIV);
                            }
                            if (size >= 3) {
                                mOneThreeIV.setVisibility(View.VISIBLE);
                                Meteor.with(mActivity).loadImage(picList.get(2), mOneThreeIV);
                            }
                        }
                    } else if ("2".equals(entity.getTemplate())) {
                        mOneModelLL.setVisibility(View.GONE);
                        mTwoModelRL.setVisibility(View.VISIBLE);
                        mTwoTitleTV.setText(entity.getTitle());
                        mTwoContentTV.setVisibility(View.VISIBLE);
                        mTwoContentTV.setText(entity.getDesc());
                        // Only the first picture is used; a null or empty list hides the image
                        // view.
                        if (null != entity.getPics() && entity.getPics().size() > 0) {
                            ViewUtils.setViewsVisibility(View.VISIBLE, mTwoIV);
                            Meteor.with(mActivity).loadImage(entity.getPics().get(0), mTwoIV);
                        } else {
                            ViewUtils.setViewsVisibility(View.GONE, mTwoIV);
                        }
                    } else if (!TextUtils.isEmpty(entity.getTitle())) {
                        // Any other template that has a title falls back to the multi-picture
                        // block, with its picture row hidden and only the title set. With no
                        // title, neither block is changed.
                        mOneModelLL.setVisibility(View.VISIBLE);
                        mTwoModelRL.setVisibility(View.GONE);
                        ((LinearLayout) mOneOneIV.getParent()).setVisibility(View.GONE);
                        mOneTitleTV.setText(entity.getTitle());
                    }
                }
                // The listener is attached even when entity is null; a click then does nothing.
                mLayoutView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (entity != null) {
                            if (null != entity.getExtra()) {
                                // Key names and values are joined with the same "$@$" separator
                                // and line up by position. The last four values come from the
                                // group id, the conversation's shop code, and the article's page
                                // id and page title.
                                YunXinDepend.getInstance().setCustomEvent("comclick", "pageid$@$modid$@$eleid$@$groupid$@$shopid$@$passageid$@$passagename", "14311$@$1431102$@$143110210$@$" + data.getGroupId() +  "$@$" + curConversation.getShopCode() + "$@$" + entity.getExtra().getPageId() +"$@$" + entity.getExtra().getPageTitle());
                            }
                            // This runs whether or not extra is present, so the page opens even
                            // when no event is sent.
                            PageForwarder.forwardToHome(mActivity.that, entity.getArticleUrl());
                        }
                    }
                });

                mLayoutView.setOnLongClickListener(new OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        showMenu();
                        return true;
                    }
                });

            } catch (Exception e) {
                // Any exception while decoding or binding is logged and swallowed. If it is thrown
                // before the listeners are set, this call attaches none.
                SuningLog.e("BasePicAndTextMessageView", e);
            }
        }
    }

    @Override
    protected void onAvatarClick() {
        executeClickAvatar(mMessageFrom);
    }

    @Override
    protected void findView() {
        super.findView();
        mOneModelLL = (LinearLayout) findViewById(R.id.one_model_LL);
        mOneTitleTV = (TextView) findViewById(R.id.one_title_TV);
        mOneContentTV = (TextView) findViewById(R.id.one_content_TV);
        mOneOneIV = (ProRoundImageView) findViewById(R.id.one_one_IV);
        mOneTwoIV = (ProRoundImageView) findViewById(R.id.one_two_IV);
        mOneThreeIV = (ProRoundImageView) findViewById(R.id.one_three_IV);

        mTwoModelRL = (RelativeLayout) findViewById(R.id.two_model_RL);
        mTwoTitleTV = (TextView) findViewById(R.id.two_title_TV);
        mTwoContentTV = (TextView) findViewById(R.id.two_content_TV);
        mTwoIV = (ProRoundImageView) findViewById(R.id.two_one_IV);
        mTvName = (TextView) findViewById(R.id.item_name);
        mTvRole = (TextView) findViewById(R.id.item_role);
    }

    @Override
    protected void forceDelete() {
        executeForceDeleteMsg();
    }

    @Override
    protected void confirmDelete() {
        executeDeleteMsg();
    }
}
