/*
 * Renders an after-sale progress card. showMessage decodes the robot template into mRobotMsg when
 * the message qualifies, and initView turns that state into a vertical progress list, a row of
 * buttons and a title. findView also calls initView, which returns early until showMessage has
 * stored a template with a dialog, so the views are always looked up before mRobotMsg is used.
 */
package com.mivaro.mobile.yunxin.ui.view.message.aftersale;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.activity.adapter.AlterationProgressAdapter;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.Template2MsgEntity;
import com.mivaro.mobile.yunxin.ui.service.helper.Template2MsgHelper;
import com.mivaro.mobile.yunxin.ui.utils.biz.MessageUtils;
import com.mivaro.mobile.yunxin.ui.view.message.BaseHeaderMessageView;
import com.mivaro.mobile.yunxin.ui.view.textview.CustomTagView;

import java.util.List;

public abstract class BaseAlterationMessageView extends BaseHeaderMessageView {

    protected static final String TAG = "BaseAlterationMessageView";
    protected TextView titleTv;
    protected TextView tagTv;
    protected RecyclerView progressRecyclerView;
    protected CustomTagView tagView;
    protected AlterationProgressAdapter progressAdapter;

    /**
     * Holds the last decoded template. It persists across showMessage calls and is replaced only
     * when a new message qualifies with init "show".
     */
    private Template2MsgEntity mRobotMsg;


    public BaseAlterationMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void findView() {
        super.findView();
        titleTv = (TextView) findViewById(R.id.title_tv);
        tagTv = (TextView) findViewById(R.id.tag_tv);
        progressRecyclerView = (RecyclerView) findViewById(R.id.progress_recycler_view);
        tagView = (CustomTagView) findViewById(R.id.tag);
        initView();
    }

    /**
     * Sets up the progress list, buttons and title from mRobotMsg, and does nothing while no
     * template with a dialog has been decoded.
     */
    private void initView() {
        if (mRobotMsg == null || mRobotMsg.getDialog() == null) {
            return;
        }

        // A new layout manager and adapter are built on every call, so the progress list reflects
        // the current template's event records.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        mLayoutManager.setOrientation(RecyclerView.VERTICAL);
        progressRecyclerView.setLayoutManager(mLayoutManager);
        progressAdapter = new AlterationProgressAdapter(context, mRobotMsg.getDialog().getEventRecords());
        progressRecyclerView.setAdapter(progressAdapter);
        tagView.setOnItemClickListener(new CustomTagView.OnItemClickListener() {
            @Override
            public void onItemClick(Template2MsgEntity.BtnObj item) {

            }
        });
        // Clearing first keeps buttons from an earlier binding from being added again.
        tagView.clear();
        tagView.addItemList(mRobotMsg.getDialog().getBtnList());
        // The title is set only when there are content fragments, which are joined with no
        // separator. Otherwise the title keeps its previous text.
        if(mRobotMsg.getDialog().getContent() != null && !mRobotMsg.getDialog().getContent().isEmpty()){
            StringBuilder str = new StringBuilder();
            for (Template2MsgEntity.StrObj strObj : mRobotMsg.getDialog().getContent()) {
                str.append(strObj.getText());
            }
            titleTv.setText(str);
        }
    }

    @Override
    public void showMessage(SuningBaseActivity chatActivity, MsgEntity msgEntity, ConversationEntity conversationEntity, List<MsgEntity> msgEntityList, int position) {
        super.showMessage(chatActivity, msgEntity, conversationEntity, msgEntityList, position);
        // All of these must hold before decoding: the view shows a server message, the message is
        // flagged as a new robot message, it carries a template, and MessageUtils accepts the list
        // parameters. If init is anything other than "show", mRobotMsg and the views stay as
        // before.
        if (isServerMsg() && msgEntity != null && msgEntity.isNewRobotMsg() &&
                msgEntity.getRobotMsgTemplate() != null &&
                MessageUtils.checkMsgListParams(msgEntityList, position)) {
            if ("show".equals(msgEntity.getRobotMsgTemplate().getInit())) {
                mRobotMsg = Template2MsgHelper.decodeTemplateFromJsonStr(msgEntity.getMsgContent());
                initView();
            }
        }
    }

    @Override
    public int[] getMenuItems() {
        return new int[0];
    }
}
