/*
 * Reads ActivityStack's separate counter, not the stack's size, for CashierApplication.init's
 * reset decision.
 */
package com.mivaro.mobile.paysdk.pay;

/**
 * Activity计数是否为零
 */
public class StackEmptyCheck {

    public static boolean isStackEmpty() {
        return ActivityStack.getInstance().getActivityCount() == 0;
    }
}
