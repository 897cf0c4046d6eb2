/*
 * Shows one floor's subscription details and a do-not-disturb switch for it, picked by the floorId
 * intent extra. onCreate binds the views, then initData queries the floor's info. When that info
 * arrives, it fills the header and asks for the current switch state of the floor's category code.
 * That state query and later toggles both report back to mHandler by message code; the handler
 * hides the inline loading view and redraws the switch or reverts isDisturb. isDisturb flips on
 * each tap before any reply and flips back when the handler receives 458840. A null floor result
 * shows a toast and closes the page a second later.
 */
package com.mivaro.mobile.yunxin.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.depend.impl.YunXinDepend;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.CategorySwitchEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgBlockEntity;
import com.mivaro.mobile.yunxin.ui.network.logical.ConfigPushProcessor;
import com.mivaro.mobile.yunxin.ui.network.logical.GetCategoryDirSwitchProcessor;
import com.mivaro.mobile.yunxin.ui.network.logical.QueryFloorMsgProcessor;
import com.mivaro.mobile.yunxin.ui.service.im.manager.ConnectionManager;
import com.mivaro.mobile.yunxin.ui.utils.common.NetworkUtil;
import com.mivaro.mobile.yunxin.ui.view.common.image.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class MsgDisturbActivity extends SuningBaseActivity implements View.OnClickListener {

    private static final String TAG = "MsgDisturbActivity";

    private Context mContext;
    private SuningBaseActivity mActivity;
    private LinearLayout mBackBtn;

    private String mFloorId;// 楼层ID

    private RoundImageView mSubscribeLogoIv;// 订阅图标
    private TextView mSubscribeNameTv;// 订阅名称
    private TextView mSubscribeProfieTv;// 订阅描述
    private RelativeLayout mDisturbSwitchRL;// 消息免打扰Layout
    private ImageView mDisturbSwitchIV;// 消息免打扰开关
    private MsgBlockEntity mMsgBlockInfo;// 状态信息
    private boolean isDisturb;// true代表状态是免打扰，false代表正常状态

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SuningLog.i(TAG, "_fun#onCreate");
        mContext = that;
        mActivity = this;
        // The layout must be set before initView, which looks up every view by id. initData runs
        // last because its callback writes into those views.
        setContentView(R.layout.activity_msg_disturb, false);
        initView();
        initData();
    }

    private void initData() {
        // mFloorId is null when the extra is absent, and it is passed to the query unchanged.
        mFloorId = getIntent().getStringExtra("floorId");
        SuningLog.i(TAG, "_fun#getIntentData:mFloorId = " + mFloorId);
        new QueryFloorMsgProcessor(that, new QueryFloorMsgProcessor.OnQueryFloorMsgListener() {
            @Override
            public void onResult(MsgBlockEntity msgBlockEntity) {
                if (msgBlockEntity != null) {
                    // Kept for onClick, which will not toggle until this is set.
                    mMsgBlockInfo = msgBlockEntity;
                    if (mContext != null) {
                        Meteor.with(mContext).loadImage(msgBlockEntity.getBlockImage(), mSubscribeLogoIv, R.drawable.manyi_n);
                    }
                    mSubscribeNameTv.setText(msgBlockEntity.getBlockName());
                    // An empty description hides the text view instead of leaving a blank line.
                    if (TextUtils.isEmpty(msgBlockEntity.getFloorDesc())) {
                        mSubscribeProfieTv.setVisibility(View.GONE);
                    } else {
                        mSubscribeProfieTv.setVisibility(View.VISIBLE);
                        mSubscribeProfieTv.setText(msgBlockEntity.getFloorDesc());
                    }
                    // The loading view stays up until mHandler receives one of the four codes it
                    // handles.
                    displayInnerLoadView();
                    List<CategorySwitchEntity> switchEntityList = new ArrayList<>();
                    CategorySwitchEntity switchEntity = new CategorySwitchEntity();
                    // The literal string "null" counts as a missing category code. For example, a
                    // category code of "null" with a floor code "A1" queries A1. onClick applies
                    // the same rule, so the query and the toggle use the same code.
                    if (TextUtils.isEmpty(msgBlockEntity.getCategoryCode()) || "null".equals(msgBlockEntity.getCategoryCode())) {
                        switchEntity.setCategoryCode(msgBlockEntity.getFloorCode());
                    } else {
                        switchEntity.setCategoryCode(msgBlockEntity.getCategoryCode());
                    }
                    switchEntityList.add(switchEntity);
                    // The request list holds exactly one entry, and the handler reads only index 0
                    // of the reply.
                    new GetCategoryDirSwitchProcessor(that, mHandler).post(ConnectionManager.getInstance().getSessionId(), switchEntityList);
                } else {
                    finishLater();
                }
            }
        }).post(mFloorId);
    }

    /**
     * Receives the replies of both GetCategoryDirSwitchProcessor and ConfigPushProcessor, which
     * are given this handler. It also runs the delayed finish posted by finishLater.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Drops replies that arrive once the activity is finishing, so no view is touched
            // after the user has left.
            if (that != null && !that.isFinishing()) {
                if (589831 == msg.what) {
                    hideInnerLoadView();
                    // Unchecked cast: code 589831 is read as the category switch list. A null or
                    // empty list leaves the switch drawn as it was.
                    List<CategorySwitchEntity> switchEntityList = (List<CategorySwitchEntity>) msg.obj;
                    if (switchEntityList != null && switchEntityList.size() > 0) {
                        boolean switchState = false;
                        CategorySwitchEntity switchEntity = switchEntityList.get(0);
                        switchState = switchEntity.isCategorySwitch();
                        // The switch flag is inverted. categorySwitch true gives isDisturb false
                        // and the off drawable; false gives the open drawable.
                        isDisturb = !switchState;
                        setSwitchStyle(mDisturbSwitchIV, isDisturb);
                    }
                } else if (589832 == msg.what) {
                    hideInnerLoadView();
                } else if (458839 == msg.what) {
                    hideInnerLoadView();
                    // switchCategory already flipped isDisturb, so this only redraws the switch to
                    // match it.
                    setSwitchStyle(mDisturbSwitchIV, isDisturb);
                } else if (458840 == msg.what) {
                    hideInnerLoadView();
                    displayToast("设置失败，请稍后重试");
                    // Undoes the flip made in switchCategory. The switch image was never changed
                    // for that tap, so it already shows the old state.
                    isDisturb = !isDisturb;
                }
            }
        }
    };


    private void initView() {
        mBackBtn = (LinearLayout) mActivity.findViewById(R.id.btn_back);
        mBackBtn.setOnClickListener(this);

        mSubscribeLogoIv = (RoundImageView) mActivity.findViewById(R.id.subscription_logo);
        mSubscribeNameTv = (TextView) mActivity.findViewById(R.id.subscription_name);
        mSubscribeProfieTv = (TextView) mActivity.findViewById(R.id.subscription_desc);
        mDisturbSwitchRL = (RelativeLayout) mActivity.findViewById(R.id.subscription_disturb_switch_rl);
        mDisturbSwitchIV = (ImageView) mActivity.findViewById(R.id.subscription_disturb_switch);
        mDisturbSwitchIV.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        if (v == mDisturbSwitchIV) {
            // The click event is logged even while mMsgBlockInfo is still null and nothing
            // toggles.
            YunXinDepend.getInstance().setCustomEvent("comclick", "pageid$@$modid$@$eleid$@$targeturl", "14320$@$1432001$@$143200100");
            if (mMsgBlockInfo != null) {
                if (!TextUtils.isEmpty(mMsgBlockInfo.getCategoryCode()) && !"null".equals(mMsgBlockInfo.getCategoryCode())) {
                    switchCategory(mMsgBlockInfo.getCategoryCode());
                } else {
                    switchCategory(mMsgBlockInfo.getFloorCode());
                }
            }
        } else if (v == mBackBtn) {
            onBackPressed();
        }
    }

    /* 根据状态显示开关 */
    private void setSwitchStyle(View view, boolean isOpen) {
        if (view != null) {
            // Every redraw also logs an exposure event, including the first display of the state.
            // Callers pass isDisturb as isOpen, so do-not-disturb on shows the open drawable.
            YunXinDepend.getInstance().setCustomEvent("exposure", "pageid$@$modid$@$eleid$@$targeturl", "14320$@$1432001$@$143200100");
            if (isOpen) {
                view.setBackgroundResource(R.drawable.yunxin_switch_open);
            } else {
                view.setBackgroundResource(R.drawable.yunxin_switch_off);
            }
        }
    }


    /* 消息免打扰开关，免打扰时传2，否则传4 */
    private void switchCategory(String categoryCode) {
        // Without a network nothing changes: isDisturb keeps its value and only a toast appears.
        if (NetworkUtil.isNetworkAvailable(that)) {
            displayInnerLoadView();
            isDisturb = !isDisturb;
            // Worked example: with isDisturb false, a tap makes it true and sends 2; the next tap
            // makes it false and sends 4.
            new ConfigPushProcessor(that, mHandler).post(categoryCode, isDisturb ? 2 : 4);
        } else {
            displayToast("网络不可用,请检查网络设置");
        }
    }


    /* 延迟关闭 */
    private void finishLater() {
        if (mActivity != null) {
            mActivity.displayToast("没有找到楼层信息");
        }
        // The toast shows first, then finish runs 1000 ms later through mHandler. A posted
        // Runnable does not pass through handleMessage, so the finishing check there does not
        // apply to it.
        if (mHandler != null) {
            mHandler.postDelayed(new Runnable() {
                public void run() {
                    finish();
                }
            }, 1000);
        }
    }

    @Override
    public String getStatisticsTitle() {
        return "云信消息/消息免打扰";
    }
}
