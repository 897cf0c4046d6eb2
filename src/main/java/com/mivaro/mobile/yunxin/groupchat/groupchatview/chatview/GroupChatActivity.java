/*
 * Full-screen host activity for group chat. It creates one GroupChatFragment in onCreate and
 * attaches it through showFragment, which also runs on each new intent. It forwards back presses,
 * activity results, permission results and the statistics title to the current fragment. The
 * fragment shares one InputManagerUtils with the activity, and that object listens to layout
 * changes of the content view. When state is saved, a boolean flag is written into the bundle
 * before the base class saves its own state.
 */
package com.mivaro.mobile.yunxin.groupchat.groupchatview.chatview;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.groupchat.R;
import com.mivaro.mobile.yunxin.ui.base.BackHandledInterface;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.base.YunxinBaseFragment;
import com.mivaro.mobile.yunxin.ui.utils.InputManagerUtils;
import com.mivaro.mobile.yunxin.ui.utils.YXSystemUIUtils;

public class GroupChatActivity extends SuningBaseActivity implements BackHandledInterface {

    /**
     * Created once per activity instance in onCreate; it is the only fragment this activity ever
     * shows.
     */
    private GroupChatFragment mGroupFragment;
    /**
     * Null until the first showFragment call; after that it always refers to the same object as
     * mGroupFragment.
     */
    private YunxinBaseFragment mCurrentFragment;

    private InputManagerUtils mInputManagerUtils;
    private static final String TAG = "GroupChatActivity";

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Storing the new intent means later getIntent calls return it instead of the launch
        // intent.
        setIntent(intent);
        SuningLog.d(this, "---onNewIntent--intent--" + intent);
        // mCurrentFragment is already set by now, so this goes down the replace branch with the
        // same fragment instance.
        showFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        SuningLog.i(this, "--GroupChatActivity----onCreate---");
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(R.drawable.bg_window);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.activity_chat_full_screen, false);
        //上面最大化
        YXSystemUIUtils.setTransparentForWindow(that);

        mInputManagerUtils = new InputManagerUtils();
        // The layout listener is installed on the root content view before the same
        // InputManagerUtils is handed to the fragment.
        mInputManagerUtils.initViewLayoutListener(findViewById(android.R.id.content));

        mGroupFragment = new GroupChatFragment(this);
        mGroupFragment.setInputManagerUtils(mInputManagerUtils);
        // On the first call mCurrentFragment is null, so the fragment is added instead of
        // replaced.
        showFragment();
    }

    private void showFragment(){
        if(mGroupFragment == null) {
            return;
        }
        // Both branches use commitAllowingStateLoss, so a commit after the state has been saved
        // does not throw; the cost is that the change may be lost if the activity is later
        // restored.
        FragmentTransaction trans = getFragmentManager().beginTransaction();

        if (mCurrentFragment == null) {
            trans.add(R.id.fragment_id, mGroupFragment).commitAllowingStateLoss();
            mCurrentFragment = mGroupFragment;
        } else {
            trans.replace(R.id.fragment_id, mGroupFragment).commitAllowingStateLoss();
            mCurrentFragment = mGroupFragment;
        }
    }

    @Override
    public void setSelectedFragment(YunxinBaseFragment selectedFragment) {
    }

    @Override
    public void onBackPressed() {

        // A back press goes to the base activity only when there is no fragment or the fragment
        // did not consume it.
        if (mCurrentFragment != null && mCurrentFragment.onBackPressed()) {
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The fragment sees the result before the base activity does.
        if (mCurrentFragment != null) {
            mCurrentFragment.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private static final String UN_RESTORE_FRAGMENTS_STATE = "UnRestoreFragmentsState";

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // 标记不恢复 fragment 状态
        if (outState != null) {
            SuningLog.i("GroupChatActivity", "onSaveInstanceState not restore fragments state");
            outState.putBoolean(UN_RESTORE_FRAGMENTS_STATE, true);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public String getStatisticsTitle() {
        SuningLog.i("GroupChatActivity", "getStatisticsTitle ----- ");
        if (mCurrentFragment != null) {
            SuningLog.i("GroupChatActivity", "getStatisticsTitle ----- " + mCurrentFragment.getStatisticsTitle());
            return mCurrentFragment.getStatisticsTitle();
        }
        // Returns an empty title if the fragment has not been attached yet.
        return "";
    }


    @Override
    public void onRequestPermissionsResult(int requestCode
            , String[] permissions, int[] grantResults) {
        SuningLog.i("GroupChatActivity", "onRequestPermissionsResult requestCode = " + requestCode);
        // The result is passed on only when the fragment and both arrays are present, and the base
        // class is not called in any case.
        if (mCurrentFragment != null && permissions != null && grantResults != null) {
            mCurrentFragment.doRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public YunxinBaseFragment getCurrentFragment() {
        return mCurrentFragment;
    }

    @Override
    public boolean isGroupChatFragment() {

        // Returns true once showFragment has run, because mCurrentFragment is then the
        // GroupChatFragment; before that it returns false.
        if (this instanceof GroupChatActivity) {
            YunxinBaseFragment mCurrentFragment = getCurrentFragment();
            if(mCurrentFragment != null && mCurrentFragment instanceof GroupChatFragment){
                GroupChatFragment groupChatFragment = (GroupChatFragment)mCurrentFragment;
                if(groupChatFragment != null){
                    return true;
                }
            }
        }
        return false;
    }
}
