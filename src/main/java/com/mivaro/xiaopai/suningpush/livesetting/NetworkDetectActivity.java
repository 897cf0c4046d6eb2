/*
 * Runs an upload-speed check for live streaming. Tapping the center circle fetches a pre-push URL
 * for the platform chosen earlier and hands it to the bandwidth analyser. The analyser's result
 * event then recolours the circle and sets the status and tip text. The analyser is built once in
 * initData with the detection time, so initData must run before a detection can start. A failed or
 * empty URL fetch shows a toast and restores the start state, and that is the only path here that
 * makes the circle clickable again.
 */
package com.mivaro.xiaopai.suningpush.livesetting;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selterel.base.androidcomponent.base.BaseActivity;
import com.selterel.coreviews.dialog.ToastUtil;
import com.selterel.sn_stream.SuningBandwidthAnalysis;
import com.selterel.sn_stream.tEvent;
import com.selterel.tga.data.DataCache;
import com.selterel.tga.res.UnUseResControlOwner;
import com.selterel.utils.click.ClickUtil;
import com.mivaro.xiaopai.suningpush.R;
import com.mivaro.xiaopai.suningpush.livesetting.service.usecase.GetPrePushUrlUseCase;
import com.mivaro.xiaopai.suningpush.livesetting.view.NetworkDetectCircle;

import org.json.JSONObject;

/**
 * 网络检测页面
 */
public class NetworkDetectActivity extends BaseActivity {
    private NetworkDetectCircle ndcCircle;
    private TextView tvNetworkStatus;
    private TextView tvTips;
    private TextView tvCircleText;
    private RelativeLayout rlCenterCircle;
    // 网络检测时间
    private int networkDetectTime = 5;
    // 推流线路类型
    // 720P 推流线路
    private static final int PRE_PUSH_URL_VIDEO_QUALITY_720P = 0;
    // 540P 推流线路
    private static final int PRE_PUSH_URL_VIDEO_QUALITY_540P = 1;
    // 320P 推流线路
    private static final int PRE_PUSH_URL_VIDEO_QUALITY_320P = 2;
    /**
     * Built in initData with networkDetectTime as its test length. startDetect skips the upload
     * test while this is still null.
     */
    SuningBandwidthAnalysis mSuningBandwidthAnalysis;

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        ndcCircle = findViewById(R.id.ndc_circle);
        tvNetworkStatus = findViewById(R.id.tv_network_status);
        tvTips = findViewById(R.id.tv_tips);
        tvCircleText = findViewById(R.id.tv_circle_text);
        rlCenterCircle = findViewById(R.id.rl_center_circle);
        // Starts in the not-started colours, and onFail restores this same pair.
        ndcCircle.setGradientColor(R.color.network_detect_no_start_start, R.color.network_detect_no_start_end, true);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The handler's result event is the only way a finished test reaches the UI, through
        // changeDetectStatus.
        mSuningBandwidthAnalysis = new SuningBandwidthAnalysis(new BandwidthAnalysisEventHandler(), getBaseContext(), networkDetectTime);
    }

    @Override
    public void initListener() {
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that the click guard flags within the 500 ms window are dropped, so a
                // double tap closes the page only once.
                if (ClickUtil.isFastClick(500)) {
                    return;
                }
                finish();
            }
        });

        rlCenterCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtil.isFastClick(500)) {
                    return;
                }
                // Disabled for the whole detection so that a second tap cannot start a parallel
                // request. Only onFail turns it back on, and after a result the circle stays
                // unclickable.
                rlCenterCircle.setClickable(false);
                ndcCircle.startDetectAnimation(0, ndcCircle.getHeight());
                tvCircleText.setText("检测中…");
                tvNetworkStatus.setText(R.string.live_network_detect_status_detecting);
                tvTips.setText(R.string.live_network_detect_tip_detecting);
                GetPrePushUrlUseCase getPrePushUrlUseCase = new GetPrePushUrlUseCase(new UnUseResControlOwner());
                GetPrePushUrlUseCase.Req req = new GetPrePushUrlUseCase.Req();
                // The chosen platform's app id and room, as PlatformListFragment keeps them; the
                // request carries roomId as a string.
                try {
                    // If the cached text is missing or not valid JSON, the catch below only prints
                    // the error. The request still goes out with any fields not yet set left null.
                    JSONObject platform = new JSONObject(DataCache.instance().getDiskCache().getAsString("user_choose_platform_info"));
                    req.appId = platform.optString("appId");
                    // opt returns null for a missing key, which String.valueOf turns into the text
                    // "null". A numeric room id becomes its decimal text, for example 1234 becomes
                    // "1234".
                    req.roomId = String.valueOf(platform.opt("roomId"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                getPrePushUrlUseCase.execute(req, new GetPrePushUrlUseCase.Callback() {
                    @Override
                    public void onResult(String url) {
                        // A null or empty URL takes the same reset path as a failed request.
                        if (!TextUtils.isEmpty(url)) {
                            startDetect(url);
                        } else {
                            onFail();
                        }
                    }

                    @Override
                    public void onFail() {
                        ToastUtil.showWithContext(getBaseContext(), getString(R.string.live_network_detect_get_url_fail));
                        ndcCircle.setGradientColor(R.color.network_detect_no_start_start, R.color.network_detect_no_start_end, true);
                        ndcCircle.stopDetect();
                        tvCircleText.setText("开始检测");
                        rlCenterCircle.setClickable(true);
                    }
                });

            }
        });
    }

    @Override
    public int getLayout() {
        return R.layout.activity_livesetting_network_detect;
    }

    private void startDetect(String url) {
        // Restarts the animation with networkDetectTime, the same value given to the analyser, so
        // the ring and the test use one duration.
        ndcCircle.startDetectAnimation(networkDetectTime, ndcCircle.getHeight());
        if (null != mSuningBandwidthAnalysis) {
            // The test always uses the 540P line type.
            mSuningBandwidthAnalysis.TestUpload(url, PRE_PUSH_URL_VIDEO_QUALITY_540P);
        }
    }


    /**
     * Receives analyser events as Bundles keyed by "event". Only event 1, the speed result, is
     * acted on, and all other events are ignored.
     */
    class BandwidthAnalysisEventHandler implements tEvent {
        @Override
        public void onEvent(Bundle param) {
            int event = param.getInt("event");
            switch (event) {
                // 测速结果事件, 结果在 arg1 中
                case 1:
                    String info = param.getString("info");
                    String url = param.getString("url");
                    final int result = param.getInt("arg1");
                    // The views are only touched after the result is posted to the UI thread,
                    // because this handler is called by the analyser.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            changeDetectStatus(result);
                        }
                    });
                    break;
            }
        }
    }

    /**
     * 根据检测快慢 变更状态
     */
    private void changeDetectStatus(int result) {
        // Only 100 and 101 map to named grades: 100 gives 极好 and 101 gives 良好. Any other value,
        // such as 0 or 102, falls to the default and shows 差. Every branch stops the animation and
        // sets the circle text to size 22.
        switch (result) {
            // 极好
            case 100:
                ndcCircle.setGradientColor(R.color.network_detect_excellent_start, R.color.network_detect_excellent_end, true);
                ndcCircle.stopDetect();
                tvCircleText.setTextSize(22);
                tvCircleText.setText("极好");
                tvNetworkStatus.setText(R.string.live_network_detect_status_excellent);
                tvTips.setText(R.string.live_network_detect_tip_excellent);
                break;
            // 良好
            case 101:
                ndcCircle.setGradientColor(R.color.network_detect_good_start, R.color.network_detect_good_end, true);
                ndcCircle.stopDetect();
                tvCircleText.setTextSize(22);
                tvCircleText.setText("良好");
                tvNetworkStatus.setText(R.string.live_network_detect_status_good);
                tvTips.setText(R.string.live_network_detect_tip_good);
                break;
            default:
                ndcCircle.setGradientColor(R.color.network_detect_bad_start, R.color.network_detect_bad_end, true);
                ndcCircle.stopDetect();
                tvCircleText.setTextSize(22);
                tvCircleText.setText("差");
                tvNetworkStatus.setText(R.string.live_network_detect_status_bad);
                tvTips.setText(R.string.live_network_detect_tip_bad);
                break;
        }
    }
}
