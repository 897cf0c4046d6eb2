package com.mivaro.mobile.yunxin.ui.base;

import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import com.mivaro.service.ebuy.service.statistics.StatisticsFragment;

import java.lang.ref.WeakReference;

/**
 * 云信页面 fragment 基类：所在页面、返回键与按键分发、页面统计，以及经 MyHandler 回到 handleMessage 的消息
 */
public class YunxinBaseFragment extends StatisticsFragment {

    protected SuningBaseActivity mActivity;

    public YunxinBaseFragment() {
    }

    public YunxinBaseFragment(SuningBaseActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getActivity() instanceof BackHandledInterface) {
            ((BackHandledInterface) getActivity()).setSelectedFragment(this);
        }
    }

    /**
     * @return 是否已处理返回键
     */
    public boolean onBackPressed() {
        return false;
    }

    /**
     * @return 是否已处理按键
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * 页面统计标题
     */
    public String getStatisticsTitle() {
        return getPagerStatistics();
    }

    /**
     * 所在页面收到的权限申请结果
     */
    public void doRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    protected void handleMessage(Message msg) {
    }

    /**
     * 启动聊天服务（连接 IM）
     */
    protected void startChatService() {
        if (mActivity != null) {
            mActivity.startChatService();
        }
    }

    public static class MyHandler extends Handler {
        private final WeakReference<YunxinBaseFragment> mFragmentReference;

        public MyHandler(YunxinBaseFragment fragment) {
            mFragmentReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            YunxinBaseFragment fragment = mFragmentReference.get();
            if (fragment != null) {
                fragment.handleMessage(msg);
            }
        }
    }
}
