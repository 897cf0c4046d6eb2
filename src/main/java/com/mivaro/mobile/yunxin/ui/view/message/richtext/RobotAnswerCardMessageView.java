/*
 * Renders a robot reply card with a title, a hint, a list of text links and a list of image links.
 * showMessage decodes the message body into a RobotMsgTemplate and binds each part. It adds an
 * expand/collapse control when there is more than one image. The expand state is kept inside the
 * template. Toggling it writes the template back into the message content through the presenter,
 * so the state is read again from the content on the next bind.
 */
package com.mivaro.mobile.yunxin.ui.view.message.richtext;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.microshop.custom.picbrowser.ImagePagerActivity;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.robot.RobotMsgTemplate;
import com.mivaro.mobile.yunxin.ui.service.helper.Template2MsgHelper;
import com.mivaro.mobile.yunxin.ui.utils.common.YXCollectionUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.YXJsonUtils;
import com.mivaro.mobile.yunxin.ui.utils.ViewUtils;
import com.mivaro.mobile.yunxin.ui.view.message.BaseRobotGuidanceMessageView;
import com.mivaro.mobile.yunxin.ui.view.textview.EmojiTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * @类名描述：机器人卡片类型消息（机器人回复的消息中有多文字链/图片链的消息展示）
 */
public class RobotAnswerCardMessageView extends BaseRobotGuidanceMessageView {

    private final String TAG = "RobotAnswerCardMessageView";
    private EmojiTextView mTitleTv;
    private EmojiTextView mContentTv;
    private RecyclerView mTextRecyclerView;
    private RecyclerView mImgRecyclerView;
    private LinearLayout mCtrlLayout;
    private TextView mCtrlTv;
    private ImageView mCtrlIv;
    private LinearLayout mChatContent;

    private RobotAnswerImgAdapter mImgAdapter;

    /**
     * Template decoded in the latest showMessage call. The toggle handler reads and changes it.
     */
    private RobotMsgTemplate robotMsgTemplate;

    public RobotAnswerCardMessageView(Context context) {
        this(context, null);
    }

    public RobotAnswerCardMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_chat_robot_answer_view;
    }

    @Override
    protected void findView() {
        super.findView();
        mTitleTv = findViewById(R.id.title_tv);
        mContentTv = findViewById(R.id.content_tv);
        mTextRecyclerView = findViewById(R.id.text_recycler_view);
        mImgRecyclerView = findViewById(R.id.img_recycler_view);
        mCtrlLayout = findViewById(R.id.ctrl_layout);
        mCtrlTv = findViewById(R.id.ctrl_tv);
        mCtrlIv = findViewById(R.id.ctrl_iv);
        mChatContent = findViewById(R.id.chat_content);
    }

    @Override
    protected boolean isServerMsg() {
        return true;
    }

    @Override
    protected int getDefaultHeaderRes() {
        return R.drawable.ic_conversation_robot;
    }

    @Override
    public void showMessage(SuningBaseActivity activity, MsgEntity msgEntity, ConversationEntity convEntity, List<MsgEntity> allMsgEntityList, int position) {
        super.showMessage(activity, msgEntity, convEntity, allMsgEntityList, position);
        // The base class binds before this check, so only this card's own content is skipped.
        if (msgEntity == null || context == null) {
            return;
        }
        robotMsgTemplate = YXJsonUtils.decodeJsonToObject(msgEntity.getMsgContent(), RobotMsgTemplate.class);
        if (robotMsgTemplate == null) {
            return;
        }

        RobotMsgTemplate.Dialog dialog = robotMsgTemplate.getDialog();
        if (dialog == null) {
            return;
        }

        // Each text view is hidden when its source list is empty, but setRobotText is still called
        // with the converted content.
        ViewUtils.setViewVisibility(mTitleTv, YXCollectionUtils.isEmpty(dialog.getContent()) ? View.GONE : View.VISIBLE);
        mTitleTv.setRobotText(Template2MsgHelper.robotMsgToMsgTemplate2(dialog.getContent()), mPresenter);
        ViewUtils.setViewVisibility(mContentTv, YXCollectionUtils.isEmpty(dialog.getHint()) ? View.GONE : View.VISIBLE);
        mContentTv.setRobotText(Template2MsgHelper.robotMsgToMsgTemplate2(dialog.getHint()), mPresenter);
        initTextLinkList(dialog.getLinkedList());
        // Images are bound before the control view on purpose. initCtrlView pushes the stored
        // expand state into the adapter created here. In the reverse order, the state would reach
        // the previous adapter, or none at all.
        initImgLinkList(dialog.getImgList());
        // With zero or one image no control is shown, and the new adapter keeps its default
        // collapsed state. One row is already the whole list in that case.
        initCtrlView(YXCollectionUtils.size(dialog.getImgList()) > 1);
        // 在页面平铺显示的时候，没有文字链也没有图片链时，宽度自适应
        RelativeLayout.LayoutParams chatContentParams = (RelativeLayout.LayoutParams) mChatContent.getLayoutParams();
        // With neither link list present, the bubble shrinks to fit its text. Otherwise it fills
        // the width so the link rows can span it.
        if (YXCollectionUtils.isEmpty(dialog.getLinkedList()) && YXCollectionUtils.isEmpty(dialog.getImgList())) {
            chatContentParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            mChatContent.setLayoutParams(chatContentParams);
        } else {
            chatContentParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            mChatContent.setLayoutParams(chatContentParams);
        }
    }

    /**
     * 图片多于一张时显示展开/收起按钮
     */
    private void initCtrlView(boolean isShowControl) {
        if (isShowControl) {
            ViewUtils.setViewVisibility(mCtrlLayout, View.VISIBLE);
            showAllItem(robotMsgTemplate.isShowAll());
            // The handler changes no views itself. It flips the stored flag through updateMessage,
            // and showAllItem sees the new value when showMessage decodes the updated content.
            mCtrlLayout.setOnClickListener(v -> {
                if (robotMsgTemplate != null) {
                    updateMessage(!robotMsgTemplate.isShowAll());
                }
            });
        } else {
            ViewUtils.setViewVisibility(mCtrlLayout, View.GONE);
        }
    }

    private void initTextLinkList(List<RobotMsgTemplate.TextLinkedObj> textLinkedObjs) {
        if (!YXCollectionUtils.isEmpty(textLinkedObjs)) {
            ViewUtils.setViewVisibility(mTextRecyclerView, View.VISIBLE);
            mTextRecyclerView.setLayoutManager(createLinearLayoutManager());
            mTextRecyclerView.setAdapter(new RobotAnswerTextAdapter(context, textLinkedObjs, item -> {
                if (item == null || mPresenter == null) {
                    return;
                }
                //text 文字 ; event 事件
                mPresenter.doRobotClickEvent(item.getEvent(), item.getText());
            }));
        } else {
            ViewUtils.setViewVisibility(mTextRecyclerView, View.GONE);
        }
    }


    private void initImgLinkList(List<RobotMsgTemplate.RList> imgLinkedObjs) {
        if (!YXCollectionUtils.isEmpty(imgLinkedObjs)) {
            ViewUtils.setViewVisibility(mImgRecyclerView, View.VISIBLE);
            mImgAdapter = new RobotAnswerImgAdapter(context, imgLinkedObjs, item -> {
                // Items without an image source are ignored, so no empty viewer is opened.
                if (item == null || item.getImg() == null || TextUtils.isEmpty(item.getImg().getSrc())) {
                    return;
                }
                ArrayList<String> list = new ArrayList<>();
                list.add(item.getImg().getSrc());
                Intent intent = new Intent(mActivity, ImagePagerActivity.class);
                // The viewer gets a comma-joined URL list, here holding just the tapped image,
                // starting at index 0.
                intent.putExtra("urls", TextUtils.join(",", list));
                intent.putExtra("image_index", 0);
                intent.putExtra("from", "os");
                mActivity.startActivity(intent);
            });
            mImgRecyclerView.setLayoutManager(createLinearLayoutManager());
            mImgRecyclerView.setAdapter(mImgAdapter);
        } else {
            ViewUtils.setViewVisibility(mImgRecyclerView, View.GONE);
        }
    }

    private LinearLayoutManager createLinearLayoutManager() {
        // Vertical scrolling is turned off so the nested lists do not scroll inside the chat list.
        // A new manager is built for each RecyclerView because one manager cannot be attached to
        // two RecyclerViews.
        LinearLayoutManager manager = new LinearLayoutManager(mActivity) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        manager.setOrientation(RecyclerView.VERTICAL);
        return manager;
    }

    private void showAllItem(boolean isShowAll) {
        if (isShowAll) {
            ViewUtils.setViewText(mCtrlTv, "收起");
            mCtrlIv.setImageResource(R.drawable.icon_up_arrow);
        } else {
            ViewUtils.setViewText(mCtrlTv, "展开");
            mCtrlIv.setImageResource(R.drawable.icon_down_arrow);
        }
        // When the card has no images, the label and arrow still update but there is no adapter to
        // notify.
        if (mImgAdapter != null) {
            mImgAdapter.setIsShowAll(isShowAll);
        }
    }

    private void updateMessage(boolean isShowAll) {
        // Both the message being shown and the decoded template are needed to write the new state
        // back.
        if (mMessage == null || robotMsgTemplate == null) {
            return;
        }
        robotMsgTemplate.setShowAll(isShowAll);
        String msgContent = null;
        try {
            // Any serialization error is only logged. msgContent then stays null and nothing is
            // stored.
            msgContent = new Gson().toJson(robotMsgTemplate, RobotMsgTemplate.class);
        } catch (Exception e) {
            SuningLog.e(TAG, "_fun#updateMessage e = " + e);
        }
        if (!TextUtils.isEmpty(msgContent)) {
            // The message content is replaced with the re-encoded template, flag included, before
            // the presenter is asked to persist it.
            mMessage.setMsgContent(msgContent);
            mPresenter.updateMessage(mMessage);
        }
    }

    @Override
    public int[] getMenuItems() {
        // No long-press menu item ids are supplied for this card.
        return null;
    }
}
