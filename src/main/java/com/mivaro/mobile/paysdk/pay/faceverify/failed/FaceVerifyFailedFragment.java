/*
 * Shows the face-verification failure screen with two exits and reports page and button analytics.
 * The fragment keeps its arguments bundle and passes it on. The go-back button asks
 * FaceVerifyController to handle the pay result with that bundle. The retest text starts face
 * verification again with the ValidateFaceElement stored in the arguments and then finishes the
 * host activity. onResume and onPause send the same page parameters to the two tracking calls.
 */
package com.mivaro.mobile.paysdk.pay.faceverify.failed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.mobile.paysdk.kernel.businessdelegate.model.ValidateFaceElement;
import com.mivaro.mobile.paysdk.kernel.utils.AnalyticsHelper;
import com.mivaro.mobile.paysdk.pay.R;
import com.mivaro.mobile.paysdk.pay.common.BaseFragment;
import com.mivaro.mobile.paysdk.pay.common.faceflow.FaceVerifyController;
import com.mivaro.mobile.paysdk.pay.common.utils.PayResourceUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 人脸验证失败
 */
public class FaceVerifyFailedFragment extends BaseFragment {
    private ImageView failedTrips;
    private TextView tripsText;
    private TextView retestText;
    private Button goBackButton;
    private Bundle args;

    /**
     * 获取埋点信息
     */
    private Map<String, String> getStaticsParams() {
        // A new map is built on each call, so the onResume and onPause tracking calls each receive
        // their own copy.
        Map<String, String> map = new HashMap<>();
        map.put("pageid", "JR010101003100090008");
        map.put("pageName", PayResourceUtils.getString3(R.string.paysdk_static_face_fail));
        return map;
    }

    /**
     * 按钮埋点
     *
     * @param isRetest 是否为重新验证
     */
    private Map<String, String> getVerifyFailedHashMap(boolean isRetest) {
        // Both buttons share the page and module ids. Only eleid differs, and isRetest chooses it.
        Map<String, String> map = new HashMap<>();
        map.put("pageid", "JR010101003100090008");
        map.put("modid", "div20200211175702353");
        if (isRetest) {
            map.put("eleid", "pit20200211175806249");
        } else {
            map.put("eleid", "pit20200211175835392");
        }
        return map;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.paysdk_fragment_face_verify_failed, container, false);
        interceptClicks(view);
        // Arguments are read before initViews because both click handlers use args.
        args = getArguments();
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        failedTrips = (ImageView) view.findViewById(R.id.face_verify_failed_icon);
        tripsText = (TextView) view.findViewById(R.id.face_verify_failed_trips);
        goBackButton = (Button) view.findViewById(R.id.face_verify_failed_goback);
        goBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsHelper.initStatistics(getVerifyFailedHashMap(false));
                new FaceVerifyController().handlePayResult(getActivity(), args);
            }
        });
        retestText = (TextView) view.findViewById(R.id.face_verify_failed_retest);
        retestText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsHelper.initStatistics(getVerifyFailedHashMap(true));
                // args must be non-null here because it is dereferenced without a check. If the
                // validateFaceElement key is missing, null is passed to verifyFaceDirect.
                ValidateFaceElement element = args.getParcelable("validateFaceElement");
                new FaceVerifyController().verifyFaceDirect(getActivity(), args, element);
                // The host activity is finished right after the new verification is started, so
                // this failure screen does not stay behind it.
                getActivity().finish();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsHelper.trackFragmentPage(this, getStaticsParams());
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsHelper.trackFragmentPageDetail(this, getStaticsParams());
    }
}
