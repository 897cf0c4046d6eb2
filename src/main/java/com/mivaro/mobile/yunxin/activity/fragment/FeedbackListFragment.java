/*
 * Shows the user's submitted feedback records in a RecyclerView, filtered by a status the caller
 * sets through setFeedbackStatus before the view is created. onCreateView binds the views and
 * picks the empty-state text for that status. When an activity was supplied, it then requests the
 * list through FeedbackListProcessor and mHandler, using the stored login id and the status value.
 * handleMessage hands a non-empty result to the adapter or shows the empty layout. The adapter
 * calls back previewImage and previewVideo, and the two empty-state buttons either close the host
 * activity or open the host's main screen.
 */
package com.mivaro.mobile.yunxin.activity.fragment;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.activity.adapter.FeedbackListAdapter;
import com.mivaro.mobile.yunxin.base.PreviewUtils;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.base.YunxinBaseFragment;
import com.mivaro.mobile.yunxin.ui.bean.feedback.FeedbackListEntity;
import com.mivaro.mobile.yunxin.ui.database.DataBaseManager;
import com.mivaro.mobile.yunxin.ui.network.logical.FeedbackListProcessor;

import java.util.ArrayList;

public class FeedbackListFragment extends YunxinBaseFragment implements View.OnClickListener, FeedbackListAdapter.OnOperateListener {
    private static final String TAG = "FeedbackListFragment";
    public enum FeedbackStatusType {
        /**
         * Each constant carries the status code sent with the list request; ALL is -1.
         */
        ALL(-1), FINISH(0), ACCEPT(1);

        private int value;

        FeedbackStatusType(int value) {
            this.value = value;
        }

        /**
         * Scans the constants for a matching code: value(1) gives ACCEPT and value(0) gives
         * FINISH, while an unmatched code such as 7 falls back to ALL.
         */
        public static FeedbackStatusType value(int state) {
            for (FeedbackStatusType type : FeedbackStatusType.values()) {
                if (state == type.value) {
                    return type;
                }
            }
            return ALL;
        }
    }
    /**
     * Read when the view is created, both for the empty-state text and for the request, so
     * setFeedbackStatus must be called before onCreateView to take effect.
     */
    private FeedbackStatusType mFeedbackStatus = FeedbackStatusType.ALL;
    private RecyclerView mFeedbackList;
    private LinearLayout mEmptyLayout;
    private TextView mFeedbackEmptyDes;
    private FeedbackListAdapter mAdapter;
    private MyHandler mHandler = new MyHandler(this);
    private TextView mGoSubmit;
    private TextView mGoHome;

    public FeedbackListFragment() {
    }

    public FeedbackListFragment(SuningBaseActivity activity) {
        super(activity);
        mActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.yx_fragment_my_feedback, container, false);
        if (mActivity == null) {
            SuningLog.i(TAG, "mActivity is null");
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
        // Without an activity the host is finished above, but the views are still bound here; only
        // the request below is skipped.
        initView(root);
        if (mActivity != null) {
            requestFeedbackList();
        }
        return root;
    }

    private void initView(View root) {
        mEmptyLayout = (LinearLayout) root.findViewById(R.id.empty_layout);
        mFeedbackEmptyDes = (TextView) root.findViewById(R.id.feedback_empty_des);
        switch (mFeedbackStatus) {
            case ALL:
                mFeedbackEmptyDes.setText(R.string.feedback_no_submit);
                break;
            case FINISH:
                mFeedbackEmptyDes.setText(R.string.feedback_no_finish);
                break;
            case ACCEPT:
                mFeedbackEmptyDes.setText(R.string.feedback_no_accept);
                break;
        }
        mGoSubmit = (TextView) root.findViewById(R.id.go_submit);
        mGoHome = (TextView) root.findViewById(R.id.go_home);
        mGoSubmit.setOnClickListener(this);
        mGoHome.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // setFlags above replaced every paint flag with underline alone, so anti-aliasing has to
        // be set again here.
        mGoHome.getPaint().setAntiAlias(true);
        mGoHome.setOnClickListener(this);
        mFeedbackList = (RecyclerView) root.findViewById(R.id.feedback_list);
        mFeedbackList.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        mAdapter = new FeedbackListAdapter();
        mAdapter.setOnOperateListener(this);
        mFeedbackList.setAdapter(mAdapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches this fragment from the adapter so preview callbacks stop reaching it once its
        // view is gone.
        mAdapter.setOnOperateListener(null);
    }

    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Ignores replies that arrive after the host activity is gone or finishing.
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        switch (msg.what) {
            case 458866:
                FeedbackListEntity feedbackListEntity = (FeedbackListEntity) msg.obj;
                // Only a result with at least one record reaches the adapter; a null result, null
                // data or an empty list shows the empty layout instead.
                if (feedbackListEntity != null && feedbackListEntity.getResData() != null && feedbackListEntity.getResData().size() > 0) {
                    mAdapter.setData(feedbackListEntity.getResData());
                    mAdapter.notifyDataSetChanged();
                } else {
                    mEmptyLayout.setVisibility(View.VISIBLE);
                }
                break;
        }
    }


    @Override
    public void previewImage(ArrayList<String> pictures, int currentIndex) {
        PreviewUtils.previewImage(mActivity, pictures, currentIndex);
    }

    @Override
    public void previewVideo(String video) {
        // Starts the video preview only while the host activity is not finishing and isMyResumed
        // reports it as resumed.
        if (mActivity != null && !mActivity.isFinishing() && mActivity.isMyResumed()) {
            PreviewUtils.previewVideo(mActivity, video);
        }
    }

    @Override
    public String getPagerStatistics() {
        return null;
    }

    @Override
    public String getStatisticsTitle() {
        return null;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.go_submit == id) {
            // The submit button closes the host activity rather than opening a form from this
            // fragment.
            mActivity.finish();
        } else if (R.id.go_home == id) {
            enterHome();
        }
    }

    private void enterHome() {
        Intent intent = new Intent();
        // Explicit intent naming the host's main activity by package and class name, started
        // through the activity's startPluginActivity.
        intent.setClassName("com.mivaro.mobile.ebuy", "com.mivaro.mobile.ebuy.host.MainActivity");
        mActivity.startPluginActivity(intent);
    }

    private void requestFeedbackList() {
        String custNum = DataBaseManager.getLoginId(mActivity);
        // Without a stored login id no request is sent, so handleMessage is never reached and
        // nothing here changes the list or the empty layout.
        if (TextUtils.isEmpty(custNum)) {
            return;
        }
        FeedbackListProcessor proc = new FeedbackListProcessor(mActivity, mHandler);
        // Sends the code held by mFeedbackStatus, for example -1 when the status is ALL.
        proc.request(custNum, mFeedbackStatus.value);
    }

    public void setFeedbackStatus(FeedbackStatusType feedbackStatus) {
        mFeedbackStatus = feedbackStatus;
    }
}
