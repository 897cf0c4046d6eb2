package com.mivaro.mobile.yunxin.groupchat;

/**
 * 安装群聊模块的代理；未安装时用默认代理
 */
public class GroupInstaller {

    private static final GroupInstaller INSTANCE = new GroupInstaller();

    private IGroupForYunxinDelegate mDelegate = new DefaultGroupForYXDelegate();

    private GroupInstaller() {
    }

    public static GroupInstaller getInstance() {
        return INSTANCE;
    }

    public IGroupForYunxinDelegate getDelegate() {
        return mDelegate;
    }

    public void setDelegate(IGroupForYunxinDelegate delegate) {
        mDelegate = delegate;
    }
}
