/*
 * Shows a robot satisfaction evaluation under server-side messages and sends the user's vote.
 * findView caches the evaluation widget and the message body, then showMessage reads the message's
 * robot state and renders the good, bad or default evaluation, or hides it. In the unevaluated
 * state, unless the app code is one of two excluded ones, clicks post the vote through
 * RobotGuidanceProcessor. When the reply carries the expected return code, the view and the
 * message's stored state are both updated. A bad vote may also open a page from the reply's url,
 * either through YunXinDepend or through the presenter, whose callback toasts the returned value
 * and closes the page.
 */
package com.mivaro.mobile.yunxin.ui.view.message;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.ucwv.ui.BusyWebView;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.depend.impl.YunXinConfig;
import com.mivaro.mobile.yunxin.depend.impl.YunXinDepend;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.RobotGuidanceEntity;
import com.mivaro.mobile.yunxin.ui.network.logical.RobotGuidanceProcessor;
import com.mivaro.mobile.yunxin.ui.utils.ViewUtils;
import com.mivaro.mobile.yunxin.ui.view.message.robot.RobotEvaluationView;

import java.util.List;

/**
 * 机器人引导质量评价
 */
public abstract class BaseRobotGuidanceMessageView extends BaseHeaderMessageView {
    private final static String TAG = "BaseRobotGuidanceMessageView";

    /**
     * Values of the message's robot state: showMessage picks the evaluation display from them, and
     * the click handlers write 1 or 2 back after a successful vote.
     */
    public static final int ROBOT_GOOD = 1;

    public static final int ROBOT_BAD = 2;

    public static final int ROBOT_EVALUATE_MSG = 3;

    private RobotEvaluationView robotEvaluateView;
    private LinearLayout msgContent;

    public BaseRobotGuidanceMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void findView() {
        super.findView();
        // findViewById gives null when the layout lacks the id; showMessage skips all evaluation
        // handling when the evaluation view is missing.
        robotEvaluateView = findViewById(R.id.robot_evaluate_view);
        msgContent = findViewById(R.id.msg_content);
    }

    @Override
    protected void showMessage(final SuningBaseActivity activity, final MsgEntity msgEntity, ConversationEntity conversation, List<MsgEntity> messageList, int position) {
        super.showMessage(activity, msgEntity, conversation, messageList, position);

        // Only server-side messages carry the evaluation, so for the others, or on null input, the
        // view keeps only what the super class drew.
        if (!isServerMsg() || robotEvaluateView == null || msgEntity == null || activity == null) {
            return;
        }

        int state = msgEntity.getRobotState();
        // Reserves a minimum height of 82 for the message body up front; the final else branch
        // lowers it to 0 again within this same call.
        ViewUtils.setViewMinimumHeight(activity,msgContent,82);
        if (BaseRobotGuidanceMessageView.ROBOT_GOOD == state) {//解决了
            robotEvaluateView.showGoodEvaluation();
        } else if (BaseRobotGuidanceMessageView.ROBOT_BAD == state) {//未解决
            robotEvaluateView.showBadEvaluation();
        } else if (BaseRobotGuidanceMessageView.ROBOT_EVALUATE_MSG == state) {//未评价
            // For the two excluded app codes the unevaluated state installs no listener, and the
            // evaluation view is not touched.
            if(!"SNLM".equals(YunXinConfig.getInstance().getAppCode()) &&!"XSD".equals(YunXinConfig.getInstance().getAppCode())){
                robotEvaluateView.showDefaultEvaluation();
                // The listener captures this call's msgEntity and activity, so each vote is sent
                // for the message bound here.
                robotEvaluateView.setOnClickListener(new RobotEvaluationView.OnClickListener() {
                    @Override
                    public void onGoodClick() {
                        RobotGuidanceProcessor processor = new RobotGuidanceProcessor(activity);
                        processor.setListener(new RobotGuidanceProcessor.OnRobotGuidanceListener() {
                            @Override
                            public void succeed(RobotGuidanceEntity result) {
                                if (result == null) {
                                    return;
                                }
                                // Debug log of the raw reply; a null reply was already dropped
                                // above without any change to the view.
                                SuningLog.d(TAG, "_fun#onGoodClick:result = " + result.toString());

                                String code = result.getReturnCode();
                                // Only return code 1000 changes anything; any other code, or the
                                // failed callback, leaves the evaluation view and the message
                                // state as they were.
                                if ("1000".equals(code)) {//解决了
                                    robotEvaluateView.showGoodEvaluation();
                                    // Storing the state in the entity makes a later showMessage
                                    // for the same entity take the ROBOT_GOOD branch instead of
                                    // showing the vote buttons.
                                    msgEntity.setRobotState(BaseRobotGuidanceMessageView.ROBOT_GOOD);
                                    String brief = result.getText();
                                    if (brief != null) {
                                        activity.displayToast(brief);
                                    }
                                }
                            }

                            @Override
                            public void failed() {
                                SuningLog.d(TAG, "_fun#onGoodClick:failed");
                            }
                        });
                        // Vote "1" is sent with the message id and the message's from and to
                        // values; the listener set above handles the reply.
                        processor.post(msgEntity.getMsgId(), "1", msgEntity.getFrom(), msgEntity.getTo());
                    }

                    @Override
                    public void onBadClick() {
                        RobotGuidanceProcessor processor = new RobotGuidanceProcessor(activity);
                        processor.setListener(new RobotGuidanceProcessor.OnRobotGuidanceListener() {
                            @Override
                            public void succeed(RobotGuidanceEntity result) {
                                if (result == null) {
                                    return;
                                }
                                SuningLog.d(TAG, "_fun#onBadClick:result = " + result.toString());

                                result.isReturnFlag();
                                String code = result.getReturnCode();

                                // The bad vote counts only with return code 1001, and the state is
                                // stored as ROBOT_BAD just as the good path stores ROBOT_GOOD.
                                if ("1001".equals(code)) {
                                    robotEvaluateView.showBadEvaluation();
                                    msgEntity.setRobotState(BaseRobotGuidanceMessageView.ROBOT_BAD);
                                    String url = result.getUrl();
                                    // For this app code the url goes straight to YunXinDepend;
                                    // otherwise the presenter opens it only when both the
                                    // presenter and the url are non-null.
                                    if ("SNYFB".equals(YunXinConfig.getInstance().getAppCode())) {
                                            YunXinDepend.getInstance().goWebView(url);
                                    }else{
                                         if (mPresenter != null && url != null) {
                                            mPresenter.goWebView(url, new BusyWebView.YunXinCallBack() {
                                                @Override
                                                public void invokeCallBack(Intent intent) {
                                                    if (intent != null) {
                                                        // type and id default to 0 and are only logged;
                                                        // value becomes the toast text before the presenter
                                                        // closes the page.
                                                        int type = intent.getIntExtra("type", 0);
                                                        int id = intent.getIntExtra("id", 0);
                                                        String value = intent.getStringExtra("value");
                                                        SuningLog.d(TAG, "type=" + type + ",id=" + id + ",value=" + value);
                                                        if (mPresenter != null) {
                                                            mPresenter.displayToast(value);
                                                            mPresenter.closeWebView();
                                                        }
                                                    }
                                                }
                                            });
                                        }
                                    }

                                }
                            }

                            @Override
                            public void failed() {
                                SuningLog.d(TAG, "_fun#onBadClick:failed");
                            }
                        });
                        // Same request as the good vote, but with "2" as the vote.
                        processor.post(msgEntity.getMsgId(), "2", msgEntity.getFrom(), msgEntity.getTo());
                    }
                });
            }

        } else {
            // Any state other than 1, 2 or 3, for example 0, drops the reserved height back to 0
            // and hides the evaluation area.
            ViewUtils.setViewMinimumHeight(activity,msgContent,0);
            robotEvaluateView.unShowEvaluation();
        }
    }

}
