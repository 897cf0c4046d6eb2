/*
 * Base activity for the login screens: it wires network tasks to a shared loading dialog, adds an
 * optional custom header with a back button and a popup-menu action, and routes app events (exit,
 * login, message) into screen updates. executeTask attaches one result listener and one lifecycle
 * callback to every task, so JSON results reach onJsonResult and loading visibility follows each
 * task's loading type. Dialogs requested after onSaveInstanceState are queued in pendingDialogs
 * and shown on the next onResume. onResume also applies header styling taken from LoginManager,
 * replays one stored secure request from preferences, and refreshes the unread-message mark.
 */
package com.mivaro.mobile.login;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mivaro.detect.service.DetectHandler;
import com.mivaro.mobile.components.view.header.HeaderBuilder;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.components.dialog.CustomDialog;
import com.mivaro.mobile.components.dialog.LoadingDialog;
import com.mivaro.mobile.components.dialog.SuningDialogFragment;
import com.mivaro.mobile.ebuy.snsdk.util.SuningToast;
import com.mivaro.mobile.login.custom.PopupMenu;
import com.mivaro.mobile.login.util.ResourceUtils;
import com.mivaro.sastatistics.StatisticsProcessor;
import com.mivaro.service.ebuy.service.base.SuningService;
import com.mivaro.service.ebuy.service.base.event.EventBusSubscriber;
import com.mivaro.service.ebuy.service.base.event.ExitAppEvent;
import com.mivaro.service.ebuy.service.base.event.MessageEvent;
import com.mivaro.service.ebuy.service.base.event.UserEvent;
import com.mivaro.service.ebuy.service.statistics.StatisticsActivity;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.service.system.DeviceInfoService;
import com.mivaro.service.ebuy.service.system.NetConnectService;
import com.mivaro.service.ebuy.service.user.LoginListener;
import com.mivaro.service.ebuy.service.user.UserService;

import java.util.ArrayList;
import java.util.List;

public abstract class LoginBaseActivity extends StatisticsActivity implements EventBusSubscriber {
    
	/**
	 * 当前类名标识
	 */

	protected final String tag = this.getClass().getSimpleName();

	/**
	 * Final so the statistics layer always gets the subclass's getPageStatisticsName value.
	 */
	@Override
	public final String getPagerStatistics() {
		return this.getPageStatisticsName();
	}

	/**
	 * 每一个子类都要重写，告知上报名称。
	 */
	public abstract String getPageStatisticsName();

	/**
	 * 页面停留统计：结束当前一段（与onPause上报的相同）
	 */
	public void pagerStatisticsOnPause() {
		// Reports the same page name getStatisticsPageName picks, so a manual pause/resume pair
		// belongs to the same page.
		StatisticsProcessor.onPause(this, getStatisticsPageName(), null, null, null,
				getPageStatisticsData().toPageParams());
	}

	/**
	 * 页面停留统计：开始新的一段（与onResume上报的相同）
	 */
	public void pagerStatisticsOnResume() {
		StatisticsProcessor.onResume(this, getStatisticsPageName());
	}

	/**
	 * Prefers the name from the page statistics data and uses the subclass's statistics name only
	 * when that is null or empty.
	 */
	private String getStatisticsPageName() {
		String pageName = getPageStatisticsData().getPageName();
		return TextUtils.isEmpty(pageName) ? getPagerStatistics() : pageName;
	}
    
    
    /**
     * 任务的生命周期回调。
     */
    private SuningNetTask.LifecycleCallbacks lifecycleCallbacks = new SuningNetTask.LifecycleCallbacks() {
		// Loading type 0 shows nothing at start; any other type shows the dialog, cancelable as
		// the task reports.
		@Override
		public <T> void onStart(SuningNetTask<T> task) {
			if (task.getLoadingType() == 0) {
				// 不显示Loading
				return;
			}

			showLoadingDialog(task.isLoadingCancelable());
		}

		@Override
		public <T> void onCanceled(SuningNetTask<T> task) {
			dismissLoading();
		}

		// Type 2 keeps the dialog after the task ends, so something else must call dismissLoading;
		// type 0 still calls dismissLoading here, which is harmless when no dialog exists.
		@Override
		public <T> void onFinished(SuningNetTask<T> task) {
			if (task.getLoadingType() == 2) {
				// 保留Loading
				return;
			}

			dismissLoading();
		}
	};
    
    /**
     * 发起的任务结果监听回调
     */
    private SuningNetTask.OnResultListener resultListener = new SuningNetTask.OnResultListener() {
        /**
         * 当请求任务结束时回调。
         *
         * @param task   任务对象
         * @param result 任务结果
         */
        @Override
        public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
        	// isFinishing is overridden to also be true after onDestroy, so late results are
        	// dropped once the activity is gone.
        	if (isFinishing()) {
        		// 已经退出，不需要处理
        		return;
        	}

    		// Only JSON tasks are dispatched; other task kinds finish without reaching the
    		// subclass.
    		if (task instanceof SuningJsonTask) {
    			onJsonResult((SuningJsonTask) task, result);
    		}
        }
    };
    
	/**
     * Json响应结果返回。
     *
     * @param task   任务对象。
     * @param result 任务结果。
     */
    public void onJsonResult(SuningJsonTask task, SuningNetResult result) {
    }
    
    
    /**
     * Set in onDestroy and read by isFinishing.
     */
    private boolean destroyed;
    /* 避免在很短的时间内连续弹出多次联网失败提示**/
    private static boolean networkToastShown = true;
    /**
     * Read from the "source" intent extra, 0 when absent; finish only logs for values 1, 2, 3 and
     * 7.
     */
    protected int launchSource; // 启动来源
    private PopupMenu popupMenu; // 弹出菜单

    private LoadingDialog.Loader loadingDialog;
    /**
     * Non-null only between onSaveInstanceState and the next onResume; while set, custom dialogs
     * are queued and the loading dialog is not shown.
     */
    private List<SuningDialogFragment> pendingDialogs;
    private List<LoginListener> loginListeners;
    
    /* 自定义页面头部类 */
    private HeaderBuilder headerBuilder;

    private View actionView;
    
    /**
     * 检测触摸事件的服务
     * */
    private DetectHandler detectHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	// super.onCreate runs first so the intent and resources are ready before the fields below
    	// are set.
    	super.onCreate(savedInstanceState);
    	destroyed = false;
    	if (getIntent() != null) {
    		try {
    			launchSource = getIntent().getIntExtra("source", 0);
    		} catch (Exception e) {
    			SuningLog.e("SuningActivity getIntExtra", e);
    		}
    	}
    	//detect（侦测）服务加入
        detectHandler = new DetectHandler(this);
        // 恢复为默认配置
        android.content.res.Resources res = getResources();
        Configuration config = new Configuration();
        // Resets the resources to Configuration defaults (for example fontScale 1), so system
        // font-size changes do not alter these layouts.
        config.setToDefaults();
        try {
            res.updateConfiguration(config, res.getDisplayMetrics());
        } catch (ClassCastException e) {
            SuningLog.e("Resources.updateConfiguration", e);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch passes through detectHandler before normal dispatch; any exception is logged
        // and the event is reported as not consumed.
        try {
            detectHandler.invoke(ev);
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            SuningLog.e("dispatchTouchEvent exception", e);
            return false;
        }
    }
    
    /**
     * 设置布局，可选择是否加上自定义头部。
     * @param resId 布局ID
     * @param isUseActionBar 是否使用自定义的头部View对象
     */
    public void setContentViewWithOptionalHeader(int resId, boolean isUseActionBar) {
    	// With the header option off, headerBuilder stays null and every header setter below does
    	// nothing.
    	boolean hasOwn = isUseActionBar;
    	if (hasOwn) {
    		setContentView(wrapWithHeader(getLayoutInflater().inflate(resId, null)));
    	} else {
    		setContentView(resId);
    	}
    }

	/**
	 * Stacks the header, at the ios_public_space_96px height, above the inflated content in the
	 * container layout; setupHeader runs before the header view is added, so subclass overrides
	 * see an unattached header.
	 */
	private View wrapWithHeader(View contentView) {
		LinearLayout frame = (LinearLayout) getLayoutInflater().inflate(R.layout.activity_title_container, null);

		headerBuilder = new HeaderBuilder(this);
		setupHeader(headerBuilder);
		LinearLayout.LayoutParams headerLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.ios_public_space_96px));
		frame.addView(headerBuilder.getHeaderView(), headerLp);

		LinearLayout.LayoutParams contentLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		frame.addView(contentView, contentLp);
		return frame;
	}
	
	/**
	 * 设置头部，子类可重写此方法进行头部设置。
	 * @param header 头部对象	
	 */
	protected void setupHeader(HeaderBuilder header) {
		// The back arrow finishes the activity unless shouldInterceptBack returns true.
		header.setBackActionListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (shouldInterceptBack()) {
					return;
				}
				finish();
			}

		});
		
		header.getHeaderView().findViewById(com.mivaro.mobile.components.R.id.cpt_iv_back).setContentDescription(
				ResourceUtils.getString(R.string.logon_register_go_back));

		// Stored so setActionViewVisible and the mark methods can reach it later.
		actionView = createHeaderAction();
		header.addActionView(actionView);
	}
    
	private View createHeaderAction() {
		View actionView = LayoutInflater.from(this).inflate(R.layout.view_login_header_action_view, null);
		ImageView iconIv = actionView.findViewById(R.id.iv_action_icon);
		iconIv.setImageResource(R.drawable.login_androidy);
		actionView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The popup is created once on first click; its item 0 mark is copied from the
				// header mark on every open, so the two always agree when the menu appears.
				if (popupMenu == null) {
					popupMenu = new PopupMenu(LoginBaseActivity.this);
				}
				popupMenu.setMarkVisible(0, isActionMarkVisible());
				popupMenu.show(v);
				StatisticsTools.setClickEvent("820501");
			}

		});
		// The mark starts hidden; handleMessageEvent and setActionMarkVisible turn it on.
		actionView.findViewById(R.id.iv_action_mark).setVisibility(View.GONE);
		return actionView;
	}
    
	/**
	 * 是否禁用返回按钮
	 * @return true if disabled the back action, otherwise false
	 */
	public boolean isBackDisabled() {
		return false;
	}

	/**
	 * 是否拦截返回事件，返回true禁用返回事件的处理
	 * @return 禁用true，启用false
	 */
	protected boolean shouldInterceptBack() {
		return false;
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press of a key repeat consults shouldInterceptBack; repeats go to
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (shouldInterceptBack()) {
                // 需要禁用返回功能
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        // Only logs for these launch sources; the activity finishes the same way for all values.
        if (launchSource == 3 || launchSource == 1
                || launchSource == 2 || launchSource == 7) {
            SuningLog.i("非主界面启动的页面(扫码,消息推送之类的)");
        }
        
        super.finish();
    }
    
    public void setHeaderBackground(int bgResId) {
		if (headerBuilder != null) {
			headerBuilder.setHeaderBackgroundResource(bgResId);
		}
	}
    
    /**
     * 设置头部返回图标
     * @param drawableId 图标ID
     */
    public void setBackActionIcon(int drawableId) {
		if (headerBuilder != null) {
			headerBuilder.setBackActionImageResource(drawableId);
		}
    }
    
	/**
	 * 设置头部文字信息
	 * @param resId 头部文字文本资源ID
	 */
	public void setHeaderTitleRes(int resId) {
		setHeaderTitle(getText(resId));
	}
	
	/**
	 * 设置头部文字信息
	 * @param titleText 头部文字文本
	 */
	public void setHeaderTitle(CharSequence titleText) {
		if (headerBuilder != null) {
			headerBuilder.setTitle(titleText);
		}
	}
	
	/**
	 * 设置标题颜色
	 * @param color 颜色值
	 */
	public void setHeaderTitleColor(int color) {
		if (headerBuilder != null) {
			headerBuilder.setTitleTextColor(color);
		}
	}
	
	/**
	 * 设置动作视图是否可见
	 * @param visible true可见，否则false
	 */
	public void setActionViewVisible(boolean visible) {
		if (actionView != null) {
			actionView.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}
	
	/**
	 * 设置动作视图小红点是否可见
	 * @param visible true可见，否则false
	 */
	protected void setActionMarkVisible(boolean visible) {
		if (actionView != null) {
			actionView.findViewById(R.id.iv_action_mark).setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	private boolean isActionMarkVisible() {
		if (actionView == null) {
			return false;
		}
		return actionView.findViewById(R.id.iv_action_mark).getVisibility() == View.VISIBLE;
	}
    
    /**
     * ExitEvent事件处理
     *
     * @param event 事件
     */
    @Override
    public void onSuningEvent(ExitAppEvent event) {
        // Resets the source first so finish skips the external-launch log when the whole app
        // exits.
        launchSource = 0;
        finish();
    }

	/**
	 * 执行Http任务
	 *
	 * @param task SuningNetTask任务
	 */
	public final <T> void executeTask(SuningNetTask<T> task) {
		// The network check runs before the null check, so with no network the tip appears even
		// for a null task and no task runs.
		if (!isNetworkAvailable2()) {
			showNoNetworkTip();
			return;
		}
		
		if (task != null) {
			task.setOnResultListener(resultListener);
			task.setLifecycleCallbacks(lifecycleCallbacks);
			task.execute();
		}
	}
	
	/**
	 * The first call shows the toast and closes the gate; the Handler reopens it 5000 ms later, so
	 * further calls within that window show nothing. new Handler() binds to the calling thread's
	 * Looper, so callers need a Looper thread such as the main thread.
	 */
	public void showNoNetworkTip() {
		if (networkToastShown) {
			SuningToast.showMessage(this, R.string.network_withoutnet);
			networkToastShown = false;

			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					networkToastShown = true;
				}
			}, 5000);
		}
	}
	
	public void showLoading() {
		showLoadingDialog(true);
	}
	
	public void showLoadingDialog(boolean isCancelable) {
		if (isFinishing()) {
			return;
		}
		
		// The loader is built once and reused; its back press finishes the activity unless
		// shouldInterceptBack returns true.
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog.Loader();
			loadingDialog.setOnBackPressedListener(new LoadingDialog.OnBackPressedListener() {
				@Override
				public void onBackPressed() {
					if (!shouldInterceptBack()) {
						finish();
					}
				}
			});
		}
		
		// Cancelability is reapplied on each call, so the latest caller decides it.
		loadingDialog.getDialog().setCancelable(isCancelable);
		
		// Unlike custom dialogs, the loading dialog is not queued while pendingDialogs exists;
		// that request is simply not shown.
		if (pendingDialogs == null && !isFinishing()) {
			loadingDialog.show(getFragmentManager());
		}
	}
	
	/**
	 * 取消加载对话框显示
	 */
	public void dismissLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}
	
    @Override
    public void onSuningEvent(UserEvent event) {
        // 登录事件
        if (event.getEventType() == UserEvent.TYPE_LOGIN) {
        	// Listeners get one result per login event: 1 when logged in, 3 otherwise; null
        	// entries are skipped and the list is cleared, so each listener fires once.
        	if (loginListeners == null || loginListeners.isEmpty()) {
        		// 无需处理
        		return;
        	}
        	
        	int result;
        	if (isLoggedIn()) {
        		result = 1;
        	} else {
        		result = 3;
        	}
        	for (LoginListener loginListener : loginListeners) {
        		if (loginListener == null) {
        			continue;
        		}
        		
        		loginListener.onLoginResult(result);
        	}
        	loginListeners.clear();
        }
    }

	/**
	 * 是否已登录
	 * @return 已登录true，否则false
	 */
	public boolean isLoggedIn() {
        // Returns false when the user service lookup gives null.
        UserService userService = getUserService();
        if (userService != null) {
            return userService.isLogin();
        }
        return false;
	}
	
	/**
	 * 获取指定标识的服务
	 * @param name 服务名称
	 */
	public SuningService getService(String name) {
		// Every service getter below looks up LoginManager's registry by string name and casts the
		// result.
		return LoginManager.getInstance().getService(name);
	}
	
	/**
	 * 获取用户服务
	 */
	public UserService getUserService() {
		return (UserService) getService("user");
	}

    /**
     * 获取设备信息服务
     */
    public DeviceInfoService getDeviceInfoService() {
        return (DeviceInfoService) getService("device_info");
    }
    
    /**
	 * 获取屏幕宽度
	 *
	 * @return 屏幕宽度
	 */
	public int getScreenWidth2() {
		return getDeviceInfoService().getScreenWidth(this);
	}

	/**
	 * 是否连接网络
	 *
	 * @return 连接true，否则false
	 */
	public boolean isNetworkAvailable2() {
		// No null check on the looked-up service, unlike isLoggedIn.
		NetConnectService netConnectService = (NetConnectService) getService("net_connect");
		return netConnectService.isNetworkAvailable();
	}
	
	public void showAlertDialog(CharSequence title, CharSequence content, CharSequence leftButtonText,
			final View.OnClickListener leftButtonClickListener, CharSequence rightButtonText, final View.OnClickListener rightButtonListener) {
		// Defaults cancelable to false.
		showAlertDialog(title, content, false, leftButtonText, leftButtonClickListener, rightButtonText, rightButtonListener);
	}
	
    public void showAlertDialog(CharSequence title, CharSequence content, boolean cancelable, CharSequence leftButtonText,
			final View.OnClickListener leftButtonClickListener, CharSequence rightButtonText, final View.OnClickListener rightButtonListener) {
    	SuningDialogFragment dialog = new CustomDialog.Builder().setTitle(title).setMessage(content).setLeftButton(leftButtonText, leftButtonClickListener)
                .setRightButton(rightButtonText, rightButtonListener).setCancelable(cancelable).create();
        showCustomDialog(dialog);
    }

	public void showAlertDialog(CharSequence title, CharSequence content, boolean cancelable, CharSequence leftButtonText, int leftColor, int leftBg,
								final View.OnClickListener leftButtonClickListener, CharSequence rightButtonText, int rightColor, int rightBg,
								final View.OnClickListener rightButtonListener) {
		SuningDialogFragment dialog = new CustomDialog.Builder().setTitle(title).setMessage(content).setLeftButton(leftButtonText, leftColor, leftBg, leftButtonClickListener)
				.setRightButton(rightButtonText, rightColor, rightBg, rightButtonListener).setCancelable(cancelable).create();
		showCustomDialog(dialog);
	}

	public void showAlertDialog(CharSequence title, CharSequence content, boolean cancelable, CharSequence leftButtonText, int leftColor,
								final View.OnClickListener leftButtonClickListener, CharSequence rightButtonText, int rightColor,
								final View.OnClickListener rightButtonListener) {
		// Passes -1 for both button backgrounds, since this overload takes colors only.
		SuningDialogFragment dialog = new CustomDialog.Builder().setTitle(title).setMessage(content).setLeftButton(leftButtonText, leftColor, -1, leftButtonClickListener)
				.setRightButton(rightButtonText, rightColor, -1, rightButtonListener).setCancelable(cancelable).create();
		showCustomDialog(dialog);
	}

    @Override
    protected void onResume() {
        super.onResume();
        // The page tag is parsed as a color string; Color.parseColor throws
        // IllegalArgumentException for text it cannot parse.
        if (!TextUtils.isEmpty(LoginManager.getInstance().getPageTag())) {
            setHeaderTitleColor(Color.parseColor(LoginManager.getInstance().getPageTag()));
        }

        // The register step is passed on as a drawable resource id and the verify step as a
        // background resource id; values of 0 or less leave the header unchanged.
        if (LoginManager.getInstance().getRegisterStep() > 0) {
            setBackActionIcon(LoginManager.getInstance().getRegisterStep());
        }

        if (LoginManager.getInstance().getVerifyStep() > 0) {
            setHeaderBackground(LoginManager.getInstance().getVerifyStep());
        }

        // Shows dialogs queued while state was saved, in request order, then nulls the list so
        // showCustomDialog shows directly again.
        if (pendingDialogs != null) {
            for (SuningDialogFragment dialog : pendingDialogs) {
                dialog.show(getFragmentManager(), dialog.getName());
            }
            pendingDialogs.clear();
            pendingDialogs = null;
        }

        handleSecureRequest();

        // Reapplies the latest stored message so the header mark matches the current login state
        // on each resume.
        MessageEvent newMessage = getUserService().getLatestMessage();
        handleMessageEvent(newMessage);
    }

    @Override
    protected void onDestroy() {
    	destroyed = true;
    	super.onDestroy();
    }

    @Override
    public boolean isFinishing() {
    	// Also true after onDestroy, so guards that use isFinishing skip work on destroyed
    	// instances.
    	return destroyed || super.isFinishing();
    }
    
	/**
	 * 处理与安全相关的请求
	 */
	protected void handleSecureRequest() {
		// Type 0 means nothing is stored; after one dialog, type and URL are reset, so each stored
		// request is shown once.
		int type = SuningSP.getInstance().getPreferencesVal("sucureType", 0);
		if (type == 0) {
			// 没有与安全相关的请求
			return;
		}

		String processUrl = SuningSP.getInstance().getPreferencesVal("sucureUrl", "");
		
		showSecureDialog(processUrl, type);
		SuningSP.getInstance().putPreferencesVal("sucureType", 0);
		SuningSP.getInstance().putPreferencesVal("sucureUrl", "");
	}
	
	private void showSecureDialog(final String processUrl, int type) {
		CharSequence leftText = "";
		CharSequence rightText = "";
		CharSequence content = "";
		// Type 1 and type 2 pick different texts; any other nonzero type shows the dialog with
		// empty texts.
		if (type == 1) {
			rightText = getText(R.string.secure_check_dialog_confirm);
			leftText = getText(R.string.secure_check_dialog_cancel);
			content = getText(R.string.dialog_msg_go2secure_check);
		} else if (type == 2) {
			rightText = getText(R.string.logon_fail_dialog_confirmbtn_hint);
			leftText = getText(R.string.app_dialog_cancel);
			content = getText(R.string.logon_fail_dialog_content_hint);
		}
		// The left button runs an empty listener; only the right button acts, opening the stored
		// URL through ActivityRouter.
		showAlertDialog(null, content, leftText, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		}, rightText, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ActivityRouter router = new ActivityRouter(LoginBaseActivity.this);
				router.openInBackground(processUrl);
			}
		});
	}
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // After state is saved, fragment commits raise IllegalStateException, so dialogs are
        // queued from here until onResume.
        pendingDialogs = new ArrayList<SuningDialogFragment>();
    }
    
    public void showCustomDialog(SuningDialogFragment dialog) {
		// Dialogs requested while finishing or after onDestroy are dropped, not queued.
		if (isFinishing()) {
			return;
		}
        if (pendingDialogs != null) {
            pendingDialogs.add(dialog);
        } else {
            dialog.show(getFragmentManager(), dialog.getName());
        }
    }

	/**
	 * 显示提示信息
	 * @param resId 提示文本资源ID
	 */
	public void showTip(int resId) {
		showTip(getText(resId));
	}

	/**
	 * 显示提示信息
	 * @param text 提示文本
	 */
	public void showTip(CharSequence text) {
		SuningToast.showMessage(this, text);
	}

	/**
	 * showToast, displayToast and showToastRes are aliases of showTip, and hideLoading is an alias
	 * of dismissLoading.
	 */
	public void showToast(CharSequence text) {
		showTip(text);
	}

	public void displayToast(CharSequence text) {
		showTip(text);
	}

	public void showToastRes(int resId) {
		showTip(resId);
	}

	public void hideLoading() {
		dismissLoading();
	}

	public void showConfirmDialog(CharSequence title, CharSequence content, boolean cancelable, CharSequence leftButtonText, int leftColor,
								  View.OnClickListener leftButtonClickListener, CharSequence rightButtonText, int rightColor,
								  View.OnClickListener rightButtonListener) {
		showAlertDialog(title, content, cancelable, leftButtonText, leftColor, leftButtonClickListener, rightButtonText, rightColor, rightButtonListener);
	}

	public void showConfirmDialog(CharSequence title, CharSequence content, boolean cancelable, CharSequence leftButtonText, int leftColor, int leftBg,
								  View.OnClickListener leftButtonClickListener, CharSequence rightButtonText, int rightColor, int rightBg,
								  View.OnClickListener rightButtonListener) {
		showAlertDialog(title, content, cancelable, leftButtonText, leftColor, leftBg, leftButtonClickListener, rightButtonText, rightColor, rightBg, rightButtonListener);
	}

	/**
	 * Applies the same mark logic as onResume, then logs the user service's unread count.
	 */
	public void onSuningEvent(MessageEvent event) {
		handleMessageEvent(event);
		SuningLog.i("---MessageEvent act---", "" + getUserService().unreadMsgNum);
	}

	protected void handleMessageEvent(MessageEvent event) {
		SuningLog.e("YUNXIN_MSG","message type : " + event.messageType);
		SuningLog.e("YUNXIN_MSG","message num text : " + event.numText);
		// Type 2 only logs and leaves the mark as it was; type 1 shows the mark only when logged
		// in; every other type hides it.
		if (event.messageType == 2){
			SuningLog.i("云信消息发生更新的时候,展示数字");
		} else if (event.messageType == 1) {
			if (getUserService().isLogin()){
				setActionMarkVisible(true);
			} else {
				setActionMarkVisible(false);
			}
		} else {
			setActionMarkVisible(false);
		}

	}
}
