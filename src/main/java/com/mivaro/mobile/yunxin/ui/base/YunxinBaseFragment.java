package com.mivaro.mobile.yunxin.ui.base;

import android.app.Fragment;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class YunxinBaseFragment extends Fragment {

    public void handleMessage(Message msg) {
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
