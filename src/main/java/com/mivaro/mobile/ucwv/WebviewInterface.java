package com.mivaro.mobile.ucwv;

import android.app.Activity;
import android.content.Intent;

import com.mivaro.mobile.ucwv.plugin.Plugin;

import java.util.concurrent.ExecutorService;

/**
 * 插件使用的网页容器接口：所在页面、线程池、启动页面并接收结果、申请权限、消息
 */
public interface WebviewInterface {

    /**
     * 之后的onActivityResult交给该插件
     */
    void setActivityResultCallback(Plugin plugin);

    void startActivityForResult(Plugin plugin, Intent intent, int requestCode);

    void onActivityResult(int requestCode, int resultCode, Intent intent);

    void requestPermissions(Plugin plugin, Activity activity, String[] permissions, int requestCode);

    ExecutorService getThreadPool();

    Activity getActivity();

    /**
     * 插件与网页容器之间的消息，如"onPageFinished"、"onReceivedError"、"close"
     */
    Object onMessage(String id, Object data);
}
