/*
 * Keeps one process-wide record of the payment screens: activities pushed as they open, a shared
 * fragment list, and a dash-separated trace of step names. finishAll pops the recorded activities,
 * most recent first, finishing any not already finishing. It then empties the trace and the
 * fragment list, so the next flow starts from nothing.
 */
package com.mivaro.mobile.paysdk.kernel;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class PayActivityStack {
    private static final PayActivityStack INSTANCE = new PayActivityStack();
    public static final List<Fragment> fragments = new ArrayList();
    private Stack<Activity> activities = new Stack();
    private StringBuffer trace = new StringBuffer();

    private PayActivityStack() {
    }

    public static PayActivityStack getInstance() {
        return INSTANCE;
    }

    public StringBuffer appendTrace(String step) {
        // Returns the live buffer, not a snapshot; for example, steps "a" then "b" leave "a-b-" in
        // it.
        this.trace.append(step).append("-");
        return this.trace;
    }

    public void pushActivity(Activity activity) {
        this.activities.push(activity);
    }

    public void finishAll() {
        while(this.activities != null && this.activities.size() > 0) {
            Activity activity = this.activities.pop();
            // Activities already finishing are skipped so finish is not called on them again, but
            // the pop still removes them from the stack.
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }

        this.trace.setLength(0);
        fragments.clear();
    }
}
