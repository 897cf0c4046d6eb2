/*
 * Base for the risk-info fragments: it logs each lifecycle callback under TAG and fragmentName,
 * and reports pause and resume to StatisticsProxy when a subclass returns a non-empty page name
 * from getStatisticPage. It also copies the fragment arguments into the saved state. Subclasses
 * set TAG and fragmentName in onCreate before calling super so the base log lines carry their own
 * names, and after recreation they read their inputs back from the saved Bundle.
 */
package com.mivaro.mobile.epa.riskinfomodule.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.View;

import com.mivaro.mobile.epa.kits.utils.LogUtils;
import com.mivaro.mobile.epa.kits.utils.StringUtil;
import com.mivaro.mobile.epa.statistic.StatisticsProxy;

public abstract class BaseFragment extends Fragment {
    /**
     * Static, so one value is shared by every subclass; each subclass assigns it in its onCreate,
     * and all fragments then log under whichever value was assigned last.
     */
    public static String TAG = "BaseFragment";

    public String fragmentName = "BaseFragment";

    /**
     * 拦截整个view的click 事件
     *
     * @param view 需要拦截的view
     */
    public void interceptClicks(View view) {
        // Setting a listener makes the root view clickable, so taps on its empty areas are
        // consumed and only logged here instead of reaching views lying beneath this fragment.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.d("onClick intercepted");
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtils.i(TAG, String.format("onActivityCreated %s", fragmentName));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        LogUtils.i(TAG, String.format("onAttach %s", fragmentName));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.i(TAG, String.format("onCreate %s", fragmentName));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.i(TAG, String.format("onDestroy %s", fragmentName));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtils.i(TAG, String.format("onDestroyView %s", fragmentName));
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LogUtils.i(TAG, String.format("onDetach %s", fragmentName));
    }

    /**
     * Statistics are reported only when getStatisticPage returns a non-empty name; a null return,
     * as both subclasses here give, leaves only the log line.
     */
    @Override
    public void onPause() {
        super.onPause();
        LogUtils.i(TAG, String.format("onPause %s", fragmentName));
        String statisticPage = getStatisticPage();
        if (!StringUtil.isEmptyOrNull(statisticPage)) {
            StatisticsProxy.onFragmentPause(this, "", "", statisticPage, "");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.i(TAG, String.format("onResume %s", fragmentName));

        String statisticPage = getStatisticPage();
        if (!StringUtil.isEmptyOrNull(statisticPage)) {
            StatisticsProxy.onFragmentResume(this, "", statisticPage, null);
        }
    }

    /**
     * Merging the arguments into outState lets a recreated subclass parse the same keys from
     * savedInstanceState as from getArguments; they are added before super so they are in the
     * Bundle the framework keeps.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // 保存时带上fragment的参数
        if (outState == null) {
            outState = new Bundle();
        }
        if (getArguments() != null) {
            outState.putAll(getArguments());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtils.i(TAG, String.format("onStart %s", fragmentName));
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtils.i(TAG, String.format("onStop %s", fragmentName));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtils.i(TAG, String.format("onViewCreated %s", fragmentName));
    }

    /**
     * 统计页面名称，可以直接返回null
     *
     * @return 统计页面名称
     */
    public abstract String getStatisticPage();
}
