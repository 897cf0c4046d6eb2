package com.mivaro.mmds.observer;

import android.app.Activity;

/**
 * 活动观察者
 */
public abstract class ActivityObserver {

    /**
     * The type given to the constructor, returned unchanged by getType.
     */
    private int type = 0;

    public ActivityObserver(int type) {
        this.type = type;
    }

    /**
     * 获取类型
     *
     * @return 类型
     */
    public int getType() {
        return type;
    }

    /**
     * 活动窗口打开
     *
     * @param activity 活动窗口
     */
    public abstract void onActivityAttached(Activity activity);

    /**
     * 活动窗口关闭
     *
     * @param activity 活动窗口
     */
    public abstract void onActivityDetached(Activity activity);
}
