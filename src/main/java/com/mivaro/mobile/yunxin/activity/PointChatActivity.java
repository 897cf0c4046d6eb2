/*
 * Hosts one PointChatFragment for a one-to-one chat and forwards activity results, permission
 * results and back presses to it. onCreate builds the fragment, gives it the InputManagerUtils
 * that watches the content view's layout, and adds it to fragment_id.
 */
package com.mivaro.mobile.yunxin.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.WindowManager;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.activity.fragment.PointChatFragment;
import com.mivaro.mobile.yunxin.ui.base.BackHandledInterface;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.base.YunxinBaseFragment;
import com.mivaro.mobile.yunxin.ui.utils.InputManagerUtils;

public class PointChatActivity extends SuningBaseActivity implements
        BackHandledInterface {
    private PointChatFragment mPointChatFragment;
    private InputManagerUtils mInputManagerUitls;
    private static final String TAG = "PointChatActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A translucent pixel format is paired with the bg_window background, and the keyboard
        // starts hidden.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        getWindow().setBackgroundDrawableResource(R.drawable.bg_window);
        SuningLog.i(TAG, "onCreate");
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.chat_frag_continer, true);
        mInputManagerUitls = new InputManagerUtils();
        // The same InputManagerUtils instance is handed to the fragment before the fragment is
        // added.
        mInputManagerUitls.initViewLayoutListener(findViewById(android.R.id.content));
        // A failure while adding the fragment is only logged; the forwarding methods below check
        // the fragment for null before use.
        try {
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            mPointChatFragment = new PointChatFragment(this);
            mPointChatFragment.setInputManagerUtils(mInputManagerUitls);
            transaction.add(R.id.fragment_id, mPointChatFragment);
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            SuningLog.e(TAG, "onCreate add fragment occurred exception");
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        SuningLog.i(TAG, "_fun#onNewIntent");
        super.onNewIntent(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (null != mPointChatFragment) {
            mPointChatFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        SuningLog.i(TAG, "onRequestPermissionsResult requestCode = " + requestCode);
        if (null != mPointChatFragment) {
            // Permission results are forwarded only when both arrays are present.
            if (null != permissions && null != grantResults) {
                mPointChatFragment.doRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }

    }

    @Override
    public void onBackPressed() {
        // The fragment gets the first chance and consumes the press by returning true; otherwise
        // the default back handling runs.
        if (null != mPointChatFragment && mPointChatFragment.onBackPressed()) {
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Left empty, since only one fragment is hosted and no selection is tracked.
     */
    @Override
    public void setSelectedFragment(YunxinBaseFragment selectedFragment) {
    }

    @Override
    public boolean isPointChatActivity() {
        // True for this class and for any subclass.
        if (this instanceof PointChatActivity) {
            return true;
        }
        return false;
    }

    @Override
    public String getStatisticsTitle() {
        return "云信消息-好友聊天";
    }

}
