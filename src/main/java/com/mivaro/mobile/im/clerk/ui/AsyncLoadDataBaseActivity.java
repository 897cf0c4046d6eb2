package com.mivaro.mobile.im.clerk.ui;

/**
 * Function：异步加载数据基类
 *
 */
public abstract class AsyncLoadDataBaseActivity extends BaseWeiboActivity {
}
