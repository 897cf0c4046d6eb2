/*
 * Shows a group chat invitation from a scanned QR code and lets the user join the group. Each time
 * the page resumes, the QR content from the launching intent is sent to
 * GroupQRCodeVerifyProcessor. The reply either shows an invalid-code panel or fills in the group
 * card, the join conditions and the join button state. Tapping join posts the group id and channel
 * to GroupJoinProcessor. A success, an already-a-member result or an in-group verify reply each
 * lead to gotoGroupChatPage. That method opens GroupChatActivity using the stored mGroupInfo and
 * gift fields, then finishes this page.
 */
package com.mivaro.mobile.yunxin.groupchat.groupqrcode;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.mivaro.mobile.statusbar.TranslucentBarUtil;
import com.mivaro.mobile.yunxin.depend.impl.YunXinDepend;
import com.mivaro.mobile.yunxin.groupchat.R;
import com.mivaro.mobile.yunxin.groupchat.business.YXGroupChatMsgHelper;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.chatview.GroupChatActivity;
import com.mivaro.mobile.yunxin.groupchat.groupqrcode.bean.AddConditionEntity;
import com.mivaro.mobile.yunxin.groupchat.groupqrcode.bean.QRCodeVerifyEntity;
import com.mivaro.mobile.yunxin.groupchat.groupqrcode.network.GroupJoinProcessor;
import com.mivaro.mobile.yunxin.groupchat.groupqrcode.network.GroupQRCodeVerifyProcessor;
import com.mivaro.mobile.yunxin.groupchat.grouputils.GroupMessageUtils;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.group.GroupConversationInfoEntity;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.utils.ActivityJumpUtils;
import com.mivaro.mobile.yunxin.ui.utils.ViewUtils;
import com.mivaro.mobile.yunxin.ui.utils.imageloader.YXImageUtils;

import java.util.List;

/**
 * 二维码扫码加入群聊界面
 */

public class GroupQRCodeJoinActivity extends SuningBaseActivity {

    /**
     * Intent extra key holding the scanned QR content; verifyGroupQRContent posts its value to the
     * verify processor each time the page resumes.
     */
    private static final String GROUP_QR_CONTENT = "group_qr_content";

    /*********** Views *************************/
    //二维码有效时展示的View
    private View mQrInEffectLayout;
    //群组头像
    private ImageView mGroupAvatarImage;
    //群组名称
    private TextView mGroupNameText;
    //群组成员数信息
    private TextView mGroupNumText;
    //群组简介
    private TextView mGroupIntroText;
    //入群条件的View
    private TextView mConditionLayout;
    //错误或成功时的文案提示。
    private TextView mTipText;
    //加入群组按钮
    private Button mJoinGroupButton;
    /**
     * Image shown with the join button; changeJoinBtnEnable swaps it between join_group and
     * join_group_n in step with the button's enabled state.
     */
    private ImageView mJoinGroupBtnIv;

    //二维码失效时展示的View
    private View mQrInvalidLayout;
    //二维码失效的提示文案
    private TextView mQrInvalidText;

    //二维码校验后返回的信息实体。
    private QRCodeVerifyEntity mQrCodeVerifyEntity;
    //组织返回的群信息bean实体
    private QRCodeVerifyEntity.GroupInfo mGroupInfo;

    //入群成功后服务端返回的是否有礼品参数
    private String mHasGift;
    //入群成功后服务端返回的活动码参数
    private String mActivityCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // inflate wraps the page layout in a full-background frame with a header, and it must run
        // before initView, whose findViewById lookups depend on this content view.
        setContentView(inflate(R.layout.activity_group_qrcode_join));
        TranslucentBarUtil.setTranslucentStatus(this, true);
        initView();
    }


    /**
     * Inflates the background layout, stores its header in titleLayout, recolors the title text
     * and back button, and inflates the given layout into content_container before returning the
     * root.
     */
    private View inflate(int id) {
        View root = getLayoutInflater().inflate(R.layout.activity_group_join_full_bg, null);
        titleLayout = root.findViewById(R.id.base_view_header);
        TextView titleTV = (TextView) titleLayout.findViewById(R.id.title);
        titleTV.setTextColor(ContextCompat.getColor(that, R.color.yx_white));
        ImageView backImg = (ImageView) titleLayout.findViewById(R.id.btn_back_img);
        backImg.setBackgroundResource(R.drawable.bg_festival_back);
        FrameLayout fllayout = (FrameLayout) root.findViewById(com.mivaro.mobile.yunxin.R.id.content_container);
        getLayoutInflater().inflate(id, fllayout);

        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only after creation, so coming back to this page verifies the
        // code again and redraws the card.
        verifyGroupQRContent();
    }

    private void initView() {
        setPageTitle("加入群聊");
        setBackBtnOnClickListener(null);
        mQrInEffectLayout = findViewById(R.id.qrInEffectLayout);
        mGroupAvatarImage = (ImageView) findViewById(R.id.groupAvatarImage);
        mGroupNameText = (TextView) findViewById(R.id.groupNameText);
        mGroupNumText = (TextView) findViewById(R.id.groupNumText);
        mGroupIntroText = (TextView) findViewById(R.id.groupIntroText);
        mConditionLayout = (TextView) findViewById(R.id.conditionLayout);
        mTipText = (TextView) findViewById(R.id.tipText);
        mJoinGroupButton = (Button) findViewById(R.id.joinGroupButton);
        mJoinGroupBtnIv = (ImageView) findViewById(R.id.joinGroupBtnIv);

        mQrInvalidLayout = findViewById(R.id.qrInvalidLayout);
        mQrInvalidText = (TextView) findViewById(R.id.qrInvalidText);

        mJoinGroupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event string names three keys joined by "$@$", and the values string lists
                // their three values in the same order.
                YunXinDepend.getInstance().setCustomEvent("comclick", "pageid$@$modid$@$eleid", "14318$@$1431801$@$143180101");
                // mGroupInfo is set only by showInEffectView, so a tap before a successful verify
                // sends no request.
                if (mGroupInfo != null) {
                    requestJoinGroup(mGroupInfo.getGroupId());
                }
            }
        });

    }

    /**
     * Shows the loading view, then hides it in every processor callback before updating the UI.
     */
    private void verifyGroupQRContent() {
        Intent intent = getIntent();
        String groupQrcodeContent = intent.getStringExtra(GROUP_QR_CONTENT);
        displayInnerLoadView();
        GroupQRCodeVerifyProcessor processor = new GroupQRCodeVerifyProcessor(that, new GroupQRCodeVerifyProcessor.OnQRCodeVerifyListener() {
            @Override
            public void onFail(String msgText) {
                hideInnerLoadView();
                if (!TextUtils.isEmpty(msgText)) {
                    displayToast(msgText);
                } else {
                    displayToast("网络连接失败，请重试");
                }
            }

            @Override
            public void onQRCodeInvalid(String errorMsg) {
                hideInnerLoadView();
                showInvalidView(errorMsg);
            }

            @Override
            public void onQRCodeInEffect(QRCodeVerifyEntity entity) {
                hideInnerLoadView();
                if (entity != null) {
                    mQrCodeVerifyEntity = entity;
                    // Conditions and button state are applied first, so showInEffectView can then
                    // override them with the already-in-group state.
                    showInEffectView(entity.getGroup(), entity.isInGroup(), entity.getConversation(), showJoinGroupCondition(entity.getAddConditions()));
                }
            }
        });
        processor.post(groupQrcodeContent);
    }

    /**
     * Keeps the button's enabled flag and its image in sync; every enable or disable in this page
     * goes through here except the initial layout state.
     */
    private void changeJoinBtnEnable(boolean enable) {
        mJoinGroupButton.setEnabled(enable);
        if (enable) {
            mJoinGroupBtnIv.setImageResource(R.drawable.join_group);
        } else {
            mJoinGroupBtnIv.setImageResource(R.drawable.join_group_n);
        }
    }

    //展示入群条件，有入群条件时返回true
    private boolean showJoinGroupCondition(List<AddConditionEntity> addConditions) {
        boolean isEnable = true;
        // Only the first condition in the list is used. A null list, an empty list or a null first
        // element takes the else branch: the condition view is hidden and the button is enabled.
        if (null != addConditions && 0 != addConditions.size() && null != addConditions.get(0)) {
            AddConditionEntity addConditionEntity = addConditions.get(0);
            String conditionId = addConditionEntity.getConditionId();
            String addConditionDetails = "入群条件：" + addConditionEntity.getAddConditionDetails();
            ViewUtils.setViewText(mConditionLayout, addConditionDetails);
            ViewUtils.setViewVisibility(mConditionLayout, View.VISIBLE);
            // Joining is allowed when the user already matches the condition or the condition
            // supports automatic handling, each signalled by the string "1".
            if ("1".equals(addConditionEntity.getIsMactch())
                    || "1".equals(addConditionEntity.getSupportAuto())) {
                isEnable = true;
            } else {
                isEnable = false;
            }
            changeJoinBtnEnable(isEnable);
            if (isEnable) {
                // Condition id "1" gets the tip about automatically following the store; any other
                // enabled condition gets the plain confirm text.
                if ("1".equals(conditionId)) {
                    ViewUtils.setViewText(mTipText, "确认自动关注店铺并加入该群聊");
                } else {
                    ViewUtils.setViewText(mTipText, "确认加入该群聊");
                }
            } else {
                // The tip is cleared when joining is blocked, and only condition id "2" gets the
                // extra clickable link.
                mTipText.setText("");
                if ("2".equals(conditionId)) {
                    addConditionDetails = addConditionDetails + "，加入会员";
                    SpannableString spannableString = new SpannableString(addConditionDetails);
                    String messageTextTemp = addConditionDetails;
                    // The span runs from the first occurrence of "加入会员" to the end. For details
                    // "满100元" the text is "入群条件：满100元，加入会员", so start is 11 and end is 15.
                    int start = messageTextTemp.indexOf("加入会员");
                    int end = messageTextTemp.length();
                    spannableString.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View v) {
                            if (mQrCodeVerifyEntity != null && mQrCodeVerifyEntity.getGroup() != null && that != null) {
                                // The member page URL is the configured jump host plus
                                // "memIndex/", the group's company code and ".html". For company
                                // code C1 it ends in "memIndex/C1.html".
                                String url = YunxinChatConfig.getInstance(that).getGroupNoticeJumpIP() + "memIndex/" + mQrCodeVerifyEntity.getGroup().getCompanyCode() + ".html";
                                ActivityJumpUtils.pageRouter(that, 0, "1002", url, null);
                            }
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            // Link color and underline are set on each draw so the "加入会员" suffix
                            // stands out from the rest of the condition text.
                            ds.setColor(Color.parseColor("#FF5500"));
                            ds.setUnderlineText(true);
                        }
                    }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mConditionLayout.setText(spannableString);
                    // Without LinkMovementMethod, the TextView would not pass taps to the
                    // ClickableSpan.
                    mConditionLayout.setMovementMethod(LinkMovementMethod.getInstance());
                }
            }
            // Returns true whenever a condition was shown, whether or not joining is allowed;
            // false only from the no-condition branch.
            return true;
        } else {
            isEnable = true;
            mConditionLayout.setVisibility(View.GONE);
            ViewUtils.setViewText(mTipText, "确认加入该群聊");
            changeJoinBtnEnable(isEnable);
        }
        return false;
    }

    /**
     * Switches to the valid-code panel and fills in the avatar, name, member count and intro. The
     * intro view is hidden when the intro text is empty.
     */
    private void showInEffectView(QRCodeVerifyEntity.GroupInfo group, boolean isInGroup, GroupConversationInfoEntity handleGroupConversation, boolean isEnable) {

        mQrInEffectLayout.setVisibility(View.VISIBLE);
        mQrInvalidLayout.setVisibility(View.GONE);
        mGroupInfo = group;
        if (mGroupInfo != null) {
            YXImageUtils.loadImageWithDefault(that, mGroupAvatarImage, mGroupInfo.getGroupImage(),
                    R.drawable.icon_default_contact_head);
            mGroupNameText.setText(mGroupInfo.getGroupName());
            String groupMemberNum = "（" + mGroupInfo.getGroupMemberNum() + "人在讨论）";
            mGroupNumText.setText(groupMemberNum);
            String groupIntro = mGroupInfo.getGroupIntro();
            if (TextUtils.isEmpty(groupIntro)) {
                mGroupIntroText.setVisibility(View.GONE);
            } else {
                mGroupIntroText.setVisibility(View.VISIBLE);
                mGroupIntroText.setText(groupIntro);
            }
        }

        if (isInGroup) {
            //已在群中，只保存会话信息
            YXGroupChatMsgHelper.handleGroupConversation(that, handleGroupConversation, false);
            // An existing member gets the conversation saved and is then sent to the chat
            // automatically.
            showInGroupView();
        }

    }


    private void requestJoinGroup(String groupId) {
        displayInnerLoadView();
        // The channel comes from the verify reply and is empty when no reply has been stored.
        String channel = mQrCodeVerifyEntity != null ? mQrCodeVerifyEntity.getChannel() : "";
        GroupJoinProcessor processor = new GroupJoinProcessor(that, new GroupJoinProcessor.GroupResultListener() {
            @Override
            public void onSuccess(GroupConversationInfoEntity groupConversationInfoEntity) {
                // Gift flag and activity code are stored before the delayed jump, because
                // gotoGroupChatPage reads them to decide on the gift extras.
                mHasGift = groupConversationInfoEntity.getHasGift();
                mActivityCode = groupConversationInfoEntity.getActivityCode();
                YXGroupChatMsgHelper.handleGroupConversation(that, groupConversationInfoEntity, false);
                //若成功入群需保存入群消息。
                GroupMessageUtils.createJoinGroupMsg(that, groupConversationInfoEntity);
                //若成功入群需保存群欢迎语消息。
                if (!TextUtils.isEmpty(groupConversationInfoEntity.getGroupWelcome())) {
                    GroupMessageUtils.createGroupWelcomeMsg(that, groupConversationInfoEntity);
                }
                // The jump waits 500 ms after the conversation and messages are saved, and the
                // loading view stays up until then.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideInnerLoadView();
                        gotoGroupChatPage(true);
                    }
                }, 500);

            }

            @Override
            public void onFail(String code, String msg) {
                hideInnerLoadView();
                // Failure codes are mapped to views by the comments below; any other code shows
                // the server message or a network-failure toast.
                if ("104".equals(code)) {
                    //群人数已满
                    showGroupFullView(msg);
                } else if ("107".equals(code)) {
                    //群不存在或已解散
                    showGroupNotExistView(msg);
                } else if ("105".equals(code)) {
                    //已经在群组中。直接进入群聊
                    gotoGroupChatPage(false);
                } else {
                    if (!TextUtils.isEmpty(msg)) {
                        displayToast(msg);
                    } else {
                        displayToast("网络连接失败，请重试");
                    }
                }
            }
        });
        processor.post(groupId, channel);
    }

    /**
     * Shows an orange "already in group" tip, disables the button and opens the chat after 1000 ms
     * via the button's own handler.
     */
    private void showInGroupView() {
        mTipText.setText("您已在该群中");
        mTipText.setTextColor(0xffff5500);
        mTipText.setVisibility(View.VISIBLE);
        changeJoinBtnEnable(false);
        mJoinGroupButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                gotoGroupChatPage(false);
            }
        },1000);
    }

    /**
     * A missing or dissolved group hides the condition text and disables the button.
     */
    private void showGroupNotExistView(String msg) {
        mConditionLayout.setVisibility(View.GONE);
        mTipText.setText(msg);
        mTipText.setTextColor(0xffff5500);
        mTipText.setVisibility(View.VISIBLE);
        changeJoinBtnEnable(false);
    }

    /**
     * Unlike the missing-group case, the button stays enabled after the full-group message, so
     * join can be tapped again.
     */
    private void showGroupFullView(String msg) {
        mTipText.setText(msg);
        mTipText.setTextColor(0xffff5500);
        mTipText.setVisibility(View.VISIBLE);
        changeJoinBtnEnable(true);
    }

    /**
     * Does nothing when mGroupInfo is null. Gift extras are added only when mHasGift is "1" and
     * the activity code is non-empty, and finish follows the launch so this page leaves the back
     * stack.
     */
    private void gotoGroupChatPage(boolean needShowWelcomeView) {
        if (mGroupInfo != null) {
            Intent intent = new Intent(that, GroupChatActivity.class);
            intent.putExtra("groupId", mGroupInfo.getGroupId());
            if ("1".equals(mHasGift) && !TextUtils.isEmpty(mActivityCode)) {
                intent.putExtra("enterGroupWithGift", true);
                intent.putExtra("enterGroupWithGiftCode", mActivityCode);
            }
            intent.putExtra("enterGroupJoinGroup", true);
            startPluginActivity(intent);
            finish(true);
        }
    }

    /**
     * Hides the group card and shows the server's error text on the invalid-code panel.
     */
    private void showInvalidView(String errorMsg) {
        mQrInEffectLayout.setVisibility(View.GONE);
        mQrInvalidLayout.setVisibility(View.VISIBLE);
        mQrInvalidText.setText(errorMsg);
    }

    /**
     * Page title reported for statistics, separate from the visible title set in initView.
     */
    @Override
    public String getStatisticsTitle() {
        return "加入群聊页";
    }


}
