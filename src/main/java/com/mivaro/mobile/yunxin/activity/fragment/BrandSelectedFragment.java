/*
 * Shows one web page in a WebView, built from a subscription passed in the fragment arguments.
 * onCreateView needs the activity given to the one-argument constructor. It takes the context from
 * that activity, binds the WebView in initView, and then initData reads the "subscription"
 * parcelable. initData builds the URL from the configured base, the subscription's third-party id
 * and ".html", and loads it. getStatisticsTitle reads the same subscription, so it reports a title
 * only after initData has run.
 */
package com.mivaro.mobile.yunxin.activity.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.base.YunxinBaseFragment;
import com.mivaro.mobile.yunxin.ui.bean.SubscriptionEntity;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;

public class BrandSelectedFragment extends YunxinBaseFragment {
    public static final String TAG = "BrandSelectedFragment";
    private SuningBaseActivity mActivity;
    private WebView mWebView;
    private SubscriptionEntity mSubscription;
    private Context mContext;

    public BrandSelectedFragment(SuningBaseActivity activity) {
        super(activity);
        mActivity = activity;
    }

    /**
     * With this constructor mActivity stays null, so onCreateView finishes the host activity and
     * skips initView and initData.
     */
    public BrandSelectedFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SuningLog.i(TAG, "_fun#onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_cshop, container, false);
        if (mActivity == null) {
            SuningLog.i(TAG, "mActivity is null");
            if (getActivity() != null) {
                getActivity().finish();
            }
            return v;
        }
        if (mActivity != null) {
            // mContext must be set before initData, which uses it to look up the configured base
            // URL; initView must run first as well, because initData dereferences mWebView.
            mContext = mActivity.that;
            initView(v);
        }
        initData();
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        SuningLog.i(TAG, "_fun#onResume");
    }

    public void initData() {
        // Stays empty when there are no arguments or no "subscription" entry, and that empty
        // string is still passed to loadUrl below.
        String url = "";
        Bundle bundle = getArguments();
        if (bundle != null) {
            mSubscription = bundle.getParcelable("subscription");
            if (mSubscription != null) {
                // For example, a base ending in "/select/" and third-party id "42" give
                // ".../select/42.html".
                url = YunxinChatConfig.getInstance(mContext).getBrandGoSelectPageUrl() + mSubscription.getThirdPartId() + ".html";
            }
        }
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        mWebView.loadUrl(url);
    }

    @Override
    public void onPause() {
        SuningLog.i(TAG, "_fun#onPause");
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        SuningLog.i(TAG, "_fun#onSaveInstanceState");
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        SuningLog.i(TAG, "_fun#onDestroy");
        super.onDestroy();
    }

    private void initView(View v) {
        mWebView = (WebView) v.findViewById(R.id.webView);
    }

    @Override
    public String getPagerStatistics() {
        return "";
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
    public String getStatisticsTitle() {
        // Returns the fixed title only for subscription type 5; before initData sets
        // mSubscription, or for any other type, the result is an empty string.
        if (mSubscription != null && mSubscription.getSubscriptionType() == 5) {
            return "云信消息中心/品牌号精选页";
        }
        return "";
    }
}
