/*
 * Landing page that the bank side returns to after adding or signing a card. It reads the incoming
 * URI, takes a status from its query and passes that status to
 * QPayQuickAppAddCardManager.appAddCardSuccess for the two known paths. It then finishes at once.
 * Page views are reported to analytics on resume and pause.
 */
package com.mivaro.mobile.paysdk.pay.qpayfirst.appaddcard;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.mivaro.mobile.paysdk.kernel.utils.AnalyticsHelper;
import com.mivaro.mobile.paysdk.kernel.utils.EpaLog;
import com.mivaro.mobile.paysdk.pay.R;
import com.mivaro.mobile.paysdk.pay.common.BaseActivity;

import java.util.HashMap;
import java.util.Map;

/**
 *<pre>
 *     desc   : 添卡-银行返回中间页
 * </pre>
 */
public class QPayQuickAppAddCardBackActivity extends BaseActivity {
    //统计信息
    private Map<String, String> buildPageInfo() {
        // Builds a new map on each call, with the same page id and name every time.
        Map<String, String> statisticsInfo = new HashMap<>();
        statisticsInfo.put("pageid", "JR010101004100090005");
        statisticsInfo.put("pageName", "SDK收银台-添卡-银行返回中间页");
        return statisticsInfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paysdk_activity_prepare);
        EpaLog.error("QPayQuickAppAddCardBackActivity", "onCreate");
        try {
            // Without intent data, getData is null and getScheme throws. The catch below then just
            // finishes, and the manager is not notified.
            Uri wapUri = getIntent().getData();
            String wapScheme = wapUri.getScheme();
            String wapHost = wapUri.getHost();
            int wapPort = wapUri.getPort();
            String wapPath = wapUri.getPath();
            String wapQuery = wapUri.getQuery();
            EpaLog.error("QPayQuickAppAddCardBackActivity", "wapScheme:" + wapScheme + "---wapHost:" + wapHost + "---wapPort:" + wapPort + "---wapPath:" + wapPath +
                    "---wapQuery:" + wapQuery);
            String status = "";
            if (!TextUtils.isEmpty(wapQuery)) {
                // The status is the second piece after splitting on "=": "status=1" gives "1", but
                // "a=1&status=2" gives "1&status". With no "=" the status stays empty.
                String[] strings = wapQuery.split("=");
                if (strings.length > 1) {
                    status = strings[1];
                }
            }
            // Both known paths are handled the same way. Any other path notifies nobody.
            if ("/quickbindcard".equals(wapPath)) {
                //添加银行卡
                QPayQuickAppAddCardManager.getInstance().appAddCardSuccess(status);
            } else if ("/continuesign".equals(wapPath)) {
                //签约银行卡
                QPayQuickAppAddCardManager.getInstance().appAddCardSuccess(status);
            }

            // The activity finishes on every path, including the catch, so this page never stays
            // open.
            finish();
        } catch (Exception e) {
            finish();
        }
    }

    @Override
    protected void onPause() {
        //统计信息
        AnalyticsHelper.trackPageDetail(this, buildPageInfo());
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //统计信息
        AnalyticsHelper.trackPage(this, buildPageInfo());
    }
}
