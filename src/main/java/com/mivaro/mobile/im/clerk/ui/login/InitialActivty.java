/*
 * Routes the app onward once InitialService has finished. onResume checks the static status and
 * either runs startInitedFlow at once or starts the service. onInitStatus, registered on the event
 * bus in onCreate, runs the same flow when the service posts an InitialStatusEvent. The flow runs
 * on a new thread. When the "install_app_enter_login" setting is true, which is its default, it
 * opens LoginActivity after a one-second pause; otherwise it opens FrameActivity with
 * SessionManager's sessions under "SessionList". It then finishes.
 */
package com.mivaro.mobile.im.clerk.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.squareup.otto.Subscribe;
import com.mivaro.mobile.im.clerk.application.IMPlusApplication;
import com.mivaro.mobile.im.clerk.control.ClientConfig;
import com.mivaro.mobile.im.clerk.control.initial.InitialService;
import com.mivaro.mobile.im.clerk.control.initial.InitialStatusEvent;
import com.mivaro.mobile.im.clerk.control.messages.SessionManager;
import com.mivaro.mobile.im.clerk.entity.Sessions;
import com.mivaro.mobile.im.clerk.ui.FrameActivity;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.ui.login.LoginActivity;
import com.mivaro.mobile.util.Logger;

import java.util.ArrayList;

/**
 * 业务逻辑入口界面
 */
public class InitialActivty extends Activity {

	/** 日志标识 */
	private static final String TAG = InitialActivty.class.getSimpleName();

	/**
	 * 判断初始化状态，若已初始化完成则进入下一流程，若未初始化则启动初始化服务
	 */
	private void checkInitStatus() {
		Logger.trace(TAG, "@init, status:" + InitialService.getStatus());
		if (InitialService.Status.INITED == InitialService.getStatus()) {
			startInitedFlow();
		} else {
			Intent intent = new Intent(this, InitialService.class);
			startService(intent);
		}
	}

	/**
	 * 初始化完成后的流程，跳转至登录页面或会话页面
	 */
	private void startInitedFlow() {
		Logger.info(TAG, "@onInited");
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				if(ClientConfig.getBoolean(16, "install_app_enter_login",true)){
					try {
						Thread.sleep(1000);
					} catch (Exception e) {
						e.printStackTrace();
					}
					startActivity(new Intent(InitialActivty.this, LoginActivity.class));
				}else{
					ArrayList<Sessions> list = SessionManager.getInstance().getSessions();
					startActivity(new Intent(InitialActivty.this, FrameActivity.class).putExtra(
							"SessionList", list));
				}
				// Finishes after either branch, so this screen leaves the back stack once the next
				// one is started.
				InitialActivty.this.finish();
			}
		}).start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去除标题栏的方法设置
	     requestWindowFeature(Window.FEATURE_NO_TITLE);

		Logger.trace(TAG, "@onCreate");
		// An instance launched with FLAG_ACTIVITY_BROUGHT_TO_FRONT finishes without a layout or
		// bus registration; onDestroy checks the same flag so it unregisters only instances that
		// registered.
		if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			finish();
			return;
		}
		setContentView(R.layout.activity_initial);
		IMPlusApplication.getInstance().getEventBus().register(this);
	}

	/**
	 * 接收初始化状态事件
	 * 
	 * @param event
	 *            初始化状态事件
	 */
	@Subscribe
	public void onInitStatus(InitialStatusEvent event) {
		// The event's content is not read; any InitialStatusEvent starts the flow.
		startInitedFlow();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Logger.trace(TAG, "@onResume");
		checkInitStatus();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) == 0) {
			IMPlusApplication.getInstance().getEventBus().unregister(this);
		}
	}

}
