/*
 * Shows a server-side robot message made of a text line and a two-column grid of intention
 * buttons, and records the user's choice. showMessage clears what a previous bind left, then draws
 * only new robot template messages whose init is "show". It passes the template's dialog to
 * handleNewRobotContentAndButton, which sets the text and builds a RobotTextIntentionAdapter from
 * the saved selection and click flag. A tap marks the template as clicked at that position,
 * rewrites the message content in memory and in the database, broadcasts an event and sends the
 * button text as a new message through the presenter.
 */
package com.mivaro.mobile.yunxin.ui.view.message.robot.textintention;

import com.mivaro.mobile.microshop.webview.imagechooser.GridSpacingItemDecoration;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.robot.RobotMsgTemplate;
import com.mivaro.mobile.yunxin.ui.database.DataBaseManager;
import com.mivaro.mobile.yunxin.ui.service.im.event.EventNotifier;
import com.mivaro.mobile.yunxin.ui.service.im.event.MsgAction;
import com.mivaro.mobile.yunxin.ui.service.im.event.ReceiveMsgEvent;
import com.mivaro.mobile.yunxin.ui.utils.ViewUtils;
import com.mivaro.mobile.yunxin.ui.utils.biz.MessageUtils;
import com.mivaro.mobile.yunxin.ui.view.message.BaseHeaderMessageView;
import com.mivaro.mobile.yunxin.ui.view.textview.EmojiTextView;

import java.util.List;

public class RobotTextIntentionMsgView extends BaseHeaderMessageView {
  private static final String TAG = "RobotTextIntentionMsgView";

  private RobotTextIntentionAdapter mRobotTextIntentionAdapter;
  private List<RobotMsgTemplate.ButtonObj> mButtonList;
  private RobotMsgTemplate mRobotMsg;
  private RecyclerView mIntentionRV;
  private MsgEntity mMsgEntity;
  private String mUserQuestion;

  public RobotTextIntentionMsgView(Context context) {
    super(context, null);
  }

  public RobotTextIntentionMsgView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public EmojiTextView robotContentTV;

  @Override
  protected int getLayoutId() {
    return R.layout.item_chat_root_text_intention_msg;
  }

  @Override
  protected void findView() {
    super.findView();
    robotContentTV = findViewById(R.id.robot_item_chat_content_tv);
    mIntentionRV = findViewById(R.id.mRecycler);
    if (mIntentionRV != null) {
      // Two spans here match the adapter's span lookup, which lets the last button fill a whole
      // row.
      GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, 2);
      mIntentionRV.setLayoutManager(gridLayoutManager);
      mIntentionRV.addItemDecoration(new GridSpacingItemDecoration(2, 40, false));
    }
  }

  @Override
  public int[] getMenuItems() {
    // This message type offers no context menu entries.
    return new int[0];
  }

  @Override
  public void showMessage(SuningBaseActivity activity, MsgEntity msgEntity, ConversationEntity conversationEntity, List<MsgEntity> msgEntities, int position) {
    super.showMessage(activity, msgEntity, conversationEntity, msgEntities, position);
    // The text, buttons and message state from an earlier bind are cleared first; only template
    // messages with init "show" are then drawn.
    mMsgEntity = null;
    mRobotMsg = null;
    mButtonList = null;
    mUserQuestion = null;
    mRobotTextIntentionAdapter = null;
    robotContentTV.setText("");
    mIntentionRV.setAdapter(null);
    if (isServerMsg() && null != msgEntity && msgEntity.isNewRobotMsg() && msgEntity.getRobotMsgTemplate() != null && MessageUtils.checkMsgListParams(msgEntities, position) && "show".equals(msgEntity.getRobotMsgTemplate().getInit())) {
      mMsgEntity = msgEntity;
      mRobotMsg = msgEntity.getRobotMsgTemplate();
      // mRobotMsg is assigned first because the adapter creation further down reads its select
      // position and click flag.
      handleRobotTemplateTwoMessage(mRobotMsg);
    }
  }

  private void handleNewRobotContentAndButton(List<RobotMsgTemplate.StrObj> contentList, String userQuestion, List<RobotMsgTemplate.ButtonObj> buttonObjList) {
    ViewUtils.setViewVisibility(robotContentTV, View.VISIBLE);
    // Only the first non-empty text is shown. With none, the text view stays empty.
    if (contentList != null && contentList.size() > 0) {
      for (RobotMsgTemplate.StrObj strObj : contentList) {
        if (!TextUtils.isEmpty(strObj.getText())) {
          robotContentTV.setText(strObj.getText());
          break;
        }
      }
    }
    // Kept for the click listener, which indexes mButtonList by the tapped position and sends
    // mUserQuestion along; both are stored even when the list is null or empty.
    mButtonList = buttonObjList;
    mUserQuestion = userQuestion;
    if (buttonObjList != null && !buttonObjList.isEmpty()) {
      // A new adapter on each bind applies the stored selection and click flag, so a re-shown
      // message gets its greyed or highlighted buttons from the template.
      mRobotTextIntentionAdapter = new RobotTextIntentionAdapter(mActivity, buttonObjList, mRobotMsg.getSelectPosition(), mRobotMsg.getIsClick());
      mIntentionRV.setAdapter(mRobotTextIntentionAdapter);
      mRobotTextIntentionAdapter.setOnItemClickListener(itemClick);
    }
  }

  private void handleRobotTemplateTwoMessage(RobotMsgTemplate robotTemplate) {
    SuningLog.i(TAG, "fun#handleRobotTemplateTwoMessage");
    // Only the dialog part of the template is drawn; without it the text and grid stay empty from
    // the reset in showMessage.
    RobotMsgTemplate.Dialog dialog = robotTemplate.getDialog();
    if (dialog != null) {
      handleNewRobotContentAndButton(dialog.getContent(), dialog.getUserQuestion(), dialog.getButtonList());
    }
  }

  /**
   * Handles a tap on a button; it acts only while mButtonList holds buttons and a presenter
   * exists, otherwise nothing changes.
   */
  private RobotTextIntentionAdapter.OnItemClickListener itemClick = new RobotTextIntentionAdapter.OnItemClickListener() {
    @Override
    public void onItemClick(int position) {
      if (mButtonList != null && mButtonList.size() > 0) {
        RobotMsgTemplate.ButtonObj buttonObj = mButtonList.get(position);
        if (mPresenter != null) {
          // Both fields are set before serialising so the rewritten content carries the choice,
          // e.g. isClick "true" and selectPosition "0" after tapping the first button.
          mRobotMsg.setIsClick("true");
          mRobotMsg.setSelectPosition(String.valueOf(position));
          String newMessageContent = MessageUtils.createRobotMsgTemplate(mRobotMsg);
          //更新内存中的消息
          mMsgEntity.setMsgContent(newMessageContent);
          ReceiveMsgEvent receiveMsgEvent = new ReceiveMsgEvent(MsgAction.ACTION_INTENTION_MSG, mMsgEntity.getMsgId());
          receiveMsgEvent.setMsgEntity(mMsgEntity);
          // Listeners receive the updated entity under ACTION_INTENTION_MSG together with the
          // message id.
          EventNotifier.getInstance().notifyEvent(receiveMsgEvent);
          //更新数据库中消息
          DataBaseManager.updateMessageContent(mActivity, newMessageContent, mMsgEntity.getMsgContent1(), mMsgEntity.getMsgId());
          // The tapped button's text is passed twice, together with the saved user question; the
          // literal 11 and "1" are passed as they stand.
          mPresenter.sendMessage(11, MessageUtils.createRobotSentTextIntentionJson(buttonObj.getText(), buttonObj.getText(), mUserQuestion, "1"), null, null);
        }
      }

    }
  };

  @Override
  protected int getDefaultHeaderRes() {
    // The robot icon is returned as the default header drawable.
    return R.drawable.ic_conversation_robot;
  }

  @Override
  protected boolean isServerMsg() {
    // Always true, so the isServerMsg test in showMessage never filters this view out.
    return true;
  }
}
