package com.mivaro.mobile.weex;

/**
 * weex初始化：即WeexManager，以页面启动处使用的名字
 */
public class WeexInitializer extends WeexManager {
}
