/*
 * Renders an after-sale refund card sent by the robot. showMessage lets the header base class draw
 * first, then, for server messages with valid list parameters, bindData parses the message JSON
 * and fills the title, amount, quantity, method, cause and buttons. findView must have run first,
 * since bindData and handleBtnList write into the views it looks up. Button taps flow through
 * handleBtnList to handleEvent and on to the shared presenter.
 */
package com.mivaro.mobile.yunxin.ui.view.message.aftersale;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.Template2MsgEntity;
import com.mivaro.mobile.yunxin.ui.utils.biz.MessageUtils;
import com.mivaro.mobile.yunxin.ui.view.message.BaseHeaderMessageView;
import com.mivaro.mobile.yunxin.ui.view.textview.CustomTagView;

import java.util.List;

public abstract class BaseAlterationInfoLeftMessageView extends BaseHeaderMessageView {

    protected static final String TAG = "BaseAlterationMessageView";
    protected TextView titleTv;

    protected CustomTagView tagView;

    private TextView refundProductNumTV;
    private TextView refundProductPriceTV;
    private TextView refundProductPriceDotTV;
    private TextView refundProductPriceYTV;
    private TextView refundProductMethodTV;
    private TextView refundProductCauseTV;


    public BaseAlterationInfoLeftMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void findView() {
        super.findView();
        titleTv = (TextView) findViewById(R.id.title_tv);

        refundProductNumTV = (TextView) findViewById(R.id.refund_product_num);
        refundProductPriceTV = (TextView) findViewById(R.id.refund_product_price);
        refundProductPriceDotTV = (TextView) findViewById(R.id.refund_product_price_dot);
        refundProductPriceYTV = (TextView) findViewById(R.id.refund_product_price_y);
        refundProductMethodTV = (TextView) findViewById(R.id.refund_product_method);
        refundProductCauseTV = (TextView) findViewById(R.id.refund_product_cause);
        tagView = (CustomTagView) findViewById(R.id.tag);

    }

    /**
     * Parses msgContent with Gson into Template2MsgEntity and returns without touching the views
     * when there is no dialog or no event card. Any exception thrown while parsing or binding is
     * logged and stops binding at that point, leaving the remaining views as they were.
     */
    private void bindData(MsgEntity msgEntity) {
        try {
            Template2MsgEntity msgEntity2 = new Gson().fromJson(msgEntity.getMsgContent(), Template2MsgEntity.class);
            if(null == msgEntity || null == msgEntity2 || null == msgEntity2.getDialog() || null == msgEntity2.getDialog().getEventCardObj()){
                return;
            }

            // The title is every content fragment's text joined with no separator.
            StringBuilder str = new StringBuilder();
            for (Template2MsgEntity.StrObj strObj : msgEntity2.getDialog().getContent()) {
                str.append(strObj.getText());
            }
            titleTv.setText(str);

            Template2MsgEntity.EventCardObj eventCardObj = msgEntity2.getDialog().getEventCardObj();
            String refundProductPriceStr = eventCardObj.getReturnAmount();
            if(TextUtils.isEmpty(refundProductPriceStr)){
                refundProductPriceYTV.setText("");
            }else{
                // split takes a regex, so the dot is escaped, since an unescaped dot would match
                // every character. For example, "12.5" shows "12" and ".5", while "30" has one
                // part and shows "30" and ".00". An empty amount only clears
                // refundProductPriceYTV.
                String[] refundProductPriceStrs = refundProductPriceStr.split("\\.");
                refundProductPriceTV.setText(refundProductPriceStrs[0]);
                if(refundProductPriceStrs.length == 1){
                    refundProductPriceDotTV.setText(".00");
                }else{
                    refundProductPriceDotTV.setText("." + refundProductPriceStrs[1]);
                }
            }
            // A quantity of 2 is shown as "x2".
            String refundProductNum = "x" + eventCardObj.getQuantity();
            refundProductNumTV.setText(refundProductNum);
            refundProductMethodTV.setText(eventCardObj.getRefundFlagDesc());
            refundProductCauseTV.setText(eventCardObj.getReturnDesc());

            handleBtnList(msgEntity2.getDialog().getBtnList());
        } catch (Exception e) {
            SuningLog.e(TAG, "_fun#Gson().fromJson e = " + e);
        }
    }

    @Override
    public void showMessage(SuningBaseActivity chatActivity, MsgEntity msgEntity, ConversationEntity conversationEntity, List<MsgEntity> msgEntityList, int position) {
        super.showMessage(chatActivity, msgEntity, conversationEntity, msgEntityList, position);
        if (isServerMsg() && msgEntity != null &&
                MessageUtils.checkMsgListParams(msgEntityList, position)) {
            bindData(msgEntity);
        }
    }

    /**
     * A null list leaves the current tags in place. Otherwise the tags are rebuilt, and each tap
     * sends that button's event and text to handleEvent.
     */
    private void handleBtnList(List<Template2MsgEntity.BtnObj> btnObjList) {
        if (btnObjList != null) {
            tagView.clear();
            tagView.addItemList(btnObjList);
            tagView.setOnItemClickListener(new CustomTagView.OnItemClickListener() {
                @Override
                public void onItemClick(Template2MsgEntity.BtnObj btnObj) {
                    handleEvent(btnObj.getEvent(),btnObj.getText());
                }
            });
        }
    }

    /**
     * Robot icon used as the default header image for these cards.
     */
    @Override
    protected int getDefaultHeaderRes() {
        return R.drawable.ic_conversation_robot;
    }

    /**
     * Forwards to the presenter only when both the event and mPresenter exist, so a button without
     * an event does nothing.
     */
    private void handleEvent(Template2MsgEntity.EventObj eventObj,String str){
        if (eventObj != null && mPresenter != null) {
            mPresenter.doRobotClickEvent(eventObj,str);
        }
    }

    @Override
    public int[] getMenuItems() {
        return new int[0];
    }
}
