/*
 * Renders a robot's first welcome message in the chat. It shows the greeting text, a horizontally
 * scrolling strip of suggested questions grouped four to a column, and, when a config switch
 * allows, a strip of self-help channel icons. showMessage runs the base header rendering first,
 * then fills these parts from the message's RobotMsgTemplate dialog. Taps on question cards,
 * self-help icons or clickable spans in the text all end in mPresenter.doRobotClickEvent, with the
 * item's event and text. The static text helper takes its activity, context and presenter as
 * arguments, so it does not depend on an instance.
 */
package com.mivaro.mobile.yunxin.ui.view.message.robot.firstask;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.depend.impl.YunXinSwitch;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.base.YXChatPresenter;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.Template2MsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.robot.RobotMsgTemplate;
import com.mivaro.mobile.yunxin.ui.service.helper.Template2MsgHelper;
import com.mivaro.mobile.yunxin.ui.utils.ViewUtils;
import com.mivaro.mobile.yunxin.ui.utils.biz.MessageUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.StringUtils;
import com.mivaro.mobile.yunxin.ui.view.message.BaseHeaderMessageView;
import com.mivaro.mobile.yunxin.ui.view.textview.EmojiTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * @title: 机器人第一次询问需要展示的view
 */

public class RobotFirstAskMsgView extends BaseHeaderMessageView {

    /**
     * Public, so the welcome text view can be reached from outside this view.
     */
    public EmojiTextView robotContentTV;
    private RecyclerView mQuestionsRV;
    private RecyclerView mSelfHelpRV;
    private static final String TAG = "RobotFirstAskMsgView";

    public RobotFirstAskMsgView(Context context) {
        this(context, null);
    }

    public RobotFirstAskMsgView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_chat_robot_first_welcome_msg;
    }

    @Override
    protected void findView() {
        super.findView();
        robotContentTV = findViewById(R.id.robot_item_chat_content_tv);
        mQuestionsRV = findViewById(R.id.questions_RV);
        mSelfHelpRV = findViewById(R.id.self_help_RV);
    }

    @Override
    public void showMessage(final SuningBaseActivity activity, MsgEntity msg, ConversationEntity conversation, List<MsgEntity> msgList, int position) {
        super.showMessage(activity, msg, conversation, msgList, position);
        // isServerMsg is always true in this class. The content is filled only for a non-null
        // new-style robot message that has a template, and whose list and position pass
        // MessageUtils.checkMsgListParams.
        if (isServerMsg() && msg != null && msg.isNewRobotMsg()
                && msg.getRobotMsgTemplate() != null && MessageUtils.checkMsgListParams(msgList, position)) {
            // Only a template whose init value equals "show" is rendered. Putting the literal
            // first keeps a null init from throwing.
            if ("show".equals(msg.getRobotMsgTemplate().getInit())) {
                RobotMsgTemplate template = msg.getRobotMsgTemplate();
                handleRobotTemplateTwoMessage(template);
                handleQuestions(template);
                // Self-help channels depend on a config switch read through the activity. When it
                // is off, mSelfHelpRV is left as it is.
                if (YunXinSwitch.getConfigNeedShowRobotSelfHelpChannels(activity)) {
                    handleSelfHelpChannels(template);
                }
            }
        }
    }

    /**
     * The dialog content is shown when it has items, and the hint is used only when the content is
     * empty. The text view is made visible in both cases.
     */
    private void handleNewRobotContentAndHint(List<RobotMsgTemplate.StrObj> textItem, List<RobotMsgTemplate.StrObj> hintItem) {
        ViewUtils.setViewVisibility(robotContentTV, VISIBLE);

        if (MessageUtils.isRobotStrObjListEmpty(textItem)) {
            if (!MessageUtils.isRobotStrObjListEmpty(hintItem) && robotContentTV != null) {
                handlerNewRobotTextContent(mActivity, context, hintItem, robotContentTV, mPresenter);
            }
        } else {
            if (robotContentTV != null) {
                handlerNewRobotTextContent(mActivity, context, textItem, robotContentTV, mPresenter);
            }
        }

    }

    /**
     * 处理新机器人template2消息询问问题和引导问题
     *
     * @param robotMsgTemplate
     */
    private void handleRobotTemplateTwoMessage(RobotMsgTemplate robotMsgTemplate) {
        SuningLog.i(TAG, "fun#handleRobotTemplateTwoMessage");
        // With no dialog, the text view is left as it was.
        RobotMsgTemplate.Dialog dialog = robotMsgTemplate.getDialog();
        if (dialog != null) {

            List<RobotMsgTemplate.StrObj> content = dialog.getContent();
            List<RobotMsgTemplate.StrObj> hint = dialog.getHint();
            handleNewRobotContentAndHint(content, hint);
        }

    }


    /**
     * 处理欢迎语下的问题卡片的隐藏和展示处理
     *
     * @param robotMsgTemplate 机器人template2消息
     */
    private void handleQuestions(RobotMsgTemplate robotMsgTemplate) {

        // A missing dialog or an empty tab list hides the questions strip.
        if (robotMsgTemplate.getDialog() != null) {
            //问题集合
            List<RobotMsgTemplate.TabObj> tabList = robotMsgTemplate.getDialog().getTabList();
            if (tabList != null && !tabList.isEmpty()) {
                LinearLayoutManager horLayoutManager = new LinearLayoutManager(context);
                horLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                ViewUtils.setViewVisibility(mQuestionsRV, VISIBLE);
                mQuestionsRV.setLayoutManager(horLayoutManager);
                // 四个一列
                int tabNum = tabList.size();
                // Number of columns, rounded up. Six tabs give ceil(6 / 4.0) = 2 columns. The
                // first holds tabs 0 to 3, and the second holds tabs 4 and 5 with its third and
                // fourth slots left null.
                int parentNum = (int) Math.ceil(tabNum / 4D);
                //设置数据源
                List<RobotFirstAskQuestionEntity> dataList = new ArrayList<>();
                RobotFirstAskQuestionEntity parentEntity;
                int j;
                for (int i = 0; i < parentNum; i++) {
                    parentEntity = new RobotFirstAskQuestionEntity();
                    // j starts at the column's first tab. Each pre-increment moves to the next
                    // slot and stops once it reaches tabNum, so the last column never reads past
                    // the list.
                    j = i * 4;
                    // A null tab leaves its slot null, but the column is still added.
                    if (tabList.get(j) != null) {
                        parentEntity.setOneTab(tabList.get(j));
                    }
                    if (++j < tabNum) {
                        if (tabList.get(j) != null) {
                            parentEntity.setTwoTab(tabList.get(j));
                        }
                    }
                    if (++j < tabNum) {
                        if (tabList.get(j) != null) {
                            parentEntity.setThreeTab(tabList.get(j));
                        }
                    }
                    if (++j < tabNum) {
                        if (tabList.get(j) != null) {
                            parentEntity.setFourTab(tabList.get(j));
                        }
                    }

                    dataList.add(parentEntity);
                }

                // A new adapter is created on every showMessage, and it is handed this view and
                // the activity along with the columns.
                mQuestionsRV.setAdapter(new RobotFirstAskQuestionsAdapter(context, dataList, this, mActivity));
            } else {
                //隐藏问题卡片
                ViewUtils.setViewVisibility(mQuestionsRV, GONE);
            }
        } else {
            //隐藏问题卡片
            ViewUtils.setViewVisibility(mQuestionsRV, GONE);
        }

    }


    /**
     * 处理问题的点击事件
     *
     * @param tabObj 问题数据
     */
    public void handleQuestionsClick(RobotMsgTemplate.TabObj tabObj) {
        // Sends the tab's button event together with the tab's own text. A tab without a button,
        // or a view without a presenter, does nothing.
        if (tabObj != null) {
            RobotMsgTemplate.ButtonObj button = tabObj.getButton();
            if (button != null && mPresenter != null) {
                mPresenter.doRobotClickEvent(button.getEvent(), tabObj.getText());
            }
        }
    }


    /**
     * 处理自助渠道的点击事件
     *
     * @param iconListObj 自助渠道的数据
     */
    public void handleSelfHelpClick(RobotMsgTemplate.IconList iconListObj) {
        // Called by RobotFirstAskChannelsAdapter when a channel cell is tapped. It forwards that
        // channel's event and text.
        if (iconListObj != null && mPresenter != null) {
            mPresenter.doRobotClickEvent(iconListObj.getEvent(), iconListObj.getText());
        }
    }


    /**
     * 处理自助渠道的展示
     *
     * @param robotMsgTemplate 机器人template2消息
     */
    private void handleSelfHelpChannels(RobotMsgTemplate robotMsgTemplate) {
        if (robotMsgTemplate.getDialog() != null) {
            //自助渠道集合
            List<RobotMsgTemplate.IconList> iconList = robotMsgTemplate.getDialog().getIconList();
            // A missing dialog or an empty icon list hides the self-help strip.
            if (iconList != null && !iconList.isEmpty()) {
                LinearLayoutManager horLayoutManager = new LinearLayoutManager(context);
                horLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                mSelfHelpRV.setLayoutManager(horLayoutManager);
                ViewUtils.setViewVisibility(mSelfHelpRV, VISIBLE);
                //设置数据源 绑定recycleView
                mSelfHelpRV.setAdapter(new RobotFirstAskChannelsAdapter(context, iconList, this, mActivity));
            } else {
                //隐藏自助渠道
                ViewUtils.setViewVisibility(mSelfHelpRV, GONE);
            }
        } else {
            //隐藏自助渠道
            ViewUtils.setViewVisibility(mSelfHelpRV, GONE);
        }
    }

    @Override
    protected int getDefaultHeaderRes() {
        return R.drawable.ic_conversation_robot;
    }


    /**
     * 处理机器人消息的模板
     *
     * @param activity
     * @param context     上下文
     * @param listMsgItem robot消息内容list<StrObj>
     * @param messageTV   显示消息的EmojiTextView控件
     * @param presenter   chatPresenter对象
     */
    public static void handlerNewRobotTextContent(final SuningBaseActivity activity, final Context context, List<RobotMsgTemplate.StrObj> listMsgItem, TextView messageTV, final YXChatPresenter presenter) {
        // Static and public, so any view can reuse it with its own presenter.
        SuningLog.i(TAG, "fun#handlerNewRobotTextContent");
        // It returns quietly, after logging, when any argument is missing or the list is empty.
        // The text view keeps its old text.
        if (activity == null || context == null || messageTV == null || listMsgItem == null || listMsgItem.size() == 0) {
            SuningLog.e(TAG, "fun#handlerNewRobotTextContent: params is empty");
            return;

        }

        // The robot StrObj list is converted to the template2 form that StringUtils understands.
        // Each clickable span then reports its event and text to the presenter.
        ViewUtils.setViewText(messageTV, StringUtils.getContentByMsgEntity(activity, Template2MsgHelper.robotMsgToMsgTemplate2(listMsgItem), new StringUtils.SpannableClickListener() {
            @Override
            public void onClick(Template2MsgEntity.StrObj strObj) {
                if (presenter != null) {
                    presenter.doRobotClickEvent(strObj.getEvent(), strObj.getText());
                }

            }
        }));
        // Without LinkMovementMethod, clickable spans in a TextView do not receive taps.
        messageTV.setMovementMethod(LinkMovementMethod.getInstance());

    }

    @Override
    public int[] getMenuItems() {
        // An empty array, so this message offers no long-press menu entries.
        return new int[0];
    }

    @Override
    protected boolean isServerMsg() {
        return true;
    }
}
