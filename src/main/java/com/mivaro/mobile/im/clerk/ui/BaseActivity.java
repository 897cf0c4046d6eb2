/*
 * Base activity that sets up shared UI for its subclasses: a hidden loading view over the content,
 * toasts, progress and message dialogs, and a one-time overlay guide per activity class. Dialogs
 * go through DialogHolder objects. registerDialog gives each holder an id equal to its position in
 * dialogFactories, and displayDialog shows it via showDialog or queues it while paused. The
 * lifecycle callbacks then create, prepare, save, restore and dismiss dialogs by those ids. Guide
 * state lives in ClientConfig as a pipe-separated list of class names, so a finished guide stays
 * hidden on later launches.
 */
package com.mivaro.mobile.im.clerk.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.mivaro.mobile.im.clerk.application.IMPlusApplication;
import com.mivaro.mobile.im.clerk.communication.ConnectionManager;
import com.mivaro.mobile.im.clerk.control.ClientConfig;
import com.mivaro.mobile.im.clerk.control.session.SessionManager;
import com.mivaro.mobile.im.clerk.util.DialogHolder;
import com.mivaro.mobile.im.clerk.util.DialogUtil;
import com.mivaro.mobile.im.clerk.util.DensityUtil;
import com.mivaro.mobile.im.clerk.util.DensityUtil2;
import com.mivaro.mobile.im.clerk.view.ProgressDialog;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.util.Logger;
import com.mivaro.mobile.util.NetworkUtil;
import com.mivaro.statistics.StatisticsProcessor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * activity基类
 */
public class BaseActivity extends SherlockFragmentActivity {

    /**
     * 缩略图尺寸
     */
    protected int thumbnailSize;
    /**
     * Pixel size of 48 dp, set in onCreate; like thumbnailSize (70 dp) it is 0 until then.
     */
    protected int iconSize;
    /**
     * True between onPause and onResume; while set, displayDialog queues dialogs in pendingDialogs
     * instead of showing them.
     */
    protected boolean paused;
    /**
     * Name reported to statistics on pause; when empty, onPause falls back to the class name.
     */
    private String currentPageName = "";
    
	private DialogHolder confirmDialog;
	private Dialog currentDialog;
	private DialogHolder alertDialog;
	private DialogHolder titleBar;
	private View loadingView;
	private ProgressDialog progressDialog;
	/**
	 * Dialogs requested while paused. onResume replays them and then sets a new empty list, so the
	 * field is null before the first onResume.
	 */
	private List<DialogHolder> pendingDialogs;
	
	/**
	 * 已经添加进来的loadingview标识
	 */
	private boolean loadingAdded = false;
	/**
	 * 已设置contentView标识
	 */
	private boolean contentSet = false;

    /**
     * Registered holders; a holder's index here is its dialog id, and dialogIds maps the holder
     * back to that id.
     */
    private List<DialogHolder> dialogFactories = new ArrayList<DialogHolder>();
    private Map<DialogHolder, Integer> dialogIds = new HashMap<DialogHolder, Integer>();
    /**
     * Ids shown through displayDialog or restored as visible; each is saved with the instance
     * state and all are dismissed in onDestroy.
     */
    private Set<Integer> shownDialogIds = new HashSet<Integer>();

    /**
     * 添加错误页面及相应的蒙版
     */
    View errorView;
    /**
     * 全局蒙版的容器，用来将蒙版添加进入
     */
    FrameLayout contentContainer;
    protected View overlayView;

    public BaseActivity() {
        Collections.synchronizedList(dialogFactories);
    }

    /**
     * Adds loadingView over the content, centred in a full-size RelativeLayout padded 30 dp from
     * the top, and hides it. It does nothing until a content view has been set, and loadingAdded
     * makes it run at most once, so calling it from onCreate and from every setContentView
     * override is harmless.
     */
    private synchronized void attachLoadingView() {
        if (!loadingAdded && contentSet) {
            RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            p.addRule(RelativeLayout.CENTER_IN_PARENT);

            RelativeLayout layout = new RelativeLayout(this);
            layout.addView(loadingView, p);
            layout.setPadding(0, DensityUtil2.dip2px(this, 30.0F), 0, 0);
            LinearLayout.LayoutParams lp =
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layout.setLayoutParams(lp);
            addContentView(layout, lp);
            loadingView.setVisibility(View.GONE);
            loadingAdded = true;
        }
    }

    /**
     * 设置蒙板及错误界面，网络可用时添加
     * @param over  蒙板
     * @param error 提示错误界面
     */
    protected void setOverlayViews(View over, View error) {
        overlayView = over;
        errorView = error;
        // Without network the views are only stored; attachOverlayView can be called later to show
        // them.
        if (NetworkUtil.isNetworkAvailable(this)) {
            attachOverlayView();
        }
    }

    /**
     * 展示对话框
     */
    public void displayDialog(DialogHolder dialog) {
        // The holder must have been registered, or there is no id to show it under.
        Integer id = dialogIds.get(dialog);
        if (id == null) {
            throw new IllegalStateException("registerDialog must be called before displayDialog");
        }
        // While paused the holder is queued and passed back through this method in onResume; once
        // the activity is finishing nothing is shown.
        if (paused) {
            Logger.info("BaseActivity",
                    "Dialog (id=" + id + ") was not shown as the application was paused. Dialog will be shown onResume");
            pendingDialogs.add(dialog);
        } else if (!isFinishing()) {
            showDialog(id);
            // Recorded so dismissConfirmDialog, onSaveInstanceState and onDestroy know the dialog
            // is up.
            shownDialogIds.add(id);
        }
    }

    /**
     * 展示toast，采用sequence展示
     */
    public void showToast(CharSequence noticeText) {
        // Null or empty text shows nothing.
        if (!TextUtils.isEmpty(noticeText)) {
            Toast.makeText(getApplicationContext(), noticeText, Toast.LENGTH_SHORT).show();
        }
    }
	
    /** 提示文字 */
	public void showConfirmMessage(String msg){
		DialogUtil.showMessage(this, this.confirmDialog, msg);
	}
	
    /**
     * 注册Dialog
     */
    public final synchronized void registerDialog(DialogHolder factory) {
        Map<DialogHolder, Integer> ids = this.dialogIds;
        // Registering the same holder again keeps its first id.
        if (ids.containsKey(factory)) return;
        List<DialogHolder> factories = this.dialogFactories;
        // The id is the list size before adding: the first holder gets 0 and the second 1, so id %
        // size in onCreateDialog and onPrepareDialog finds the same holder again.
        ids.put(factory, factories.size());
        factories.add(factory);
    }
	
	/**
	 * 展示异步对话框
	 */
	public void showProgress(CharSequence message) {
		if(this.progressDialog != null) {
			// A dialog that is already showing keeps its old message, and the new one is dropped.
			if(!this.progressDialog.isShowing()) {
				this.progressDialog.setMessage(message);
				this.progressDialog.show();
			}
		}
	}
	
	public void setPageName(String pageName){
		currentPageName = pageName;
	}
	
    /**
     * 错误对话框
     */
    public void showErrorDialog(int id) {
        DialogUtil.showTitledMessage(this, alertDialog, getResources().getString(R.string.app_name), getResources().getString(id));
    }
    
    /**
     * Returns true when no network is available, after showing a toast, and false when the network
     * is available.
     */
    public boolean checkNetwork(){
    	boolean isNetworkUnAvailable = false;
		Context applicationContext = IMPlusApplication.getInstance().getApplicationContext();
		if (!NetworkUtil.isNetworkAvailable(applicationContext)) {
			showToast(getString(R.string.yunxin_check_net_fail));
			isNetworkUnAvailable = true;
		}
		return isNetworkUnAvailable;
    }
    
    public boolean isGuideShown(String guideKey) {
        boolean result = false;
        // The stored value is a pipe-separated list such as "|A|B"; an empty value splits into one
        // empty entry and matches nothing. Keys are compared ignoring case.
        String mRoot = ClientConfig.getString(16, "guide_class", "");
        String[] childs = mRoot.split("\\|");
        for (String child : childs) {
            if (guideKey.equalsIgnoreCase(child)) {
                result = true;
                break;
            }
        }
        return result;
    }
    
	public boolean isProgressShowing() {
		return this.progressDialog != null && this.progressDialog.isShowing();
	}

	public void hideProgress() {
		if(this.progressDialog!=null){
			if(this.progressDialog.isShowing())
				this.progressDialog.dismiss();
		}
	}
    
	/**
	 * 展示提示文字
	 * @param id
	 */
	public void showConfirmText(int id) {
		DialogUtil.showMessage(this, this.confirmDialog, getResources().getString(id));
	}
	
    public void markGuideShown(String guideKey) {
        String mRoot = ClientConfig.getString(16, "guide_class", "");
        // Appends without checking for the key, so marking twice stores it twice; starting from
        // empty, key A is stored as "|A".
        StringBuilder mBuilder = new StringBuilder(mRoot);
        mBuilder.append("|").append(guideKey);
        ClientConfig.putString(16, "guide_class", mBuilder.toString());
    }
    
	/**
	 * 提示关闭
	 */
	@SuppressLint("SimpleDateFormat")
	public void dismissConfirmDialog() {
		// If confirmDialog was never registered the id is null, the contains check fails and
		// nothing happens; removeDialog makes the dialog be created again next time.
		Integer id = this.dialogIds.get(confirmDialog);
		if (shownDialogIds.contains(id)) {
			this.removeDialog(id);
			shownDialogIds.remove(id);
		}
	}
	
	public void showToastRes(int resId){
		Toast.makeText(getApplicationContext(), resId, Toast.LENGTH_SHORT).show();
	}

    /**
     * 添加点击统计
     */
    public void recordClick(String value) {
        StatisticsProcessor.setCustomEvent("click", "clickno", value);
    }

    /**
	 * 显示加载页
	 */
	public void showLoadingView() {
		// Making the view focusable and requesting focus lets it take key focus from the content
		// under it; loadingView exists only after onCreate.
		loadingView.setFocusable(true);
		loadingView.setFocusableInTouchMode(true);
		loadingView.setVisibility(View.VISIBLE);
		loadingView.requestFocus();
	}

	/**
	 * 显示等待页
	 */
	public void showLoadingIndicator() {
		// Same steps as showLoadingView.
		loadingView.setFocusable(true);
		loadingView.setFocusableInTouchMode(true);
		loadingView.setVisibility(View.VISIBLE);
		loadingView.requestFocus();
	}
	
	/**
	 * Forwards clicks to onRetry, which subclasses override; onCreate passes it to the action
	 * dialog.
	 */
	static class RetryClickListener implements OnClickListener {
		final BaseActivity activity;

		RetryClickListener(BaseActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.onRetry();
		}
	}

    /**
     * Ignores clicks; onCreate passes it to the action dialog as its second handler.
     */
    static class NoopClickListener implements OnClickListener {
        final BaseActivity activity;

        NoopClickListener(BaseActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
        }
    }

    /**
	 * 重试处理
	 */
	public void onRetry() {
	}

	/**
	 * 隐藏加载页
	 */
	public void hideLoadingView() {
		// Focusability is dropped so the hidden view no longer takes focus.
		loadingView.setFocusable(false);
		loadingView.setFocusableInTouchMode(false);
		loadingView.setVisibility(View.GONE);
	}
	
    /**
     * 添加蒙板和错误界面
     */
    public void attachOverlayView() {
        // 蒙板添加到内容区域的父布局中
        View shadowView = getWindow().getDecorView().findViewById(R.id.content_view);
        // Nothing happens without a content_view in the window or without an overlay; it also does
        // nothing when the guide for this class name is already marked shown.
        if (shadowView == null || overlayView == null) return;
        String pageName = this.getClass().getName();
        if (isGuideShown(pageName)) return;
        ViewParent vp = shadowView.getParent();
        // Only when the content's parent is a FrameLayout is the overlay stacked above it; other
        // parents leave it unattached.
        if (vp instanceof FrameLayout) {
            contentContainer = (FrameLayout) vp;
            contentContainer.addView(overlayView);
            overlayView.setOnClickListener(new OverlayClickListener(this, pageName));
        }
    }

    /**
     * Overlay click handler: removes the overlay, then either shows errorView 200 ms later or,
     * with no error view, marks the guide shown at once.
     */
    static class OverlayClickListener implements OnClickListener {
        final BaseActivity activity;
		private final String name;

        OverlayClickListener(BaseActivity activity, String pageName) {
            this.activity = activity;
			this.name = pageName;
        }

        @Override
        public void onClick(View v) {
            activity.contentContainer.removeView(activity.overlayView);
            activity.overlayView = null;
            if (activity.errorView != null) {
                // The Handler binds to the clicking thread's looper, so the runnable runs on the
                // UI thread. With an error view, the guide is marked only when that view is
                // dismissed.
                new Handler().postDelayed(new ErrorViewAttachRunnable(this, name), 200);
            } else {
                activity.markGuideShown(name);
            }
        }

        static class ErrorViewAttachRunnable implements Runnable {
            final OverlayClickListener parentListener;
			private final String name;

            ErrorViewAttachRunnable(OverlayClickListener parentListener, String name) {
                this.parentListener = parentListener;
				this.name = name;
            }

            @Override
            public void run() {
                // Adds errorView to the same container the overlay was in, and a click on it
                // finishes the guide.
                parentListener.activity.contentContainer.addView(parentListener.activity.errorView);
                parentListener.activity.errorView.setOnClickListener(new ErrorViewClickListener(this, name));
            }

            static class ErrorViewClickListener implements OnClickListener {
                final ErrorViewAttachRunnable parent;
				private final String name;

                ErrorViewClickListener(ErrorViewAttachRunnable parent, String name) {
                    this.parent = parent;
					this.name = name;
                }

                @Override
                public void onClick(View v) {
                    // Last step of the guide: the error view is removed and the page name marked,
                    // so attachOverlayView skips this class later.
                    parent.parentListener.activity.contentContainer.removeView(parent.parentListener.activity.errorView);
                    parent.parentListener.activity.errorView = null;
                    parent.parentListener.activity.markGuideShown(name);
                }
            }

        }
    }
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ActionBar不显示标题
		setTitle("");
		// Converts 70 dp and 48 dp to pixels for this screen's density.
		this.thumbnailSize = DensityUtil2.dip2px(this, 70.0F);
		this.iconSize = DensityUtil2.dip2px(this, 48.0F);
		// Inflated without a parent; attachLoadingView places it once a content view exists.
		this.loadingView = this.getLayoutInflater().inflate(R.layout.layout_inner_loading, null);
		this.alertDialog = DialogUtil.createAlertDialog(this);// 错误提示框
		this.confirmDialog = DialogUtil.createConfirmDialog(this);// 普通提示框
        this.titleBar = DialogUtil.createActionDialog(this, new RetryClickListener(this), new NoopClickListener(this), null);// 上层提示
		// Only has an effect if a content view was set before this point; otherwise the
		// setContentView overrides attach the view.
		attachLoadingView();
		// Created last, so the progress methods do nothing before onCreate has run.
		progressDialog = new ProgressDialog(this);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		try {
			int size = this.dialogFactories.size();
			// The id is the holder's index. If no holder is registered, the modulo throws; the
			// error is logged and the previous currentDialog, null at first, is returned.
			currentDialog = dialogFactories.get(id % size).createDialog();
		} catch (Exception e) {
			Logger.error("WD", "\u5f02\u5e38", e);
		}
		return currentDialog;
	}
	
	@Override
	protected void onDestroy() {
        if (shownDialogIds != null) {
            // Every dialog still marked shown is dismissed before the activity goes away, then the
            // set is emptied.
            for (Iterator<Integer> iterator = shownDialogIds.iterator(); iterator.hasNext(); ) {
                Integer id = iterator.next();
                dismissDialog(id);
            }
            shownDialogIds.clear();
        }
		this.progressDialog.dismiss();
		super.onDestroy();
	}

    @Override
    protected void onPause() {
        this.paused = true;
        // The overlay is removed and dropped, not hidden, so it does not come back after resume
        // unless attachOverlayView runs again.
        if (contentContainer != null && overlayView != null) {
            contentContainer.removeView(overlayView);
            overlayView = null;
        }
        try {
            // Without setPageName the class name is reported; statistics errors are logged and do
            // not stop onPause.
            if (TextUtils.isEmpty(currentPageName)) {
                currentPageName = this.getClass().getName();
            }
            StatisticsProcessor.onPause(this, currentPageName);
        } catch (Exception e) {
            Logger.error("WD", "\u5f02\u5e38", e);
        }
        super.onPause();
    }

    @Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		int size = this.dialogFactories.size();
		dialogFactories.get(id % size).prepareDialog(dialog);
		super.onPrepareDialog(id, dialog);
	}

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        int size = this.dialogFactories.size();
        // Each holder restores its state from its index, and ids saved as visible go back into
        // shownDialogIds. Holders must be registered in the same order as when the state was
        // saved.
        for (int i = size - 1; i >= 0; i--) {
            dialogFactories.get(i).restoreState(savedInstanceState, i);
            if (savedInstanceState.getBoolean("dialog_visibility" + i)) {
                shownDialogIds.add(i);
            }
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
	protected void onResume() {
		// The session is resumed only when the connection manager reports state 2.
		if(ConnectionManager.getInstance().getState()==2){
			SessionManager.getInstance().resumeSession();
		}
		// Cleared before replaying queued dialogs so displayDialog shows them instead of queuing
		// them again.
		this.paused = false;
		if(this.pendingDialogs!=null){
			for (DialogHolder dialog : this.pendingDialogs) {
				this.displayDialog(dialog);
			}
		}
		// A fresh list on every resume discards the replayed entries.
		this.pendingDialogs = new ArrayList<DialogHolder>();
        try {
            StatisticsProcessor.onResume(this);
        } catch (Exception e) {
            Logger.error("WD", "\u5f02\u5e38", e);
        }
        super.onResume();
	}

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves each holder's state and whether its id is shown, under keys suffixed with the
        // index, e.g. dialog_visibility0.
        for (int i = dialogFactories.size() - 1; i >= 0; i--) {
            dialogFactories.get(i).saveState(outState, i);
            outState.putBoolean("dialog_visibility" + i, shownDialogIds.contains(i));
        }
        super.onSaveInstanceState(outState);
    }
			
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Each setContentView override marks the content as set and then attaches the loading view
		// if it is not yet added.
		contentSet = true;
		attachLoadingView();
	}

	@Override
	public void setContentView(View view,ViewGroup.LayoutParams params) {
		super.setContentView(view,params);
		contentSet = true;
		attachLoadingView();
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		contentSet = true;
		attachLoadingView();
	}
    
}
