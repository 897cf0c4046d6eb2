/*
 * Lets the user choose one of two fixed reasons for chasing a delivery and submits the choice
 * through RushDeliverProcessor. setData supplies the robot message whose urge-logistics object is
 * posted and clears any earlier choice. The adapter callback records the picked reason's code, and
 * submit posts it with the logged-in member id. On success the dialog closes; on failure it stays
 * open and shows the returned text. A robot reply arrives as a Dialog, which is wrapped in a
 * Template2MsgEntity, serialized with Gson and passed to SendMsgListener before the dialog closes.
 */
package com.mivaro.mobile.yunxin.ui.helper.aftersale;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.activity.adapter.AlterationCauseAdapter;
import com.mivaro.mobile.yunxin.ui.bean.Template2MsgEntity;
import com.mivaro.mobile.yunxin.ui.database.DataBaseManager;
import com.mivaro.mobile.yunxin.ui.helper.BaseDialogHelper;
import com.mivaro.mobile.yunxin.ui.network.logical.RushDeliverProcessor;

import java.util.ArrayList;
import java.util.List;

public class RushDeliverCauseDialogHelper extends BaseDialogHelper {

    private static final String TAG = "RushDeliverCauseDialogHelper";
    private ImageView closeIv;
    private View contentView;

    /**
     * The two reason codes; submit maps serviceCode1 to type "1" and any other code to "2".
     */
    private final String serviceCode1 = "36-3603-360304-36030404";
    private final String serviceCode2 = "36-3603-360304-36030403";
    /**
     * Descriptions for the two reasons, paired with the codes in the same order.
     */
    private final String consultCategory1 = "确认具体送货时间";
    private final String consultCategory2 = "联系不上送货小哥";

    private Template2MsgEntity mRobotMsg;
    private Button mCommitBtn;
    private List<Template2MsgEntity.EventCardObj.ReturnReasonsBean> mOrderList = new ArrayList<>();
    private RecyclerView causeRecyclerView;
    private AlterationCauseAdapter causeAdapter;
    private RushDeliverProcessor mRushDeliverProcessor;
    /**
     * Empty means no reason has been picked; submit then asks the user to pick one.
     */
    private String currentServiceCode = "";
    private SendMsgListener mSendMsgListener;
    /**
     * Read once at construction; if empty, submit does nothing.
     */
    private String mMemberId;

    public interface SendMsgListener {
        void sendMsg(String msgContent);
    }

    /**
     * Field initializers, including mOrderList, run after the super call and before this body, so
     * initListData adds to a fresh list. It runs before initView so the adapter is built with both
     * reasons already in place.
     */
    public RushDeliverCauseDialogHelper(Activity context, SendMsgListener sendMsgListener) {
        super(context);
        mMemberId = DataBaseManager.getLoginId(context);
        mSendMsgListener = sendMsgListener;
        initListData();
        initNet();
        initView();
    }

    private void initNet() {
        mRushDeliverProcessor = new RushDeliverProcessor(mThat, new RushDeliverProcessor.RushDeliverBack() {
            @Override
            public void success(String msg) {
                closeDialog();
            }

            @Override
            public void failure(String msg) {
                // The dialog stays open, so the user can submit again with the same choice.
                showToast(msg);
            }

            @Override
            public void sendRobotMsg(Template2MsgEntity.Dialog dialog) {
                if (mSendMsgListener != null) {
                    try {
                        Template2MsgEntity t2 = new Template2MsgEntity();
                        t2.setDialog(dialog);
                        Gson gson = new Gson();
                        String content = gson.toJson(t2, Template2MsgEntity.class);
                        // 发送消息
                        mSendMsgListener.sendMsg(content);
                    } catch (Exception e) {
                        SuningLog.i(TAG, "sendRobotMsg Exception");
                    }
                }
                closeDialog();
            }
        });
    }

    /**
     * Builds the two entries from the constant code and description pairs; their order is the list
     * order handed to the adapter.
     */
    private void initListData() {
        Template2MsgEntity.EventCardObj.ReturnReasonsBean obj = new Template2MsgEntity.EventCardObj.ReturnReasonsBean();
        obj.setRetReasonCode(serviceCode1);
        obj.setReturnDesc(consultCategory1);
        mOrderList.add(obj);

        Template2MsgEntity.EventCardObj.ReturnReasonsBean obj1 = new Template2MsgEntity.EventCardObj.ReturnReasonsBean();
        obj1.setRetReasonCode(serviceCode2);
        obj1.setReturnDesc(consultCategory2);
        mOrderList.add(obj1);
    }

    @Override
    public View setContentView() {
        contentView = LayoutInflater.from(mThat).inflate(R.layout.dialog_rush_deliver_cause, null);
        return contentView;
    }

    public void initView() {
        if (contentView == null) {
            return;
        }
        closeIv = (ImageView) contentView.findViewById(R.id.close);
        closeIv.setOnClickListener(closeListener);
        mCommitBtn = (Button) contentView.findViewById(R.id.commit_btn);
        mCommitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });

        causeRecyclerView = (RecyclerView) contentView.findViewById(R.id.cause_recycler_view);
        LinearLayoutManager manager = new LinearLayoutManager(mThat);
        manager.setOrientation(RecyclerView.VERTICAL);
        causeRecyclerView.setLayoutManager(manager);
        causeAdapter = new AlterationCauseAdapter(mThat, mOrderList, new AlterationCauseAdapter.CallBackListener() {
            @Override
            public void checkCause(Template2MsgEntity.EventCardObj.ReturnReasonsBean bean) {
                // A null bean leaves the previous choice in place.
                if (bean != null)
                    currentServiceCode = bean.getRetReasonCode();
            }
        });
        causeRecyclerView.setAdapter(causeAdapter);
    }

    /**
     * Ignores the tap without feedback until setData has provided a message with an urge-logistics
     * object and a member id is known; only then does a missing reason produce a toast. Example:
     * picking the second reason sets currentServiceCode to serviceCode2, so the type argument is
     * "2".
     */
    private void submit() {
        if (mRushDeliverProcessor == null || TextUtils.isEmpty(mMemberId) || mRobotMsg == null || mRobotMsg.getDialog() == null || mRobotMsg.getDialog().getUrgeLogisticObj() == null)
            return;
        if (TextUtils.isEmpty(currentServiceCode)) {
            showToast("请选择您的催送货原因");
        } else {
            mRushDeliverProcessor.post(mMemberId, currentServiceCode, serviceCode1.equals(currentServiceCode) ? "1" : "2", mRobotMsg.getDialog().getUrgeLogisticObj());
        }
    }

    View.OnClickListener closeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            closeDialog();
        }
    };

    /**
     * Call before showing. It replaces the message to submit and clears both the adapter selection
     * and the stored code, so a reused dialog starts with no reason chosen.
     */
    public void setData(Template2MsgEntity msgContentBean) {
        mRobotMsg = msgContentBean;
        resetCurrentCause();
    }

    public void resetCurrentCause() {
        if (causeAdapter != null) {
            causeAdapter.resetCurrentCause();
        }
        currentServiceCode = "";
    }
}
