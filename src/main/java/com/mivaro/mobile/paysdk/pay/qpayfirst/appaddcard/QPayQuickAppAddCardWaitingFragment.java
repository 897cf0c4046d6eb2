/*
 * Waiting screen shown over the host activity while a card is added in an external page. Its
 * continue button records a click event and reports onAbort to the listener that
 * QPayQuickAppAddCardManager installs. It then hands a back press to the host activity. Page views
 * are reported to analytics on resume and pause.
 */
package com.mivaro.mobile.paysdk.pay.qpayfirst.appaddcard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.mobile.paysdk.kernel.utils.AnalyticsHelper;
import com.mivaro.mobile.paysdk.kernel.utils.EpaLog;
import com.mivaro.mobile.paysdk.pay.R;
import com.mivaro.mobile.paysdk.pay.common.BaseFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * <pre>
 *     desc   : 添卡-等待页面
 * </pre>
 */
public class QPayQuickAppAddCardWaitingFragment extends BaseFragment {
    //标识图片
    private ImageView markImage;
    //提示tips内容
    private TextView tipsText;
    //继续按钮
    private Button continueButton;
    //监听器
    private AppAddCardWaitingAbortListener abortListener;

    //统计信息
    private Map<String, String> buildPageInfo() {
        Map<String, String> statisticsInfo = new HashMap<>();
        statisticsInfo.put("pageid", "JR010101004100090004");
        statisticsInfo.put("pageName", "SDK收银台-添卡-等待页");
        return statisticsInfo;
    }

    //统计信息
    private Map<String, String> buildClickPageInfo(boolean isCancel) {
        // Builds a new map on each call. isCancel chooses between two element ids, and the
        // continue button passes false.
        Map<String, String> statisticsInfo = new HashMap<>();
        statisticsInfo.put("pageid", "JR010101003100090008");
        statisticsInfo.put("modid", "div20200211175702353");
        if (isCancel) {
            statisticsInfo.put("eleid", "pit20200211175806249");
        } else {
            statisticsInfo.put("eleid", "pit20200211175835392");
        }
        return statisticsInfo;
    }

    /**
     * The manager sets this right after creating the fragment and before adding it.
     */
    public void setAbortListener(AppAddCardWaitingAbortListener listener) {
        this.abortListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.paysdk_fragment_app_addcard_waiting, container, false);
        interceptClicks(view);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        markImage = (ImageView) view.findViewById(R.id.app_addcard_mark);
        tipsText = (TextView) view.findViewById(R.id.app_addcard_tips);
        // All three ids must exist in the inflated layout, or setOnClickListener fails on a null
        // button.
        continueButton = (Button) view.findViewById(R.id.app_addcard_continue);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EpaLog.error("QPayQuickAppAddCardWaitingFragment", "appAddCardWaitingAbortListener:appAddCardContinue---appAddCardWaitingAbortListener:" + abortListener);
                //统计信息
                AnalyticsHelper.initStatistics(buildClickPageInfo(false));
                // The listener is told first, so the manager clears its own listener before the
                // back press. A null listener skips straight to the back press.
                if (abortListener != null)
                    abortListener.onAbort();
                // getActivity() is non-null here only while the fragment is attached.
                getActivity().onBackPressed();
            }
        });
    }

    /**
     * Carries only the abort outcome, because success is reported through
     * QPayQuickAppAddCardManager.appAddCardSuccess.
     */
    public interface AppAddCardWaitingAbortListener {
        void onAbort();
    }

    @Override
    public void onPause() {
        //统计信息
        AnalyticsHelper.trackFragmentPageDetail(this, buildPageInfo());
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        //统计信息
        AnalyticsHelper.trackFragmentPage(this, buildPageInfo());
    }
}
