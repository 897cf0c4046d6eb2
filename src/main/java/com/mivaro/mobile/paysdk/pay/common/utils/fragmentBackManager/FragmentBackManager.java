/*
 * Decides whether a back press should be swallowed by asking the fragment at the end of the shared
 * ActivityStack fragment list. Each flow has an Activity overload that passes on the support
 * FragmentManager and a FragmentManager overload that makes the decision. True means the fragment
 * took the back press. False means the caller may handle it, and a null or empty list also gives
 * false.
 */
package com.mivaro.mobile.paysdk.pay.common.utils.fragmentBackManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.mivaro.mobile.paysdk.pay.ActivityStack;
import com.mivaro.mobile.paysdk.pay.assist.singleclick.opensc.OpenScHandlerFragment;
import com.mivaro.mobile.paysdk.pay.cashierpay.channel.BaseSheetFragment;
import com.mivaro.mobile.paysdk.pay.fastpay.ui.FastPayHandlerFragment;

import java.util.List;

/**
 * Fragment的回退事件管理器
 */
public class FragmentBackManager {

    /**
     * (单击)Fragment的回退事件
     */
    public static boolean handleSingleClickBack(FragmentActivity activity) {
        return handleSingleClickBack(activity.getSupportFragmentManager());
    }

    /**
     * Back is held only while the top fragment is an OpenScHandlerFragment whose isProcessing() is
     * true. Any other top fragment lets the back press through.
     */
    public static boolean handleSingleClickBack(FragmentManager fragmentManager) {
        List<Fragment> fragmentList = ActivityStack.getInstance().fragments;
        if (fragmentList == null) {
            return false;
        }
        if (fragmentList != null && fragmentList.size() > 0) {
            // The last element of the list is treated as the top of the stack.
            Fragment fragment = fragmentList.get(fragmentList.size()-1);
            if (fragment instanceof OpenScHandlerFragment) {
                return ((OpenScHandlerFragment)fragment).isProcessing();
            }
        }
        return false;
    }

    /**
     * (快捷)Fragment的回退事件
     */
    public static boolean handleFastPayBack(FragmentActivity activity) {
        return handleFastPayBack(activity.getSupportFragmentManager());
    }

    public static boolean handleFastPayBack(FragmentManager fragmentManager) {
        List<Fragment> fragmentList = ActivityStack.getInstance().fragments;
        if (fragmentList == null) {
            return false;
        }
        if (fragmentList != null && fragmentList.size() > 0) {
            Fragment fragment = fragmentList.get(fragmentList.size()-1);
            if (fragment instanceof FastPayHandlerFragment) {
                return ((FastPayHandlerFragment)fragment).isBackIntercepted();
            }
            // Any top fragment that is not a FastPayHandlerFragment is cast to BaseSheetFragment,
            // so this flow expects the stack to hold only those two kinds.
            return ((BaseSheetFragment) fragment).isBackIntercepted();
        }
        return false;
    }

    /**
     * 收银台Fragment的回退事件
     */
    public static boolean handleCashierBack(FragmentActivity activity) {
        return handleCashierBack(activity.getSupportFragmentManager());
    }

    public static boolean handleCashierBack(FragmentManager fragmentManager) {
        List<Fragment> fragmentList = ActivityStack.getInstance().fragments;
        if (fragmentList == null) {
            return false;
        }

        if (fragmentList != null && fragmentList.size() > 0) {
            //取栈顶的Fragment处理回退
            Fragment fragment = fragmentList.get(fragmentList.size()-1);
            // The cashier flow expects the top fragment to be a BaseSheetFragment, and its
            // isBackIntercepted() gives the answer.
            return ((BaseSheetFragment) fragment).isBackIntercepted();
        }
        return false;
    }
}
