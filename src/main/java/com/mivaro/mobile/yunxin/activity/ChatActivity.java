package com.mivaro.mobile.yunxin.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.WindowManager;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.activity.fragment.ChatFragment;
import com.mivaro.mobile.yunxin.ui.activity.IChatActivityHandleFragment;
import com.mivaro.mobile.yunxin.ui.base.BackHandledInterface;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.base.YunxinBaseFragment;
import com.mivaro.mobile.yunxin.ui.utils.InputManagerUtils;

/**
 * 客服会话页：承载 ChatFragment，会话参数（gId、map、comeFrompage 等）由 intent 带入；
 * 选择通道时换成只带 specialService 的新会话。
 */
public class ChatActivity extends SuningBaseActivity implements IChatActivityHandleFragment, BackHandledInterface {

    private static final String TAG = "ChatActivity";

    private YunxinBaseFragment mCurrentFragment;
    private ChatFragment mChatFragment;
    private InputManagerUtils mInputManagerUtils;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.chat_frag_continer, true);
        mInputManagerUtils = new InputManagerUtils();
        mInputManagerUtils.initViewLayoutListener(findViewById(android.R.id.content));
        mChatFragment = new ChatFragment(this);
        mChatFragment.setInputManagerUtils(mInputManagerUtils);
        showChatFragment();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SuningLog.i(TAG, "_fun#onNewIntent");
        setIntent(intent);
        mChatFragment = new ChatFragment(this);
        mChatFragment.setInputManagerUtils(mInputManagerUtils);
        showChatFragment();
    }

    @Override
    public void showChatFragment() {
        switchFragment(mChatFragment);
    }

    @Override
    public void showSelectChannelFragment() {
        Intent intent = new Intent();
        intent.putExtra("specialService", "1");
        setIntent(intent);
        if (that != null) {
            that.setIntent(intent);
        }
        mChatFragment = new ChatFragment(this);
        mChatFragment.setInputManagerUtils(mInputManagerUtils);
        showChatFragment();
    }

    @Override
    public YunxinBaseFragment getCurrentFragment() {
        return mCurrentFragment;
    }

    @Override
    public void setSelectedFragment(YunxinBaseFragment selectedFragment) {
        mCurrentFragment = selectedFragment;
    }

    private void switchFragment(YunxinBaseFragment targetFragment) {
        if (targetFragment == null || targetFragment == mCurrentFragment) {
            return;
        }
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (mCurrentFragment == null) {
            transaction.add(R.id.fragment_id, targetFragment).commitAllowingStateLoss();
        } else {
            transaction.replace(R.id.fragment_id, targetFragment).commitAllowingStateLoss();
        }
        mCurrentFragment = targetFragment;
    }

    @Override
    public void onBackPressed() {
        if (null != mCurrentFragment && mCurrentFragment.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (null != mCurrentFragment) {
            mCurrentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (null != mCurrentFragment && null != permissions && null != grantResults) {
            mCurrentFragment.doRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public boolean isChatFragment() {
        return mCurrentFragment instanceof ChatFragment && ((ChatFragment) mCurrentFragment).isNormalTalk();
    }

    @Override
    public boolean isShowReadState() {
        return isChatFragment();
    }

    @Override
    public String getStatisticsTitle() {
        return null != mCurrentFragment ? mCurrentFragment.getStatisticsTitle() : "";
    }
}
