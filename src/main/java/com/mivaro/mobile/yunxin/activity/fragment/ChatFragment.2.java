package com.mivaro.mobile.yunxin.activity.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.mivaro.mobile.router.PageForwarder;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.ImageInfo;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.LoadListener;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.activity.MessageSettingsActivity;
import com.mivaro.mobile.yunxin.depend.impl.YunXinConfig;
import com.mivaro.mobile.yunxin.depend.impl.YunXinDepend;
import com.mivaro.mobile.yunxin.depend.impl.YunXinSwitch;
import com.mivaro.mobile.yunxin.ui.activity.IChatActivityHandleFragment;
import com.mivaro.mobile.yunxin.ui.base.YXBaseChatFragment;
import com.mivaro.mobile.yunxin.ui.base.YXChatPresenter;
import com.mivaro.mobile.yunxin.ui.base.YXChatToolsView;
import com.mivaro.mobile.yunxin.ui.base.YunxinBaseFragment;
import com.mivaro.mobile.yunxin.ui.bean.ChannelBizInfoEntity;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.config.YunxinChannelConfig;
import com.mivaro.mobile.yunxin.ui.helper.MsgHasReadHelper;
import com.mivaro.mobile.yunxin.ui.service.im.event.EventNotifier;
import com.mivaro.mobile.yunxin.ui.service.im.event.MsgAction;
import com.mivaro.mobile.yunxin.ui.utils.ActivityJumpUtils;
import com.mivaro.mobile.yunxin.ui.utils.ViewUtils;
import com.mivaro.mobile.yunxin.ui.utils.biz.NoticeUtil;
import com.mivaro.mobile.yunxin.ui.view.common.image.RoundImageView;

/**
 * 聊天详情页
 **/

public class ChatFragment extends YXBaseChatFragment implements YXChatToolsView.IChatBottomViewListener {
    private boolean hasOrder;
    private boolean isSuper;
    private boolean mIsCStore;
    private MsgEntity mWelcomeMessage;
    private boolean isSWL = false;
    private String factorySendFlag = "";
    private String mComeFromPage = "";

    // 当前是否是渠道会话
    private boolean mIsFromChannel = false;
    private MsgEntity mRobotWelcomeMessage;
    private String mSpecialService = "";
    // 原会话标题
    private String mOldConversationTitle;
    // 原会话图标
    private String mOldConversationIcon;
    private LinearLayout mCustomLiveContent;
    private TextView mLiveName, mLiveTheme, mLiveNum;
    private RoundImageView mLiveImg;
    private LinearLayout mGoLive;
    private ImageView mLiveDelete, mLiveState;
    private String mLinkUrl;

    private ChannelBizInfoEntity mChannelBizInfoEntity;

    private boolean isTipRebortBeyond = false;
    private boolean isTipRebortOnLine = false;
    boolean isQueuing = false;
    private boolean isTrancation = false;
    private boolean isItemOnClick = false;
    private boolean isAddConversation = false;
    private YunxinBaseFragment.MyHandler handler = new YunxinBaseFragment.MyHandler(this);
    /**
     * Guards the draft and welcome message saving on pause, hide and back.
     */
    private boolean mIsTalk = true;

    @Override
    public boolean hasOrder() {
        return hasOrder;
    }

    @Override
    public boolean hasOrderCode() {
        // A missing activity, intent or extra gives an empty code, so this returns false.
        String orderCode = mActivity != null && mActivity.getIntent() != null ? mActivity.getIntent().getStringExtra("orderCode") : "";
        return !TextUtils.isEmpty(orderCode);
    }

    @Override
    public boolean isSuper() {
        // Only a superStats value of "1" counts; missing biz or customer info gives false. The
        // isSuper field is not read here.
        if (mChannelBizInfoEntity != null && mChannelBizInfoEntity.getCustomerInfoEntity() != null) {
            return "1".equals(mChannelBizInfoEntity.getCustomerInfoEntity().getSuperStats());
        }
        return false;
    }

    /**
     * 是否为VIP用户
     */
    public boolean isVipUser() {
        if (mChannelBizInfoEntity != null && mChannelBizInfoEntity.getCustomerInfoEntity() != null) {
            return "1".equals(mChannelBizInfoEntity.getCustomerInfoEntity().getVipStats());
        }
        return false;
    }

    @Override
    public ConversationEntity getCurConversation() {
        return mConversation;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A failure to start the chat service is logged and swallowed, so the fragment is still
        // created.
        try {
            YunXinDepend.getInstance().setCustomEvent("comclick", "pageid$@$modid$@$eleid$@$targeturl", "14300$@$1430002$@$143000203");
            startChatService();
        } catch (Exception e) {
            SuningLog.e("ChatFragment", "onCreate start chat service has exception");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_chat, container, false);
        // Without mActivity the host activity is finished, but the inflated view is still
        // returned; initView and getData are skipped.
        if (mActivity == null) {
            SuningLog.i("ChatFragment", "mActivity is null");
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
        if (mActivity != null) {
            initView(view);
        }
        // A non-empty "title" argument becomes the old title for the switch animation; an empty or
        // missing one keeps the previous value.
        if (getArguments() != null && !TextUtils.isEmpty(getArguments().getString("title"))) {
            mOldConversationTitle = getArguments().getString("title");
        }
        prepareBuildChatReq();
        EventNotifier.getInstance().registerMessageEventListener(
                new MsgAction[]{MsgAction.ACTION_IN_NEW_MSG
                        , MsgAction.ACTION_OUT_MSG_STATUS_CHANGED
                        , MsgAction.ACTION_OUT_IMAGE_PROGRESS
                        , MsgAction.ACTION_IN_QUEUING_MSG
                        , MsgAction.ACTION_IN_CONVERSATION_CREATE
                        , MsgAction.ACTION_CONVERSATION_AVAIABLE
                        , MsgAction.ACTION_EVALUATION_STATUS_CHANGED
                        , MsgAction.ACTION_COMMODITY_PROJECTION_MSG
                        , MsgAction.ACTION_REFRESH_CHAT_LABEL
                        , MsgAction.ACTION_CANCEL_MESSAGE
                        , MsgAction.ACTION_IN_READ_MSG
                        , MsgAction.ACTION_DOWNLOAD_PROGRESS
                        , MsgAction.ACTION_DOWNLOAD_COMPLETE
                        , MsgAction.ACTION_SENSITIVE
                        , MsgAction.ACTION_CHANNEL_AND_CHAT_MSG
                        , MsgAction.ACTION_ROBOT_BEFORE
                        , MsgAction.ACTION_INTENTION_MSG
                },
                listener);
        if (mActivity != null) {
            getData(savedInstanceState);
        }
        return view;
    }

    @Override
    public void onPause() {
        // Unread messages are cleared on every pause, but the draft is saved only while mIsTalk is
        // set.
        if (mConversation != null && mPresenter != null) {
            mPresenter.clearUnreadMessage(mConversation.getChannelId());
            if (mIsTalk) {
                mPresenter.saveConversationWhenHasDraft(mConversation, mBottomView.getContentEditText().getText().toString());
            }
        }
        // Both paths end in super.onPause(); the check only adds a log when another fragment is
        // current.
        if (mActivity != null && mActivity instanceof IChatActivityHandleFragment) {
            IChatActivityHandleFragment ichatActivityHandleFragment = (IChatActivityHandleFragment) mActivity;
            if (!(ichatActivityHandleFragment.getCurrentFragment() instanceof ChatFragment)) {
                SuningLog.i("ChatFragment", "onPause is not chat fragment");
                super.onPause();
                return;

            }
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        if (mConversation != null && !TextUtils.isEmpty(mConversation.getChannelId())) {
            // The notification for this channel is cancelled before super.onResume(); the read
            // notice is sent after it.
            NoticeUtil.cancelNotice(that, mConversation.getChannelId());
        }
        super.onResume();
        if (mUserInfo != null && mConversation != null) {
            MsgHasReadHelper.sendReadNoticeWhenGoPage(that, mUserInfo, mConversation);
        }
    }

    /**
     * fragment切换重新初始化
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // On being shown again, per-conversation flags go back to their defaults and the page
        // reloads from an empty list, as if newly opened.
        if (!hidden) {
            isAddConversation = false;
            isTipRebortBeyond = false;
            isTipRebortOnLine = false;
            isItemOnClick = false;
            isQueuing = false;
            isTrancation = false;
            isSuper = false;
            initTitleView();
            prepareBuildChatReq();
            getData(null);
            // Registration is skipped when the listener is already present, so showing the
            // fragment again does not add it a second time.
            if (!EventNotifier.getInstance().checkMessageEventListenerExist(listener)) {
                EventNotifier.getInstance().registerMessageEventListener(
                        new MsgAction[]{
                                MsgAction.ACTION_IN_NEW_MSG
                                , MsgAction.ACTION_OUT_MSG_STATUS_CHANGED
                                , MsgAction.ACTION_OUT_IMAGE_PROGRESS
                                , MsgAction.ACTION_IN_QUEUING_MSG
                                , MsgAction.ACTION_IN_CONVERSATION_CREATE
                                , MsgAction.ACTION_CONVERSATION_AVAIABLE
                                , MsgAction.ACTION_EVALUATION_STATUS_CHANGED
                                , MsgAction.ACTION_COMMODITY_PROJECTION_MSG
                                , MsgAction.ACTION_REFRESH_CHAT_LABEL
                                , MsgAction.ACTION_CANCEL_MESSAGE
                                , MsgAction.ACTION_DOWNLOAD_PROGRESS
                                , MsgAction.ACTION_DOWNLOAD_COMPLETE
                                , MsgAction.ACTION_CHANNEL_AND_CHAT_MSG
                                , MsgAction.ACTION_SENSITIVE
                        },
                        listener);
            }
        } else {
            if (mConversation != null) {
                if (mPresenter != null) {
                    mPresenter.clearUnreadMessage(mConversation.getChannelId());
                    if (mIsTalk) {
                        mPresenter.saveConversationWhenHasDraft(mConversation, mBottomView.getContentEditText().getText().toString());
                    }
                }
                // Remembers the outgoing conversation's name and icon so the next conversation's
                // title switch animation can show them leaving.
                getOldConversationInfo(mConversation);
            }
        }
    }

    private void getOldConversationInfo(ConversationEntity conversationEntity) {
        if (conversationEntity != null) {
            if (!TextUtils.isEmpty(conversationEntity.getContactName())) {
                mOldConversationTitle = conversationEntity.getContactName();
            }
            if (!TextUtils.isEmpty(conversationEntity.getContactUrl())) {
                mOldConversationIcon = conversationEntity.getContactUrl();
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Unregisters before the view is torn down, so events no longer reach a dead view.
        EventNotifier.getInstance().unregisterMessageEventListener(listener);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (mBottomView.getGifView() != null) {
            mBottomView.getGifView().clear();
        }
        if (mMsgList != null) {
            mMsgList.clear();
        }
        // A null token removes every pending callback and message, so none runs after the fragment
        // is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // These keys are the saved-state contract: a reader of the bundle must use the same names,
        // including the mixed case of "comeFrompage".
        outState.putBoolean("isCStore", mIsCStore);
        outState.putString("comeFrompage", mComeFromPage);
        outState.putBoolean("isSWL", isSWL);
        outState.putString("factorySendFlag", factorySendFlag);
        outState.putBoolean("isFromChannel", mIsFromChannel);
        outState.putString("specialService", mSpecialService);
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onBackPressed() {
        SuningLog.e("ChatFragment", "onBackPressed chatFragment");
        return backOperation();
    }

    private boolean backOperation() {

        String content = mBottomView != null && mBottomView.getContentEditText() != null ? mBottomView.getContentEditText()
                .getText().toString().trim() : "";
        if (mPresenter != null && mIsTalk) {
            mPresenter.saveWelcomeMessage(mConversation, content, mWelcomeMessage, mRobotWelcomeMessage);
        }
        //如果是渠道消息返回到session
        if (mConversation != null && YunxinChannelConfig.getChannelArbitrationId().equals(mConversation.getChannelId()) && isItemOnClick) {
            backToConversation();
            return true;
        } else {
            EventNotifier.getInstance().unregisterMessageEventListener(listener);
            hideKeyboard();
            return false;
        }
    }

    private void doBack() {
        // The result of backOperation is ignored here; the activity's back handling always runs
        // afterwards.
        backOperation();
        if (mActivity != null) {
            mActivity.onBackPressed();
        }
    }


    @Override
    public void initView(View view) {
        super.initView(view);
        initShopLiveView(view);
        // The settings button is set up only for this app code.
        if ("SNYFB".equals(YunXinConfig.getInstance().getAppCode())) {
            initTopImgView();
        }
        // Opening the page is never counted as an item click, so back does not return to the
        // conversation at first.
        isItemOnClick = false;
    }

    protected void initTopImgView() {
        ViewUtils.setViewVisibility(mBtnSetNotice, View.VISIBLE);
        mBtnSetNotice.setImageResource(R.drawable.bg_yunxin_setting);
        mBtnSetNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mActivity.getIntent() != null) {
                    // setClass changes and returns the activity's own intent, so its extras go on
                    // to MessageSettingsActivity.
                    Intent intent = mActivity.getIntent().setClass(mActivity, MessageSettingsActivity.class);
                    mActivity.startActivity(intent);
                }
            }
        });
    }

    private void initShopLiveView(View view) {
        if (mActivity != null) {
            mCustomLiveContent = (LinearLayout) view.findViewById(R.id.live_content);
            SuningLog.i("ChatFragment", "mCustomLiveContent=" + mCustomLiveContent);
            mCustomLiveContent.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returning false leaves the long click unconsumed.
                    return false;
                }
            });
            mLiveName = (TextView) view.findViewById(R.id.live_name);
            mLiveImg = (RoundImageView) view.findViewById(R.id.live_img);
            mLiveDelete = (ImageView) view.findViewById(R.id.live_delete);
            mLiveDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only hides the live panel; mLinkUrl and the other live fields are kept.
                    mCustomLiveContent.setVisibility(View.GONE);
                }
            });
            mLiveTheme = (TextView) view.findViewById(R.id.live_theme);
            mLiveState = (ImageView) view.findViewById(R.id.live_state);
            mLiveNum = (TextView) view.findViewById(R.id.live_num);
            mGoLive = (LinearLayout) view.findViewById(R.id.go_live);
            mGoLive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Nothing happens while no link is set.
                    if (!TextUtils.isEmpty(mLinkUrl)) {
                        PageForwarder.forwardToHome(that, mLinkUrl);
                    }
                }
            });
        }
    }

    protected void setEnterShop() {
        boolean enterShopSwitch = YunXinSwitch.getEnterShopSwitch(that);
        // With the switch off, the button is hidden and gets no click listener.
        if (!enterShopSwitch) {
            btnEnterShop.setVisibility(View.GONE);
            return;
        }
        // The button is shown for contact type "2" or for a self shop; any other case hides it.
        if ((mConversation != null && !TextUtils.isEmpty(mConversation.getContactType()) && "2".equals(mConversation.getContactType()))
                || mPresenter.isSelfShop(mConversation)) {
            btnEnterShop.setVisibility(View.VISIBLE);
        } else {
            btnEnterShop.setVisibility(View.GONE);
            return;
        }
        btnEnterShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YunXinDepend.getInstance().setClickEvent("1430209");
                // The self shop code wins; the plain shop code is used only when it is not null.
                if (((YXChatPresenter) mPresenter).isSelfShop(mConversation)) {
                    ActivityJumpUtils.gotoShop(mActivity, mConversation.getSelfShopCode());
                } else if (mConversation != null && mConversation.getShopCode() != null) {
                    ActivityJumpUtils.gotoShop(mActivity, mConversation.getShopCode());
                }
            }
        });
    }

    /**
     * Resets paging and the message list. Both callers run this before getData, so loading starts
     * at index 0 with no old messages left in the list.
     */
    private void prepareBuildChatReq() {
        startIndex = 0;
        mCurrentUnreadMsgNum = 0;
        listSelection = 0;
        mMsgList.clear();
        if (mBottomView != null && mBottomView.getContentEditText() != null && mBottomView.getContentEditText().getText() != null) {
            mBottomView.getContentEditText().getText().clear();
        }
        if (mSAContent != null && mAssociationAdapter != null) {
            mAssociationAdapter.replaceAll(null);
            mSAContent.setVisibility(View.GONE);
        }
        // Redraws right away so the cleared list is shown before new data arrives.
        notifyDataSetChanged();
    }

    protected void setChatTitle() {
        String title = "\u793a\u4f8b\u81ea\u8425";
        // The default title is used when there is no conversation, or when the contact name is
        // empty or the text "null" in any case.
        if (mConversation == null) {
            mTitleView.setText(title);
            return;
        }
        if (!TextUtils.isEmpty(mConversation.getContactName()) && !"null".equalsIgnoreCase(mConversation.getContactName())) {
            title = mConversation.getContactName();
        }
        try {
            // Channel type "2" gets the special title bar; any other type restores the normal
            // status bar.
            if ("2".equals(mConversation.getChannelType())) {
                mTitleLL.setBackgroundResource(R.color.yx_transparent);
                changeStatusBarBackground(mTitleLL, true);
                mTitleLL.findViewById(R.id.btn_back_img).setBackgroundResource(R.drawable.icon_super_back);
                mTitleIcon.setVisibility(View.VISIBLE);
                mTitleIcon.setImageResource(R.drawable.icon_super_title);
                mTitleView.setTextColor(Color.parseColor("#FFD79B"));
            } else {
                revertNormalStatusBar();
            }
        } catch (Throwable ex) {
        }
        mTitleView.setText(title);
    }

    /**
     * 切换会话显示渠道与会话相关动画
     */
    public void handleConversationSwitch() {
        // Assumes mConversation is not null. Channel type "2" keeps a fixed icon and plays no
        // switch animation.
        if ("2".equals(mConversation.getChannelType())) {
            mTitleIcon.setImageResource(R.drawable.icon_super_title);
            mOlderTitleIcon.setVisibility(View.GONE);
            return;
        }
        String channelTitleAnim = mConversation.getChannelTitleAnim();
        // Only animation types "1", "2" and "3" animate; any other value hides both title icons.
        if ("1".equals(channelTitleAnim)
                || "2".equals(channelTitleAnim)
                || "3".equals(channelTitleAnim)) {
            if (!TextUtils.isEmpty(mOldConversationTitle)) {
                mOlderTitleView.setText(mOldConversationTitle);
            }
            if (!TextUtils.isEmpty(mConversation.getContactUrl())) {
                // When an icon URL exists, the animation starts only after the image loads; a
                // failed load hides the old title and icon instead of animating.
                Meteor.with(this).loadImage(mConversation.getContactUrl(), new LoadListener() {
                    @Override
                    public void onLoadCompleted(View v, ImageInfo i) {
                        if (i != null && i.getBitmap() != null && !i.getBitmap().isRecycled() && i.isLoadSuccess()) {
                            mTitleIcon.setImageBitmap(i.getBitmap());
                            //接口配置为动画的话进行动画处理
                            startAnim(mConversation.getChannelTitleAnim());
                        } else {
                            mOlderTitleIcon.setVisibility(View.GONE);
                            mOlderTitleView.setVisibility(View.GONE);
                            if ("2".equals(mConversation.getChannelType())) {
                                mTitleIcon.setVisibility(View.VISIBLE);
                            } else {
                                mTitleIcon.setVisibility(View.GONE);
                            }
                        }
                    }
                });
            } else {
                startAnim(mConversation.getChannelTitleAnim());
            }
        } else {
            mOlderTitleIcon.setVisibility(View.GONE);
            mTitleIcon.setVisibility(View.GONE);
        }
    }

    private void startAnim(final String animType) {
        Animation translateAnimation = AnimationUtils.loadAnimation(that,
                R.anim.switch_channel_text_bottom_to_middle);
        final Animation.AnimationListener list = new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // When the new title settles, the old title and icon are hidden so they do not
                // stay over it.
                if (mOlderTitleView != null && mOlderTitleIcon != null) {
                    mOlderTitleView.setVisibility(View.GONE);
                    mOlderTitleIcon.setVisibility(View.GONE);
                    mTitleView.clearAnimation();
                }
            }
        };
        translateAnimation.setAnimationListener(list);
        // The old title and old icon animate out only when they were captured; the new title and
        // icon always animate in.
        if (!TextUtils.isEmpty(mOldConversationTitle)) {
            mOlderTitleView.setVisibility(View.VISIBLE);
            Animation oldTitleAnim = AnimationUtils.loadAnimation(that,
                    R.anim.switch_channel_text_middle_to_top);
            mOlderTitleView.startAnimation(oldTitleAnim);
        }
        if (!TextUtils.isEmpty(mOldConversationIcon)) {
            mOlderTitleIcon.setVisibility(View.VISIBLE);
            Animation oldIconAnim = AnimationUtils.loadAnimation(that,
                    R.anim.switch_channel_image_to_bottom);
            mOlderTitleIcon.startAnimation(oldIconAnim);
        }
        mTitleIcon.setVisibility(View.VISIBLE);
        Animation iconTrans = AnimationUtils.loadAnimation(that,
                R.anim.switch_channel_imgae_top_to_middle);
        final Animation.AnimationListener iconList = new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (mTitleIcon != null) {
                    if ("1".equals(animType)) {
                        // Types "1" and "2" shake about the icon centre; getWidth() / 2 is integer
                        // division, so a 45 px wide icon gets pivot x 22.
                        mTitleIcon.setPivotX(mTitleIcon.getWidth() / 2);
                        mTitleIcon.setPivotY(mTitleIcon.getHeight() / 2);
                        ViewUtils.translateShake(mTitleIcon).start();
                    } else if ("2".equals(animType)) {
                        mTitleIcon.setPivotX(mTitleIcon.getWidth() / 2);
                        mTitleIcon.setPivotY(mTitleIcon.getHeight() / 2);
                        ViewUtils.rotateShakeByPivot(mTitleIcon).start();
                    } else if ("3".equals(animType)) {
                        // Type "3" rotates about the top-left corner instead of the centre.
                        mTitleIcon.setPivotX(0f);
                        mTitleIcon.setPivotY(0f);
                        ViewUtils.rotateShakeByPivot(mTitleIcon).start();
                    }

                }
            }
        };
        iconTrans.setAnimationListener(iconList);
        mTitleIcon.startAnimation(iconTrans);
        mTitleView.startAnimation(translateAnimation);
    }

}
