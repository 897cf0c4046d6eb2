/*
 * Shows a chat as a popup above an outer area, where a tap acts like back. One PopChatFragment is
 * built in onCreate. showPageByType, run from onCreate and from onNewIntent, reads the intent
 * flags and may add a specialService extra before each of its branches ends in showChatFragment.
 * switchFragment keeps mCurrentFragment, the fragment that receives back presses, results,
 * permission results and statistics requests. showSelectChannelFragment replaces both the intent
 * and the fragment with fresh ones.
 */
package com.mivaro.mobile.yunxin.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.mivaro.mobile.statusbar.TranslucentBarUtil;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.activity.fragment.ChatFragment;
import com.mivaro.mobile.yunxin.activity.fragment.PopChatFragment;
import com.mivaro.mobile.yunxin.activity.fragment.SaleAfterChannelFragment;
import com.mivaro.mobile.yunxin.ui.activity.IChatActivityHandleFragment;
import com.mivaro.mobile.yunxin.ui.base.BackHandledInterface;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.base.YunxinBaseFragment;
import com.mivaro.mobile.yunxin.ui.utils.InputManagerUtils;

import java.util.HashMap;

/**
 * 弹窗形式的聊天Activity
 */
public class PopChatActivity extends SuningBaseActivity implements
        IChatActivityHandleFragment, BackHandledInterface {

    private String TAG = "PopChatActivity";
    /**
     * Null until the first switchFragment; it is also set through setSelectedFragment.
     */
    private YunxinBaseFragment mCurrentFragment;
    private ChatFragment chatFragment;
    private View outArea;
    private InputManagerUtils mInputManagerUtils;
    /**
     * Filled only from the "map" extra, with "2" when the map has no contactType.
     */
    private String mContactType;
    private boolean mIsCStore;
    private boolean mIsSWL;
    private String mComeFromPage;



    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent is stored before routing so that later getIntent calls see it. The same
        // chatFragment is current, so switchFragment takes the no-transaction branch.
        setIntent(intent);
        SuningLog.d(this,"---onNewIntent--intent--" + intent);
        showPageByType(intent);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        SuningLog.i(this, "--PopChatActivity----onCreate---");
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // setNavigationBarColor only exists from API 21.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setNavigationBarColor(ContextCompat.getColor(that, R.color.yx_color_222222));
        }
        setContentView(R.layout.activity_chat_pop, false);
        TranslucentBarUtil.setTranslucentStatus(this, true);

        outArea = findViewById(R.id.out_area);
        // A tap outside the chat goes through onBackPressed, so the current fragment can still
        // consume it.
        outArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mInputManagerUtils = new InputManagerUtils();
        mInputManagerUtils.initViewLayoutListener(findViewById((android.R.id.content)));

        Intent intent = getIntent();
        // The fragment exists before showPageByType so switchFragment gets a non-null target.
        chatFragment = new PopChatFragment(this);
        chatFragment.setInputManagerUtils(mInputManagerUtils);
        showPageByType(intent);
    }
    private void showPageByType(Intent intent) {
        if (intent != null) {
            // The flags are read again on every call. A map in the intent overrides isCStore:
            // contactType "1" gives false even if the extra said true, and a map without
            // contactType gives "2", so true.
            mIsCStore = intent.getBooleanExtra("isCStore", false);
            mIsSWL = intent.getBooleanExtra("isSWL", false);
            mComeFromPage = intent.getStringExtra("comeFrompage");
            HashMap<?, ?> params = (HashMap<?, ?>) intent
                    .getSerializableExtra("map");
            if (params != null) {
                if (params.get("contactType") != null) {
                    mContactType = params.get("contactType").toString();
                } else {
                    mContactType = "2";
                }
                mIsCStore = "2".equals(mContactType);
            }
        }
        SuningLog.i(TAG, "comeFromPage:" + mComeFromPage + "-isCStore:" + mIsCStore + "-isSWL:" + mIsSWL);
        // Extras written in the branches below go into the same intent the fragment can read.
        // kefuyun forces isCStore off and specialService "1". In the final branch, specialService
        // is added only when gId is empty.
        if ("default".equals(mComeFromPage)) {
            showChatFragment();
        } else if ("fourGoodpage".equals(mComeFromPage)) {
            showChatFragment();
        } else if ("kefuyun".equals(mComeFromPage)) {
            intent.putExtra("isCStore", false);
            intent.putExtra("specialService", "1");
            showChatFragment();
        } else if (mIsCStore && !mIsSWL) {
            showChatFragment();
        } else {
            String intentGid = intent == null ? "" : intent.getStringExtra("gId");
            if (!TextUtils.isEmpty(intentGid)) {
                showChatFragment();
            } else {
                intent.putExtra("specialService", "1");
                showChatFragment();
            }
        }
    }

    @Override
    public void showChatFragment() {
        switchFragment(chatFragment);
    }

    @Override
    public void showSelectChannelFragment() {
        // The fresh intent carries only specialService "1". It is also set on that when that is
        // present.
        Intent intent = new Intent();
        intent.putExtra("specialService", "1");
        setIntent(intent);

        if (that != null) {
            that.setIntent(intent);
        }
        // A new instance differs from mCurrentFragment, so switchFragment takes its replace
        // branch.
        chatFragment = new PopChatFragment(this);
        chatFragment.setInputManagerUtils(mInputManagerUtils);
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

    /**
     * A null target is ignored. With no current fragment the target is added, a different target
     * replaces the current one, and the same target gets no transaction, only
     * hideCurrAndShowSelectFrag. mCurrentFragment follows the target in all three cases.
     */
    public void switchFragment(YunxinBaseFragment targetFragment) {
        if (null == targetFragment) {
            return;
        }
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        YunxinBaseFragment fromFragment = mCurrentFragment;
        if (null == fromFragment) {
            transaction.add(R.id.fragment_id, targetFragment).commitAllowingStateLoss();
            fromFragment = targetFragment;
            mCurrentFragment = fromFragment;
        } else if (targetFragment != mCurrentFragment) {
            transaction.replace(R.id.fragment_id, targetFragment).commitAllowingStateLoss();
            fromFragment = targetFragment;
            mCurrentFragment = fromFragment;
        } else {
            hideCurrAndShowSelectFrag(targetFragment);
            mCurrentFragment = targetFragment;
        }

    }

    /**
     * Acts only when leaving a SaleAfterChannelFragment. The current fragment's bundle, or a new
     * one, gets a fixed title and becomes the next fragment's arguments, so both fragments share
     * that Bundle object.
     */
    private void addSaleAfterFlag(YunxinBaseFragment nextFragment) {
        if (mCurrentFragment instanceof SaleAfterChannelFragment) {
            if (nextFragment != null) {
                Bundle bundle = mCurrentFragment.getArguments();
                if (bundle == null) {
                    bundle = new Bundle();
                }
                bundle.putString("title", "示例客服");
                nextFragment.setArguments(bundle);
            }
        }
    }

    /**
     * 目标Fragment即为当前Fragment时，依次通知其显示、隐藏状态的变化
     */
    private void hideCurrAndShowSelectFrag(YunxinBaseFragment targetFragment) {
        targetFragment.onHiddenChanged(false);
        targetFragment.onHiddenChanged(true);
    }

    @Override
    public void onBackPressed() {
        if (null != mCurrentFragment && mCurrentFragment.onBackPressed()) {
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Here the fragment sees the result before super, unlike PointChatActivity.
        if (null != mCurrentFragment) {
            mCurrentFragment.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The flag goes into outState before the superclass saves its own state.
        if (null != outState) {
            SuningLog.i(TAG, "onSaveInstanceState not restore fragments state");
            outState.putBoolean("UnRestoreFragmentsState", true);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public String getStatisticsTitle() {
        SuningLog.i(TAG, "getStatisticsTitle ----- ");
        // Delegates to the current fragment, and is empty until a fragment is shown.
        if (null != mCurrentFragment) {
            SuningLog.i(TAG, "getStatisticsTitle ----- " + mCurrentFragment.getStatisticsTitle());
            return mCurrentFragment.getStatisticsTitle();
        }
        return "";
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        SuningLog.i(TAG, "onRequestPermissionsResult requestCode = " + requestCode);
        if (null != mCurrentFragment) {
            if (null != permissions && null != grantResults) {
                mCurrentFragment.doRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }

    }

    @Override
    public boolean isChatFragment() {
        // True only when the current fragment is a ChatFragment in normal-talk mode; false when
        // there is no fragment or it is of another type.
        if (this instanceof PopChatActivity) {
            YunxinBaseFragment baseFragment = getCurrentFragment();
            if (baseFragment != null && baseFragment instanceof ChatFragment) {
                ChatFragment chatFragment = (ChatFragment) baseFragment;
                return chatFragment.isNormalTalk();
            }
        }
        return false;
    }

    @Override
    public boolean isShowReadState() {
        if (this instanceof PopChatActivity) {
            YunxinBaseFragment baseFragment = getCurrentFragment();
            if (baseFragment != null && baseFragment instanceof ChatFragment) {
                ChatFragment chatFragment = (ChatFragment) baseFragment;
                return chatFragment.isNormalTalk();
            }
        }
        return false;
    }

    @Override
    public void finish() {
        // Every plain finish goes through the inherited finish(boolean) with true.
        finish(true);
    }
}
