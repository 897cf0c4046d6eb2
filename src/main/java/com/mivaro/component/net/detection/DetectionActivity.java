/*
 * Shows a full-screen scrolling log of a network diagnosis run against the host and RTMP address
 * passed in the launching intent. initView builds the scroll and text views in code, initData
 * reads the intent extras and starts a NetDiagnoser with this activity as its listener, and each
 * update is appended to the text and scrolled into view. onDestroy stops the diagnoser. Every
 * overridden method with a body first asks PatchProxy whether a hot patch handles the call and
 * returns early if it does.
 */
package com.mivaro.component.net.detection;

import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.selterel.base.androidcomponent.base.BaseActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DetectionActivity {

    public static class DetectionActivityAssistantActivity extends BaseActivity implements DetectionListener {
      public static ChangeQuickRedirect changeQuickRedirect;
      private NetDiagnoser netDiagnoser;
      private ScrollView scrollView;
      private TextView resultText;

      @Override
      public int getLayout() {
        return 0;
      }

      @Override
      public void initListener() {
      }

      @Override
        public void initView() {
            // When a hot patch reports it handled this call, the code-built layout below is
            // skipped entirely.
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 170, new Class[0], void.class).isSupported) {
                return;
            }
            scrollView = new ScrollView(DetectionActivityAssistantActivity.this);
            // getLayout returns 0, so the whole view tree is created here with the scroll view as
            // the root content view.
            setContentView(scrollView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            resultText = new TextView(DetectionActivityAssistantActivity.this);
            ViewGroup.LayoutParams textviewLayoutparam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            resultText.setLayoutParams(textviewLayoutparam);
            resultText.setPadding(30, 20, 20, 20);
            resultText.setTextColor(Color.DKGRAY);
            resultText.setTextSize(14f);
            // Starting with a newline leaves an empty first line before the first appended log.
            resultText.setText("\n");
            scrollView.addView(resultText);
        }

        @Override
        public void initData(Bundle savedInstanceState) {
            if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 171, new Class[]{Bundle.class}, void.class).isSupported) {
                return;
            }
            // Empty strings are the defaults, so a missing extra still passes non-null values to
            // startNetDiagnosis.
            String domain = "";
            String rtmpUrlStr = "";
            try {
                if(getIntent().hasExtra("detection_ip")) {
                    domain = getIntent().getStringExtra("detection_ip");
                }
                if(getIntent().hasExtra("detection_rtmp")) {
                    rtmpUrlStr = getIntent().getStringExtra("detection_rtmp");
                }
            }catch (Exception e) {
                e.printStackTrace();
            }
            // 初始化NetDiagnoser
            netDiagnoser = new NetDiagnoser(DetectionActivityAssistantActivity.this);
            // The listener is registered before the diagnosis starts, so even the first update
            // reaches this activity.
            netDiagnoser.setDetectionListener(this);
            netDiagnoser.startNetDiagnosis(domain, rtmpUrlStr);
        }

      @Override
      public void OnNetDiagnoUpdated(String log) {
        if (PatchProxy.proxy(new Object[]{log}, this, changeQuickRedirect, false, 172, new Class[]{String.class}, void.class).isSupported) {
          return;
        }
        // The null checks drop updates that arrive before initView has created the views.
        if (resultText != null) {
          resultText.append(log);
        }
        if (scrollView != null) {
          // Scrolling to the bottom after each append keeps the newest log line visible.
          scrollView.fullScroll(ScrollView.FOCUS_DOWN);
        }
      }

        @Override
        public void OnNetDiagnoFinished(String log) {
        }

        @Override
        public void onDestroy() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 173, new Class[0], void.class).isSupported) {
                return;
            }
            // The null check covers the activity being destroyed before initData created the
            // diagnoser.
            if (netDiagnoser != null) {
                netDiagnoser.stopNetDiagnosis();
            }
            super.onDestroy();
        }
    }
}
