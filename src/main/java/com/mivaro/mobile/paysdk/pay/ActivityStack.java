/*
 * Tracks the SDK's open activities as a stack, plus a separate counter, a shared fragment list and
 * a text trace, all held by one eagerly built instance. Screens call pushActivity and popActivity.
 * decrementActivityCount changes the counter on its own, so the counter and the stack size can
 * differ; StackEmptyCheck reads the counter. finishAll closes and forgets every activity, while
 * clearStack only forgets them; both also empty the trace and the fragment list.
 */
package com.mivaro.mobile.paysdk.pay;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.mivaro.mobile.paysdk.kernel.utils.EpaLog;
import com.mivaro.mobile.paysdk.pay.assist.singleclick.opensc.OpenScHandlerFragment;
import com.mivaro.mobile.paysdk.pay.cashierpay.channel.BaseSheetFragment;
import com.mivaro.mobile.paysdk.pay.fastpay.ui.FastPayHandlerFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * Activity栈
 */
public class ActivityStack {
    /**
     * Raised by pushActivity and lowered only by decrementActivityCount; popActivity, clearStack
     * and finishAll leave it unchanged.
     */
    private int activityCount;
    private Stack<Activity> activityStack;
    private static final ActivityStack instance = new ActivityStack();
    /**
     * Static and shared by every caller. The add methods append without checking, so the same
     * fragment can appear twice, and each remove call drops only one copy.
     */
    public static final List<Fragment> fragments = new ArrayList<>();

    public String getTrace() {
        return trace.toString();
    }

    private StringBuffer trace = new StringBuffer();

    /**
     * Each entry gets a trailing dash, so appendTrace("a") then appendTrace("b") makes getTrace()
     * return "a-b-". The live buffer is returned, so a caller appending to it changes the trace
     * too.
     */
    public StringBuffer appendTrace(String info) {
        trace.append(info).append("-");
        return this.trace;
    }

    /**
     * 构建
     */
    private ActivityStack() {
        activityStack = new Stack<>();
    }

    public static ActivityStack getInstance() {
        return instance;
    }

    public void pushActivity(Activity activity) {
        activityStack.push(activity);
        activityCount++;
    }

    public void addBaseSheetFragment(BaseSheetFragment fragment) {
        fragments.add(fragment);
    }

    /**
     * Pops only when the given activity is the top one; for any other activity, including one
     * deeper in the stack, nothing changes.
     */
    public void popActivity(Activity activity) {
        try {
            if (activityStack != null && !activityStack.isEmpty()) {
                if (activityStack.lastElement() == activity) {
                    EpaLog.debug("popActivty", activity + "");
                    activityStack.pop();
                }
            }
        } catch (Exception e) {
            EpaLog.error("popActivty", e.getMessage());
        }
    }

    public void removeBaseSheetFragment(BaseSheetFragment fragment) {
        if (fragments != null && fragments.size() > 0) {
            if (fragments.contains(fragment)) {
                fragments.remove(fragment);
            }
        }
    }

    public void decrementActivityCount() {
        activityCount--;
    }

    /**
     * Works from the bottom (index 0) upward, finishing and removing each activity until it meets
     * the given one, which stays along with everything above it. With [A, B, C] and B, only A is
     * finished. If the activity is not in the stack, every entry is finished and removed.
     */
    public void finishOtherActivities(Activity activity) {
        if (activityStack != null && !activityStack.isEmpty()
                && activityStack.size() > 0) {
            while (activityStack != null && activityStack.size() > 0) {
                Activity activityTemp = activityStack.elementAt(0);
                EpaLog.debug("clearOtherActs", activityTemp + "");
                if (activityTemp != activity) {
                    activityTemp.finish();
                    if(activityStack.size() > 0) {
                        activityStack.remove(0);
                    }
                } else {
                    break;
                }
            }
        }
    }

    /**
     * 返回Activity计数
     */
    public int getActivityCount() {
        return activityCount;
    }

    /**
     * Pops from the top, so the newest activity is finished first. Null entries and ones already
     * finishing are popped without another finish() call.
     */
    public void finishAll() {
        while (activityStack != null && activityStack.size() > 0) {
            Activity activity = activityStack.pop();
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        trace.setLength(0);
        fragments.clear();
    }

    /**
     * Drops the references without finishing any activity, unlike finishAll.
     */
    public void clearStack() {
        while (activityStack != null && activityStack.size() > 0) {
            activityStack.pop();
        }
        trace.setLength(0);
        fragments.clear();
    }

    public Activity currentActivity() {//获取当前Activity
        Activity activity = null;
        if (activityStack != null && activityStack.size() > 0) {
            activity = activityStack.lastElement();
        }
        return activity;
    }


    public int stackSize() {//查看堆栈Activity数目
        int size = 0;
        if (activityStack != null) {
            size = activityStack.size();
        }
        return size;
    }

    public void addFastPayHandlerFragment(FastPayHandlerFragment fragment) {
        fragments.add(fragment);
    }

    public void addOpenScHandlerFragment(OpenScHandlerFragment fragment) {
        fragments.add(fragment);
    }

    public void removeFastPayHandlerFragment(FastPayHandlerFragment fragment) {
        if (fragments != null && fragments.size() > 0) {
            fragments.remove(fragment);
        }
    }

    public void removeOpenScHandlerFragment(OpenScHandlerFragment fragment) {
        if (fragments != null && fragments.size() > 0) {
            fragments.remove(fragment);
        }
    }
}
