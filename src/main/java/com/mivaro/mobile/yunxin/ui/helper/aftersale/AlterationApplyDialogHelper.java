/*
 * Shows a return-application dialog for one chat message: showView decodes the message content
 * into a template card, fills in product, refund amount, quantity and refund method from its event
 * card, and opens the dialog. The user picks a reason in a nested AlterationCauseDialogHelper,
 * whose choice is written back into retReasonCode and returnDesc. commit then builds an
 * AlterationApplyParm and hands it to SubmitAlterationApplyProcessor behind a loading overlay that
 * blocks touches. Either outcome sends a receipt string through SendMsgListener, and closeView
 * clears the chosen reason so every opening starts without one.
 */
package com.mivaro.mobile.yunxin.ui.helper.aftersale;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.Template2MsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.YXUserInfo;
import com.mivaro.mobile.yunxin.ui.bean.robot.AlterationApplyParm;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.helper.BaseDialogHelper;
import com.mivaro.mobile.yunxin.ui.network.logical.SubmitAlterationApplyProcessor;
import com.mivaro.mobile.yunxin.ui.service.helper.Template2MsgHelper;
import com.mivaro.mobile.yunxin.ui.view.common.LoadingView;
import com.mivaro.mobile.yunxin.ui.view.template.ProductItemView;

public class AlterationApplyDialogHelper extends BaseDialogHelper implements View.OnClickListener {

    protected static final String TAG = "AlterationApplyDialogHelper";
    private RelativeLayout refundProductCauseLayout;
    private AlterationCauseDialogHelper causeDialogHelper;
    /**
     * Message passed to the latest showView; its msg id goes into the submitted parameters.
     */
    private MsgEntity mEntity;
    /**
     * Decoded from mEntity's content in showView; isDataNull checks it, its dialog and its event
     * card before any use.
     */
    private Template2MsgEntity msgContentBean;
    /**
     * Assigned by setContentView. initView reads it right after the super call, so a field
     * initializer here would overwrite it with null, because Java runs initializers after that
     * call returns.
     */
    private View contentView;
    private ProductItemView productView;
    private TextView refundProductNumTV;
    private TextView refundProductPriceTV;
    private TextView refundProductPriceDotTV;
    private TextView refundProductPriceYTV;
    private TextView refundProductMethodTV;
    private TextView refundProductCauseTV;
    private ImageView closeIv;

    //退货原因code
    private String retReasonCode = "";
    //退货原因描述
    private String returnDesc = "";
    private Button commitBtn;
    /**
     * May be null; every callback checks it before use.
     */
    private SendMsgListener onSendMsgListener;
    private View mLoadView;
    private LoadingView yxViewLoading;


    /**
     * senApplySuccessMsg receives the message returned by a successful submit. sendApplyReceipt
     * receives the receipt content built by Template2MsgHelper, for both success and failure.
     */
    public interface SendMsgListener {
        void senApplySuccessMsg(String msg);

        void sendApplyReceipt(String msg);
    }


    /**
     * initView runs here rather than in showView, so views and click listeners are bound once per
     * helper and reused for every message.
     */
    public AlterationApplyDialogHelper(Activity context, SendMsgListener onSendMsgListener) {
        super(context);

        this.onSendMsgListener = onSendMsgListener;
        initView();
    }

    @Override
    public View setContentView() {
        contentView = LayoutInflater.from(mThat).inflate(R.layout.dialog_alteration_apply, null);
        return contentView;
    }

    /**
     * Drops the cached cause dialog so its reason list is rebuilt from the new card, and wipes any
     * reason chosen for the previous message. msg must not be null, because its content is read
     * before any check.
     */
    public void showView(MsgEntity msg) {
        this.mEntity = msg;
        causeDialogHelper = null;
        retReasonCode = "";
        returnDesc = "";
        refundProductCauseTV.setText(null);
        msgContentBean = Template2MsgHelper.decodeTemplateFromJsonStr(msg.getMsgContent());
        refreshView();
        showDialog();
    }

    /**
     * Called from the constructor; contentView must already be inflated, or the first findViewById
     * throws.
     */
    public void initView() {
        productView = (ProductItemView) contentView.findViewById(R.id.product_view);
        refundProductNumTV = (TextView) contentView.findViewById(R.id.refund_product_num);
        refundProductPriceTV = (TextView) contentView.findViewById(R.id.refund_product_price);
        refundProductPriceDotTV = (TextView) contentView.findViewById(R.id.refund_product_price_dot);
        refundProductPriceYTV = (TextView) contentView.findViewById(R.id.refund_product_price_y);
        refundProductMethodTV = (TextView) contentView.findViewById(R.id.refund_product_method);
        refundProductCauseTV = (TextView) contentView.findViewById(R.id.refund_product_cause);

        closeIv = (ImageView) contentView.findViewById(R.id.close);
        closeIv.setOnClickListener(this);
        refundProductCauseLayout = (RelativeLayout) contentView.findViewById(R.id.refund_product_cause_layout);
        refundProductCauseLayout.setOnClickListener(this);
        commitBtn = (Button) contentView.findViewById(R.id.commit_btn);
        commitBtn.setOnClickListener(this);

        yxViewLoading = (LoadingView) contentView.findViewById(R.id.yx_view_loading);
        mLoadView = (RelativeLayout) contentView.findViewById(R.id.loading_layout);
        //屏蔽loading层下面的点击和滑动
        mLoadView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        //默认底层loading不显示
        mLoadView.setVisibility(View.GONE);
    }


    /**
     * Calls yxViewLoading.show only when the overlay is not already shown, so repeated calls do
     * not call it again.
     */
    private void showLoading() {
        if (mLoadView == null || yxViewLoading == null) {
            return;
        }
        if (!mLoadView.isShown()) {
            mLoadView.setVisibility(View.VISIBLE);
            yxViewLoading.show();
        }
    }

    /**
     * Both submit callbacks run this first, before their toast and before the dialog closes.
     */
    private void hideLoading() {
        if (mLoadView == null) {
            return;
        }
        mLoadView.setVisibility(View.GONE);
    }


    /**
     * Fills the static part of the form from the event card. When isDataNull reports missing data
     * it returns at once and leaves the previous values on screen.
     */
    private void refreshView() {
        if (isDataNull()) {
            return;
        }
        Template2MsgEntity.EventCardObj bean = msgContentBean.getDialog().getEventCardObj();
        productView.setData(bean);
        String price = bean.getReturnAmount();
        if (TextUtils.isEmpty(price)) {
            refundProductPriceYTV.setText("");
        } else {
            // Splits on a literal dot, which the regex needs escaped. "129.5" gives ["129", "5"],
            // shown as 129 and .5; "129" gives one part, so a fixed .00 is shown.
            String[] strs = price.split("\\.");
            refundProductPriceTV.setText(strs[0]);
            if (strs.length == 1) {
                refundProductPriceDotTV.setText(".00");
            } else {
                refundProductPriceDotTV.setText("." + strs[1]);
            }
        }
        // Drops any fractional part and prefixes x: "2.0" becomes x2, and a null or empty quantity
        // shows just x.
        String quantity = bean.getQuantity();
        if (TextUtils.isEmpty(quantity)) {
            quantity = "";
        } else if (quantity.contains(".")) {
            quantity = quantity.substring(0, quantity.indexOf("."));
        }
        quantity = "x" + quantity;
        refundProductNumTV.setText(quantity);
        refundProductMethodTV.setText(bean.getRefundFlagDesc());
    }

    /**
     * Opens the reason picker. Choosing a reason stores its code and description here, while the
     * picker's close button also closes this dialog through closeView.
     */
    private void showCauseDialog() {
        if (isDataNull()) {
            return;
        }
        // Built with the reasons of the card current at that moment, and reused on later
        // openings until another message is shown.
        if (causeDialogHelper == null) {
            causeDialogHelper = new AlterationCauseDialogHelper(mThat, msgContentBean.getDialog().getEventCardObj().getReturnReasons(), new AlterationCauseDialogHelper.CallBackListener() {
                @Override
                public void checkCause(Template2MsgEntity.EventCardObj.ReturnReasonsBean bean) {
                    retReasonCode = bean.getRetReasonCode();
                    returnDesc = bean.getReturnDesc();
                    refundProductCauseTV.setText(bean.getReturnDesc());
                }

                @Override
                public void close() {
                    closeView();
                }
            });
        }
        causeDialogHelper.showDialog();
    }


    /**
     * The three views registered in initView are told apart by id; other ids are ignored.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.close) {
            closeView();
        } else if (id == R.id.refund_product_cause_layout) {
            showCauseDialog();
        } else if (id == R.id.commit_btn) {
            commit();
        }
    }

    /**
     * Submits only once a reason with both a code and a description is set. A missing user info
     * aborts with no message to the user.
     */
    private void commit() {
        if (isDataNull()) {
            return;
        }
        if (TextUtils.isEmpty(returnDesc) || TextUtils.isEmpty(retReasonCode)) {
            showToast("请选择您的退货原因!");
            return;
        }

        YXUserInfo bean = YunxinChatConfig.getInstance(mThat).getUserInfo();
        if (bean == null) {
            return;
        }
        Template2MsgEntity.EventCardObj eventCard = msgContentBean.getDialog().getEventCardObj();
        // Quantity and amount are sent as the raw card strings, not the trimmed values that
        // refreshView displays.
        AlterationApplyParm mParm = new AlterationApplyParm(eventCard.getOmsOrderId(), eventCard.getOmsOrderItemId(), mEntity.getMsgId(), bean.custNum, eventCard.getQuantity(),
                eventCard.getReturnAmount(), retReasonCode, returnDesc);
        post(mParm);
    }

    /**
     * Shows the overlay before posting. Both callbacks hide it, send a receipt and close the
     * dialog, so after a failure the user must open the dialog from the card again.
     */
    private void post(AlterationApplyParm parm) {
        showLoading();
        SubmitAlterationApplyProcessor mSubmitAlterationApplyProcessor = new SubmitAlterationApplyProcessor(mThat, msgContentBean, parm, new SubmitAlterationApplyProcessor.ApplyProcessorBack() {
            @Override
            public void success(String msg, String omsOrderItemId, String custNum, String omsOrderId) {
                hideLoading();
                showToast("提交成功");
                //发送回执
                sendRobotReceiptMsgContent(true, omsOrderItemId, custNum, omsOrderId);
                if (onSendMsgListener != null) {
                    onSendMsgListener.senApplySuccessMsg(msg);
                }
                closeView();
            }

            @Override
            public void error(String omsOrderItemId, String custNum, String omsOrderId) {
                hideLoading();
                showToast("提交失败");
                //发送回执
                sendRobotReceiptMsgContent(false, omsOrderItemId, custNum, omsOrderId);
                closeView();
            }
        });
        mSubmitAlterationApplyProcessor.post();
    }

    /**
     * 发送机器人文本回执
     */
    private void sendRobotReceiptMsgContent(boolean isSuccess, String omsOrderItemId, String custNum, String omsOrderId) {
        if (onSendMsgListener != null) {
            String msg = Template2MsgHelper.createRefundRobotReceiptMsgContent(isSuccess, omsOrderItemId, custNum, omsOrderId);
            SuningLog.i(TAG, msg);
            onSendMsgListener.sendApplyReceipt(msg);

        }
    }

    /**
     * Resets the picker's selected row as well as the stored code and description, so reopening
     * for the same message shows no reason chosen.
     */
    private void closeView() {
        closeDialog();
        if (causeDialogHelper != null) {
            causeDialogHelper.resetCurrentCause();
        }
        retReasonCode = "";
        returnDesc = "";
        refundProductCauseTV.setText(null);
    }

    /**
     * Covers every link from the view to the event card that refreshView, showCauseDialog and
     * commit dereference.
     */
    private boolean isDataNull() {
        if (contentView == null || mEntity == null || msgContentBean == null || msgContentBean.getDialog() == null || msgContentBean.getDialog().getEventCardObj() == null) {
            return true;
        }
        return false;
    }
}
