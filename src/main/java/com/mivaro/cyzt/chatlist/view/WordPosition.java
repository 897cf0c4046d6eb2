/*
 * Holds a start and end pair as public, mutable ints and formats them as text for display or
 * logging; nothing checks that start is at most end.
 */
package com.mivaro.cyzt.chatlist.view;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class WordPosition {
    public WordPosition(int start, int end) {
        this.start = start;
        this.end = end;
    }

    public int start;
    public int end;

    @Override
    public String toString() {
        // A Robust patch loaded for this method can supply the returned string, which skips the
        // default formatting below.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 289, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return "WordPosition{" +
                "start=" + start +
                ", end=" + end +
                '}';
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
