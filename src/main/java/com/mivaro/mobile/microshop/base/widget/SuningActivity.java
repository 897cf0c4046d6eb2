/*
 * Provides an abstract base activity that puts subclass content under a common header, with a back
 * button and either a share button or a popup menu, and gives subclasses shared helpers for
 * network tasks, dialogs, login and plugins. Network tasks started through executeNetTask report
 * results to the onNetResult overloads and drive one lazily created loading dialog through shared
 * lifecycle callbacks. Dialogs requested between onSaveInstanceState and the next onResume are
 * held in a list and shown when the activity resumes. Login events from the event bus trigger
 * syncing of member data, tokens, switches and cookies, and deliver a result to the listeners
 * registered by gotoLogin. Subclasses must supply a statistics title and can override the boolean
 * hooks to take over back and menu clicks.
 */
package com.mivaro.mobile.microshop.base.widget;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.detect.service.DetectHandler;
import com.mivaro.dl.ebuy.dynamicload.internal.DLIntent;
import com.mivaro.dl.ebuy.dynamicload.internal.DLPluginManager;
import com.mivaro.event.EventBus;
import com.mivaro.mobile.abtest.NewABTestHelper;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonArrayTask;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.ebuy.snsdk.util.SuningToast;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.SuningApplication;
import com.mivaro.mobile.microshop.base.MainActivity;
import com.mivaro.mobile.microshop.base.initial.SwitchQuery;
import com.mivaro.mobile.microshop.base.initial.switches.SwitchItem;
import com.mivaro.mobile.microshop.base.initial.switches.SwitchResult;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.custom.dialog.BaseDialog;
import com.mivaro.mobile.microshop.custom.dialog.CustomDialog.AlertDialogBuilder;
import com.mivaro.mobile.microshop.custom.dialog.LoadingDialog.LoadingController;
import com.mivaro.mobile.microshop.custom.dialog.LoadingDialog.OnBackPressedListener;
import com.mivaro.mobile.microshop.custom.header.CommonHeaderHelper;
import com.mivaro.mobile.microshop.custom.menu.MenuItem;
import com.mivaro.mobile.microshop.custom.menu.PopupMenu;
import com.mivaro.mobile.microshop.custom.menu.SatelliteMenuActor;
import com.mivaro.mobile.microshop.custom.menu.SatelliteMenuActor.MenuClickListener;
import com.mivaro.mobile.microshop.home.bean.TuikeSocialInfo;
import com.mivaro.mobile.microshop.home.request.TuikeSocialInfoTask;
import com.mivaro.mobile.microshop.mine.request.LabelMemberTask;
import com.mivaro.mobile.microshop.mine.controller.MemberIDController;
import com.mivaro.mobile.microshop.partner.leader.TeamLeaderState;
import com.mivaro.mobile.microshop.report.task.TokenTask;
import com.mivaro.mobile.microshop.suxiaopu.manager.MemberInfoSync;
import com.mivaro.mobile.microshop.suxiaopu.manager.ShopCodeManager;
import com.mivaro.mobile.microshop.team.util.TeamUtil;
import com.mivaro.mobile.microshop.utils.ABTestHelper;
import com.mivaro.mobile.microshop.utils.AccountUtil;
import com.mivaro.mobile.microshop.utils.PushRegisterUtils;
import com.mivaro.mobile.microshop.utils.AbTestManager;
import com.mivaro.mobile.microshop.utils.TradeMaCookieHelper;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.mobile.microshop.utils.LocationUtil;
import com.mivaro.mobile.microshop.utils.StartAppLogUtil;
import com.mivaro.mobile.paysdk.pay.CashierApplication;
import com.mivaro.mobile.rechargepaysdk.pay.RechargePayConfig;
import com.mivaro.mobile.transfersdk.pay.TransferPaySdk;
import com.mivaro.mobile.yunxin.depend.YXUserService;
import com.mivaro.mobile.yunxin.depend.YunXinUtils;
import com.mivaro.mobile.yunxin.depend.impl.YunXinConfig;
import com.mivaro.mobile.yunxin.depend.impl.YunXinDepend;
import com.mivaro.service.ebuy.service.base.SuningService;
import com.mivaro.service.ebuy.service.base.event.EventBusSubscriber;
import com.mivaro.service.ebuy.service.base.event.ExitAppEvent;
import com.mivaro.service.ebuy.service.base.event.MessageEvent;
import com.mivaro.service.ebuy.service.base.event.UserEvent;
import com.mivaro.service.ebuy.service.location.LocationService;
import com.mivaro.service.ebuy.service.sale.SaleService;
import com.mivaro.service.ebuy.service.statistics.StatisticsActivity;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;
import com.mivaro.service.ebuy.service.system.DeviceInfoService;
import com.mivaro.service.ebuy.service.system.NetConnectService;
import com.mivaro.service.ebuy.service.user.LoginListener;
import com.mivaro.service.ebuy.service.user.UserService;
import com.galvedor.lib.GalveDorManager;
import com.galvedor.lib.bean.YxAppInfo;
import com.galvedor.lib.inter.YxGatherInfoReceiver;

import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.cookie.BasicClientCookie;

public abstract class SuningActivity extends StatisticsActivity implements
		EventBusSubscriber {
	/**
	 * The tag uses the runtime subclass's simple name, so log lines name the concrete page rather
	 * than this base class.
	 */
	protected final String TAG = getClass().getSimpleName();
	// 消息源
	protected int mSource;
	/**
	 * Static, so the throttle is shared by every activity built on this class in the process;
	 * showNetworkErrorToast clears it and restores it after TOAST_INTERVAL.
	 */
	private static boolean NET_NOT_CONNECT_TOAST_ENABLED = true;

	/**
	 * Milliseconds during which further no-network toasts are suppressed after one was shown.
	 */
	private static final long TOAST_INTERVAL = 5000;

	/**
	 * Preference key prefix; the member id is appended, e.g. member "123" gives
	 * "tag_callback_123", which holds whether a tag callback is needed for that member.
	 */
	public static final String SP_KEY_CALLBACK_NEED_TAGS = "tag_callback_";
	/**
	 * Preference key prefix for members already known to be tagged, e.g. "tag_123"; once true,
	 * showTagsAddIfNeeded skips the label query for that member.
	 */
	public static final String SP_KEY_TAGS = "tag_";

	/**
	 * Created in onCreate and handed every touch event in dispatchTouchEvent, so it must exist
	 * before the first touch arrives.
	 */
	private DetectHandler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reset at creation because the isFinishing override reports true whenever this flag is
		// set.
		isDestroyed = false;
		if (getIntent() != null) {
			try {
				// A missing extra leaves mSource at 0, which finish treats as not needing a jump
				// home; reading the extra can throw on a bad parcel, so a failure is only logged.
				mSource = getIntent().getIntExtra("source", 0);
			} catch (Exception e) {
				SuningLog.e("SuningActivity getIntExtra", e);
			}
		}
		handler = new DetectHandler(this);
		Resources resources = getResources();
		// Applying a default Configuration forces this activity's resources back to defaults such
		// as a font scale of 1.0, so the system font size setting does not change layouts; a
		// ClassCastException from the update is only logged.
		Configuration config = new Configuration();
		config.setToDefaults();
		try {
			resources.updateConfiguration(config, resources.getDisplayMetrics());
		} catch (ClassCastException e) {
			SuningLog.e("Resources.updateConfiguration", e);
		}
	}

	/**
	 * 在界面绘制完成后, 通过指定的Handler执行任务
	 * @param action
	 * @param addEventHandler
	 */
	public final void doDelayLoad(final Runnable action,
									 final Handler addEventHandler) {
		// View.post holds the runnable until the decor view is attached and runs it on the main
		// thread; the action is then posted to addEventHandler, so it runs on that handler's
		// looper, and a null handler fails only when the posted runnable runs.
		getWindow().getDecorView().post(new Runnable() {

			@Override
			public void run() {
				addEventHandler.post(action);
			}
		});
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		try{
			// Any exception from the detect handler or from normal dispatch is logged, and the
			// touch is then reported as not consumed by returning false.
			handler.invoke(ev);
			return super.dispatchTouchEvent(ev);
		}catch (Exception e){
			SuningLog.e("dispatchTouchEvent exception", e);
		}
		return false;
	}

	public void setContentView(int layoutResId, boolean needBanner) {
		// With needBanner the inflated layout is wrapped under the common header; without it no
		// header is built, mHeaderBuilder stays null and every header setter below does nothing.
		if (needBanner) {
			// Inflating with a null parent drops the layout root's own params; getTitleContentView
			// gives it match-parent params instead.
			setContentView(getTitleContentView(getLayoutInflater().inflate(
					layoutResId, null)));
		} else {
			setContentView(layoutResId);
		}
	}

	public void setContentView(View view, boolean needBanner,
			ViewGroup.LayoutParams params) {
		if (needBanner) {
			// When given, params apply to the wrapping container rather than to the subclass view.
			if (params != null) {
				setContentView(getTitleContentView(view), params);
			} else {
				setContentView(getTitleContentView(view));
			}
		} else {
			setContentView(view);
		}
	}

	/******************* 鬼畜的标题开始 *******************/
	private CommonHeaderHelper mHeaderBuilder;

	/**
	 * 创建Header的容器
	 * 
	 * @param view
	 *            子VIEW
	 * @return
	 */
	private View getTitleContentView(View view) {
		// Each call builds a new container and a new header helper that replaces mHeaderBuilder,
		// so header setters only reach the header from the most recent call.
		LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(
				R.layout.activity_title_container, null);
		mHeaderBuilder = new CommonHeaderHelper(this);
		// onCreateHeader runs before the header view is added to the container, so overrides can
		// still add actions to it.
		onCreateHeader(mHeaderBuilder);
		// The header height is fixed by a dimension resource; the subclass view below it fills the
		// remaining width and height.
		layout.addView(mHeaderBuilder.getHeaderView(), 
				new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						getResources().getDimensionPixelSize(R.dimen.ios_public_space_96px)
				));
		layout.addView(view, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		return layout;
	}

	/**
	 * 在实现设置Header
	 * 
	 * @param builder
	 *            通用导航栏构造器
	 */
	protected void onCreateHeader(CommonHeaderHelper builder) {
		builder.setBackClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The page type comes from setPgType; only the value 3005 records an extra click
				// statistic before back handling.
				if(mPgType == 3005) {
					UnionStatisticsUtil.commClickWithShop("LcY" , "caozuo" , "fanhui" , "" , "");
				}
				// A true result from onBackKeyPressed means the subclass handled the back click,
				// so the activity stays open.
				if (onBackKeyPressed()) {
					return;
				}
				finish();
			}
		});
		// isEnableShare is read only while the header is built, so it must be set before
		// setContentView with needBanner; with sharing on, mStatelliteMenu stays null and
		// setSatelliteMenuVisible does nothing.
		if(isEnableShare) {
			builder.addAction(createShareView());
		} else {
			mStatelliteMenu = createSatelliteMenu();
			builder.addAction(mStatelliteMenu);
		}
	}

	/**
	 * Header action view for the popup menu; it also holds the unread mark that
	 * setSatelliteMenuMessage shows or hides.
	 */
	private View mStatelliteMenu;
	/**
	 * Created on the first menu click and reused afterwards, while its items are rebuilt on every
	 * click.
	 */
	private PopupMenu mSatelliteMenu;
	private View createSatelliteMenu() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.view_header_action_view, null);
		((ImageView) view.findViewById(R.id.iv_action_icon))
				.setImageResource(getSatelliteMenuDrawable());
		view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (onHeaderSatelliteMenuClick(v)) {
					return;
				}
				if (mSatelliteMenu == null) {
					mSatelliteMenu = new PopupMenu(SuningActivity.this);
				}
				// Items are rebuilt from getSatelliteMenuActorList on each open, so an override
				// can return a different list between clicks.
				onCreateSatelliteMenu(mSatelliteMenu);
				updateSatelliteMenuMessage();
				mSatelliteMenu.show(v);
				//统计 右上角出更多
				StatisticsTools.setClickEvent("820501");
			}
		});

		TextView tvMarker = (TextView) view.findViewById(R.id.tv_action_mark);
		tvMarker.setBackgroundResource(getSatelliteMenuRedMarkDrawable());
		// The mark starts hidden until a message event makes it visible.
		tvMarker.setVisibility(View.GONE);

		return view;
	}

	private View createShareView() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.view_header_share_view, null);
		ImageView shareView = (ImageView) view.findViewById(R.id.iv_share) ;
		shareView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// With an empty unionContentId, the default, the click opens no share page, but
				// the share statistic below is still sent.
				if(!TextUtils.isEmpty(unionContentId)){
					Bundle bundle = new Bundle();
					bundle.putString("activityId", unionContentId);
					new IntentNavigator(SuningActivity.this).goToCreateActionShare(bundle);
				}
				//自然分享埋点
				bean = new CommodityDetail2.Builder()
						.withPrimaryKey("basEPbaaAA")
						.withTitle("0ebkxl1")
						.withSubtitle("1")
						.build();
				// The same fixed bean is tracked as a share on every click, in addition to the
				// track call made once when the view is created.
				UnionStatisticsUtil.trackShare(bean);
			}
		});
		// Built once per share view, so one tracking call is made each time a header with sharing
		// enabled is created.
		bean = new CommodityDetail2.Builder()
				.withPrimaryKey("basEPbaaAA")
				.withTitle("0ebkxl1")
				.withSubtitle("1")
				.build();
		UnionStatisticsUtil.track(bean, false);
		return view;
	}


	/**
	 * 创建卫星菜单
	 * 
	 * @param menu
	 *            菜单
	 */
	@Deprecated
	protected void onCreateSatelliteMenu(PopupMenu menu) {
		// Clearing first keeps repeated opens from stacking duplicate items in the reused popup.
		menu.clearItems();
		// exist records whether any actor already carries the feedback title, compared as resolved
		// strings.
		boolean exist = false;
		// The returned list is appended to below, so overrides must return a mutable list.
		List<SatelliteMenuActor> actors = getSatelliteMenuActorList();
		for (SatelliteMenuActor actor : actors) {
			// Actors whose title and color resource ids are both positive are added by resource;
			// the rest use their plain title and description strings, and the feedback check
			// compares the resolved title in both cases.
			if (actor.titleResId > 0 && actor.colorResId > 0) {
				menu.addItem(actor.iconResId, actor.titleResId,
						actor.colorResId);
				if (!exist) {
					exist = getString(R.string.act_about_score).equals(
							getString(actor.titleResId));
				}
			} else {
				menu.addItem(actor.iconResId, actor.title, actor.description);
				if (!exist) {
					exist = getString(R.string.act_about_score).equals(
							actor.title);
				}
			}
		}
		// Keeps a feedback entry in the menu: the default list already contains one, so nothing is
		// added, while an override that omits it gets one appended at the end.
		if (!exist) {
			SatelliteMenuActor feedbackMenu = getFeedbackMenu();
			actors.add(feedbackMenu);
			menu.addItem(feedbackMenu.iconResId, feedbackMenu.titleResId,
					feedbackMenu.colorResId);
		}
		menu.setOnItemSelectedListener(new PopupMenu.OnItemSelectedListener() {

			@Override
			public void onItemSelected(MenuItem item) {
				// A selection is matched by comparing each actor's iconResId with the item's id;
				// the first match handles the click and the loop stops there.
				for (SatelliteMenuActor actor : actors) {
					if (actor.iconResId == item.getId()) {
						actor.clickListener.onMenuClick(item);
						break;
					}
				}
			}
		});
	}

	private void updateSatelliteMenuMessage() {
		PopupMenu menu = mSatelliteMenu;
		if (menu == null) {
			return;
		}
		// Refreshes the message item, SMNU_ID_MSG, with a null message text.
		menu.updateItemMessage(SMNU_ID_MSG, null);
	}

	/**
	 * 获取卫星菜单待扩展的
	 *
	 * @return 菜单Actor的列表
	 */
	protected List<SatelliteMenuActor> getSatelliteMenuActorList() {
		// A fresh list is built on each call in this order: message, home, search, category, mine,
		// feedback.
		List<SatelliteMenuActor> actors = new ArrayList<SatelliteMenuActor>();
		actors.add(getMessageMenu());
		actors.add(getHomeMenu());
		actors.add(getSearchMenu());
		actors.add(getReprotMenu());
		actors.add(getMineMenu());
		actors.add(getFeedbackMenu());
		return actors;
	}

	/**
	 * 获取消息菜单的录像师, 复写onSatelliteMessageClick()来实现指定的点击操作
	 * 
	 * @return 消息菜单Actor
	 */
	protected final SatelliteMenuActor getMessageMenu() {
		// Each menu getter builds a new actor whose listener first asks its boolean hook and runs
		// the default navigation and statistic only when the hook returns false.
		return new SatelliteMenuActor(SMNU_ID_MSG, R.string.msg_center_tab,
				R.mipmap.tab_msg_new_n, new MenuClickListener() {

					@Override
					public void onMenuClick(MenuItem item) {
						if (onSatelliteMessageClick(item)) {
							return;
						}
						new IntentNavigator(SuningActivity.this).goToMessage();
						StatisticsTools.setClickEvent("820503");
					}
				});
	}

	/**
	 * 获取主页菜单的录像师, 复写onSatelliteHomeClick()来实现指定的点击操作
	 * 
	 * @return 首页菜单Actor
	 */
	protected final SatelliteMenuActor getHomeMenu() {
		return new SatelliteMenuActor(SMNU_ID_HOME, R.string.home_tab,
				R.mipmap.navi_home, new MenuClickListener() {

					@Override
					public void onMenuClick(MenuItem item) {
						if (onSatelliteHomeClick(item)) {
							return;
						}
						new IntentNavigator(SuningActivity.this).goToHome();
						StatisticsTools.setClickEvent("820502");
					}
				});
	}

	/**
	 * 获取搜索菜单的录像师, 复写onSatelliteSearchClick()来实现指定的点击操作
	 * 
	 * @return 搜索菜单Actor
	 */
	protected final SatelliteMenuActor getSearchMenu() {
		return new SatelliteMenuActor(SMNU_ID_SEARCH,
				R.string.category_tab, R.mipmap.navi_search,
				new MenuClickListener() {

					@Override
					public void onMenuClick(MenuItem item) {
						if (onSatelliteSearchClick(item)) {
							return;
						}
						new IntentNavigator(SuningActivity.this)
								.goToCategory();
						StatisticsTools.setClickEvent("820503");
					}
				});
	}

	/**
	 * 分类
	 * @return
	 */
	protected final SatelliteMenuActor getReprotMenu() {
		return new SatelliteMenuActor(SMNU_ID_CATALORY, R.string.category_tab,
				R.mipmap.navi_cateloge, new MenuClickListener() {

					@Override
					public void onMenuClick(MenuItem item) {
						if (onSatelliteCategoryClick(item)) {
							return;
						}
						new IntentNavigator(SuningActivity.this).goToMainTab2();
						//首页->进入分类菜单的卫星菜单
						StatisticsTools.setClickEvent("820504");
					}
				});
	}

	/**
	 * 获取我的苏宁菜单的录像师, 复写onSatelliteMyEbuyClick()来实现指定的点击操作
	 * 
	 * @return 我的苏宁菜单Actor
	 */
	protected final SatelliteMenuActor getMineMenu() {
		return new SatelliteMenuActor(SMNU_ID_MYEBUY, R.string.mine_tab,
				R.mipmap.navi_mymics, new MenuClickListener() {

					@Override
					public void onMenuClick(MenuItem item) {
						if (onSatelliteMyEbuyClick(item)) {
							return;
						}
						// The default mine action only records a click statistic; no page opens
						// unless onSatelliteMyEbuyClick opens one.
						StatisticsTools.setClickEvent("820506");

					}
				});
	}

	/**
	 * 获取意见反馈菜单的录像师, 复写onSatelliteFeedbackClick()来实现指定的点击操作
	 * 
	 * @return 意见反馈菜单Actor
	 */
	protected final SatelliteMenuActor getFeedbackMenu() {
		return new SatelliteMenuActor(SMNU_ID_FEEDBACK,
				R.string.act_about_score, R.mipmap.navi_feedback,
				new MenuClickListener() {

					@Override
					public void onMenuClick(MenuItem item) {
						if (onSatelliteFeedbackClick(item)) {
							return;
						}
						// The default feedback action opens the feedback page without recording a
						// statistic.
						new IntentNavigator(SuningActivity.this)
								.goToFeedback();
					}
				});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first key-down of a back press reaches the hook; repeats, and a hook that
		// returns false, fall through to the platform's handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (onBackKeyPressed()) {
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 退出处理
	 */
	@Override
	public void finish() {
		// When the activity was opened with source 1, 2, 3 or 7, the home page is opened before
		// this one finishes; any other value, including the default 0, just finishes.
		if (mSource == 3 || mSource == 1
				|| mSource == 2 || mSource == 7) {
			new IntentNavigator(this).goToHome();
		}
		super.finish();
	}

	public int getSource() {
		return mSource;
	}

	/**
	 * 设置Header的背景颜色
	 * 
	 * @param resid
	 *            颜色资源ID
	 */
	public void setHeaderBackgroundColor(int resid) {
		// Like every header setter here, this does nothing unless a header was built by
		// setContentView with needBanner true.
		if (mHeaderBuilder != null) {
			mHeaderBuilder.setHeaderBackgroundColor(resid);
		}
	}

	/**
	 * 设置头标题
	 *
	 * @param view
	 *            标题视图;
	 */
	public void setHeaderView(View view) {
		if (mHeaderBuilder != null) {
			mHeaderBuilder.setTitleView(view);
		}
	}

	/**
	 * 设置页面标题栏居中逻辑
	 * @param view
	 */
	public void setPgHeaderView(View view){
		if (mHeaderBuilder!= null){
			mHeaderBuilder.setCenteredTitleView(view);
		}
	}

	/*****
	 * 设置页面类型
	 * @param pgType
     */
	public void setPgType(int pgType){
		mPgType = pgType;
	}



	/**
	 * 设置标题的边距[px]
	 * 
	 * @param left
	 *            左边距
	 * @param top
	 *            上边距
	 * @param right
	 *            右边距
	 * @param bottom
	 *            下边距
	 */
	public void setHeaderMargin(int left, int top, int right, int bottom) {
		if (mHeaderBuilder != null) {
			mHeaderBuilder.setHeaderMargins(left, top, right, bottom);
		}
	}

	/**
	 * 设置Header背景图片
	 * 
	 * @param resid
	 *            图片资源ID
	 */
	public void setHeaderBackgroundResource(int resid) {
		if (mHeaderBuilder != null) {
			mHeaderBuilder.setHeaderBackgroundResource(resid);
		}
	}

	/**
	 * 设置Header背景图片
	 * 
	 * @param bitmap
	 *            图片位图
	 */
	public void setHeaderBackgroundBitmap(Bitmap bitmap) {
		if (mHeaderBuilder != null) {
			mHeaderBuilder.setBackgroundBitmap(bitmap);
		}
	}

	/**
	 * 设置Header返回按钮图片
	 * 
	 * @param bitmap
	 *            图片位图
	 */
	public void setHeaderBackActionBitmap(Bitmap bitmap) {
		if (mHeaderBuilder != null) {
			mHeaderBuilder.setBackIconBitmap(bitmap);
		}
	}

	/**
	 * 设置Header返回按钮图片
	 * 
	 * @param drawable
	 *            图片格式
	 */
	public void setHeaderBackActionDrawable(Drawable drawable) {
		if (mHeaderBuilder != null) {
			mHeaderBuilder.setBackIconDrawable(drawable);
		}
	}

	/**
	 * 设置Header返回按钮图标
	 * 
	 * @param resid
	 *            图片资源ID
	 */
	public void setHeaderBackActionImageResource(int resid) {
		if (mHeaderBuilder != null) {
			mHeaderBuilder.setBackIconResource(resid);
		}
	}

	/**
	 * 设置Header返回按钮的点击监听器
	 * 
	 * @param listener
	 *            监听器
	 */
	public void setHeaderBackClickListener(OnClickListener listener) {
		if (mHeaderBuilder != null) {
			mHeaderBuilder.setBackClickListener(listener);
		}
	}

	/**
	 * 设置Header返回按钮是否可见
	 * 
	 * @param visible
	 *            true 可见; false不可见
	 */
	public void setHeaderBackVisible(boolean visible) {
		if (mHeaderBuilder != null) {
			mHeaderBuilder
					.setBackVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * @param resid 设置头标题
     */
	public void setHeaderTitle(int resid) {
		setHeaderTitle(getText(resid));
	}

	/**
	 * 设置头标题
	 * 
	 * @param title
	 *            标题; 对于文本文采用TextView
	 */
	public void setHeaderTitle(CharSequence title) {
		if (mHeaderBuilder != null) {
			mHeaderBuilder.setTitle(title);
		}
	}

	/**
	 * 设置标题的格式
	 * 
	 * @param resid
	 *            格式ID
	 */
	public void setHeaderTitleStyle(int resid) {
		if (mHeaderBuilder != null) {
			mHeaderBuilder.setTitleStyle(resid);
		}
	}

	/**
	 * 设置标题的颜色
	 * 
	 * @param color
	 *            颜色
	 */
	public void setHeaderTitleTextColor(int color) {
		if (mHeaderBuilder != null) {
			mHeaderBuilder.setTitleColor(color);
		}
	}

	/**
	 * 设置标题的尺寸
	 * @param dip
	 *            尺寸
	 */
	public void setHeaderTitleTextSize(int dip) {
		if (mHeaderBuilder != null) {
			mHeaderBuilder.setTitleSize(dip);
		}
	}

	/**
	 * 设置标题容器是否可见
	 * @param visible
	 *            true 可见; false不可见
	 */
	public void setHeaderTitleVisible(boolean visible) {
		if (mHeaderBuilder != null) {
			mHeaderBuilder.setTitleContainerVisibility(visible ? View.VISIBLE
					: View.GONE);
		}
	}

	/**
	 * 设置右侧的更多按钮是否可见
	 * @param visible
	 *            true 可见; false不可见
	 */
	public void setSatelliteMenuVisible(boolean visible) {
		if (mStatelliteMenu != null) {
			mStatelliteMenu.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	public void setHeaderVisibility(int visibility){
		if (mHeaderBuilder != null) {
			mHeaderBuilder.getHeaderView().setVisibility(visibility);
		}
	}

	public int getHeaderTitleHeight(){
		if (mHeaderBuilder != null) {
			// Returns 0 without a header, and also before layout, since getHeight stays 0 until
			// the view has been laid out.
			return 	mHeaderBuilder.getHeaderView().getHeight();
		}
		return 0;
	}

	/**
	 * 当Header的卫星菜单点击时处理
	 * @param menuView
	 *            卫星菜单对应的视图
	 * @return 处理了, 则返回true. 否则就继续执行默认的逻辑
	 */
	protected boolean onHeaderSatelliteMenuClick(View menuView) {
		return false;
	}

	/**
	 * 当Header的消息更新为标志更新
	 * @param event
	 *            消息事件
	 */
	protected void setSatelliteMenuMessage(MessageEvent event) {
		if (mStatelliteMenu != null && event != null) {
			TextView tvMark = (TextView) mStatelliteMenu
					.findViewById(R.id.tv_action_mark);
			event.messageType = 0;
			if (event.messageType == 0) {
				tvMark.setVisibility(View.GONE);
			} else {
				if (getUserService().isLogin()) {
					tvMark.setVisibility(View.VISIBLE);
					tvMark.setBackgroundResource(getSatelliteMenuRedMarkDrawable());
					if (event.messageType == 1) {
						tvMark.setText("");
					} else {
						if (!TextUtils.isEmpty(event.numText)) {
							tvMark.setText(event.numText);
						} else {
							tvMark.setVisibility(View.GONE);
						}
					}
				} else {
					tvMark.setVisibility(View.GONE);
				}
			}
		}
		// The popup's message item is refreshed even when there is no menu view or no event.
		updateSatelliteMenuMessage();
	}

	/**
	 * 当点击菜单-消息时处理
	 * @param menuItem
	 *            菜单项
	 * @return 处理了, 则返回true. 否则就继续执行默认的逻辑
	 */
	protected boolean onSatelliteMessageClick(MenuItem menuItem) {
		return false;
	}

	/**
	 * 当点击菜单-首页时处理
	 * @param menuItem
	 *            菜单项
	 * @return 处理了, 则返回true. 否则就继续执行默认的逻辑
	 */
	protected boolean onSatelliteHomeClick(MenuItem menuItem) {
		return false;
	}

	/**
	 * 当点击菜单-搜索时处理
	 * @param menuItem
	 *            菜单项
	 * @return 处理了, 则返回true. 否则就继续执行默认的逻辑
	 */
	protected boolean onSatelliteSearchClick(MenuItem menuItem) {
		return false;
	}

	/**
	 * 当点击菜单-分类时处理
	 * @param menuItem
	 *            菜单项
	 * @return 处理了, 则返回true. 否则就继续执行默认的逻辑
	 */
	protected boolean onSatelliteCategoryClick(MenuItem menuItem) {
		return false;
	}

	/**
	 * 当点击菜单-购物车时处理
	 * @param menuItem
	 *            菜单项
	 * @return 处理了, 则返回true. 否则就继续执行默认的逻辑
	 */
	protected boolean onSatelliteShopcartClick(MenuItem menuItem) {
		return false;
	}

	/**
	 * 当点击菜单-我的苏宁时处理
	 * @param menuItem
	 *            菜单项
	 * @return 处理了, 则返回true. 否则就继续执行默认的逻辑
	 */
	protected boolean onSatelliteMyEbuyClick(MenuItem menuItem) {
		return false;
	}

	/**
	 * 当点击菜单-意见反馈时处理
	 * @param menuItem
	 *            菜单项
	 * @return 处理了, 则返回true. 否则就继续执行默认的逻辑
	 */
	protected boolean onSatelliteFeedbackClick(MenuItem menuItem) {
		return false;
	}

	/**
	 * 获取导航栏卫星菜单按钮的背景
	 * @return 卫星菜单按钮的背景
	 */
	protected int getSatelliteMenuDrawable() {
		return R.drawable.menu_more;
	}

	/**
	 * 获取消息未读提醒的标志红点
	 * @return 图片资源ID
	 */
	protected int getSatelliteMenuRedMarkDrawable() {
		return R.drawable.bg_custom_message;
	}

	/**
	 * 点击了Header左侧的返回键
	 * @return 返回false, 表示没有处理, 否则就结束该Activity
	 */
	protected boolean onBackKeyPressed() {
		return false;
	}

	// 消息页面的消息数
	protected static final int SMNU_ID_MSG = 0;
	// 主页导航
	protected static final int SMNU_ID_HOME = 1;
	// 搜索导航
	protected static final int SMNU_ID_SEARCH = 2;
	// 分类导航
	protected static final int SMNU_ID_CATALORY = 3;
	// 购输车导航
	protected static final int SMNU_ID_SHOPCART = 4;
	// 我的苏宁导航
	protected static final int SMNU_ID_MYEBUY = 5;
	// 意见反馈导航
	protected static final int SMNU_ID_FEEDBACK = 6;
	//分享
	protected static final int SMNU_ID_SHARE = 7;

	/******************* 鬼畜的标题结束 *******************/

	private int mPgType = 0;
	public boolean isEnableShare = false;
	public String unionContentId = ""; //活动id
	public String unionContentUrl = "";
	private CommodityDetail2 bean; //联盟预览埋点

	/**
	 * 返回StatisticsActivity要求的页面标题(用于统计)
	 * 
	 * @return 页面标题, 由子类实现
	 */
	@Override
	public final String getPagerStatistics() {
		// Final, so every subclass reports the title from getStatisticsTitle to the statistics
		// base class.
		return getStatisticsTitle();
	}

	/**
	 * 设置统计
	 * @param taxonomyCode
	 * 				分类编码
	 */
	public void setClickEvent(String taxonomyCode) {
		// Null or empty codes are dropped without recording anything.
		if (!TextUtils.isEmpty(taxonomyCode)) {
			StatisticsTools.setClickEvent(taxonomyCode);
		}
	}


	/**
	 * 返回页面标题(用于统计)
	 * 
	 * @return 页面标题, 由子类实现
	 */
	public abstract String getStatisticsTitle();

	/******************* 鬼畜的事件开始 *******************/

	/**
	 * 处理事件总线传递下来的事件
	 */
	public void onSuningEvent(MessageEvent event) {
	}

	@Override
	public void onSuningEvent(ExitAppEvent event) {
		// Clearing the source first keeps finish from opening the home page while the app exits.
		mSource = 0;
		finish();
	}

	/******************* 鬼畜的事件结束 *******************/

	public boolean isBDRedShow = false;

	public boolean isBDRedShow() {
		return isBDRedShow;
	}

	public void setIsBDRedShow(boolean isBDRedShow) {
		this.isBDRedShow = isBDRedShow;
	}

	/**
	 * The map is returned by reference, so callers add and remove dialogs in it directly.
	 */
	private HashMap<String,Dialog> bdRedDialogs = new HashMap<>();

	public HashMap<String, Dialog> getBdRedDialogs() {
		return bdRedDialogs;
	}

	/**
	 * 子类可实现此方法以实现消息事件
	 */
	protected void onMessageUpdate(MessageEvent event) {
		// Logs the event type and count at error level, then updates the header mark.
		SuningLog.e(TAG, "message [" + event.messageType
				+ ", " + event.numText + "]");
		setSatelliteMenuMessage(event);
	}

	/******************* 鬼畜的网络开始 *******************/

	/**
	 * 执行网络任务
	 * @param task
	 *            网络任务
	 */
	public final <T> void executeNetTask(SuningNetTask<T> task) {
		// A null task is ignored; attaching the shared result listener and lifecycle callbacks
		// routes results to onNetResult and ties the loading dialog to the task.
		if (task == null) {
			return;
		}
		task.setOnResultListener(mNetResultLitener);
		task.setLifecycleCallbacks(mTaskLifecycleCallbacks);
		task.execute();
	}

	/**
	 * 执行网络任务
	 * @param task
	 *            网络任务
	 * @param loading
	 *            true 加载界面; false 不加载界面
	 */
	public final <T> void executeNetTask(SuningNetTask<T> task, boolean loading) {
		if (task == null) {
			return;
		}
		task.setOnResultListener(mNetResultLitener);
		task.setLifecycleCallbacks(mTaskLifecycleCallbacks);
		// true sets loading type 1, which shows the dialog on start; false sets type 0, which
		// shows none; the one-argument overload keeps the task's own type.
		if (loading) {
			task.setLoadingType(1);
		} else {
			task.setLoadingType(0);
		}
		task.execute();
	}

	/**
	 * 网络结果回调
	 * @param task
	 *            Json类型的网络任务
	 * @param result
	 *            Json类型的结果
	 */
	public void onNetResult(SuningJsonTask task, SuningNetResult result) {
	}

	/**
	 * 网络结果回调
	 *
	 * @param task
	 *            Json类型的网络任务
	 * @param result
	 *            Json类型的结果
	 */
	public void onNetResult(SuningJsonArrayTask task, SuningNetResult result) {
	}

	/**
	 * 显示没有网络连接的Toast
	 */
	public void showNetworkErrorToast() {
		// Example: calls at 0 s and 3 s show one toast, and a call after 5 s shows it again,
		// because a delayed runnable on the calling thread's looper restores the flag.
		if (NET_NOT_CONNECT_TOAST_ENABLED) {
			SuningToast.showMessage(this, R.string.network_withoutnet);
			NET_NOT_CONNECT_TOAST_ENABLED = false;
			(new Handler()).postDelayed(new Runnable() {

				@Override
				public void run() {
					NET_NOT_CONNECT_TOAST_ENABLED = true;
				}
			}, TOAST_INTERVAL);
		}
	}

	/**
	 * 显示默认的Loading效果对话框. 默认可取消
	 */
	public void showLoadingView() {
		// The default loading dialog can be cancelled.
		showLoadingView(true);
	}

	/********************** 提供给子类调用的方法 ***************************/

	/**
	 * 是否处于登陆状态<br>
	 * @return true，已登录<br>
	 * 		false 未登录
	 */
	public boolean isLogin(){
		// A missing user service counts as logged out.
		UserService service = getUserService();
		if(service != null){
			return service.isLogin();
		}else{
			return false;
		}
	}

	/**
	 * 显示默认的Loading效果对话框
	 * 
	 * @param cancelable
	 *            true, 可以取消; false, 不可以取消
	 */
	public void showLoadingView(boolean cancelable) {
		// The default back behaviour matches the header back button: the hook first, otherwise
		// finish.
		showLoadingView(cancelable, new OnBackPressedListener() {

			@Override
			public void onBackPressed() {
				if (onBackKeyPressed()) {
					return;
				}
				finish();
			}
		});
	}

	/**
	 * 显示Loading的对话框
	 * 
	 * @param cancelable
	 *            true, 可以取消; false, 不可以取消
	 * @param listener
	 *            按后退键的监听器
	 */
	public void showLoadingView(boolean cancelable,
			OnBackPressedListener listener) {
		// Nothing is shown once the activity is finishing or destroyed.
		if (isFinishing()) {
			return;
		}
		// The controller is created once; the back listener is set only then, so a listener passed
		// on later calls is ignored.
		if (mLoadingController == null) {
			mLoadingController = new LoadingController();
			mLoadingController.setOnBackPressedListener(listener);
		}
		// Cancelable is applied on every call, so the most recent caller's flag wins.
		mLoadingController.getLoadingDialog().setCancelable(cancelable);
		// While mDialogList exists, after onSaveInstanceState and before onResume, the show is
		// skipped; unlike showDialog, the loading dialog is not queued for later.
		if (mDialogList == null && !isFinishing()) {
			mLoadingController.show(getFragmentManager());
		}
	}

	/**
	 * 隐藏LOADING框
	 */
	public void hideLoadingView() {
		// Skipped after destruction; onDestroy calls this before setting isDestroyed, so the
		// dialog is still dismissed once during teardown.
		if (!isDestroyed && mLoadingController != null) {
			mLoadingController.dismiss();
		}
	}

	private SuningNetTask.OnResultListener mNetResultLitener = new SuningNetTask.OnResultListener() {

		@Override
		public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
			// Results that arrive while finishing, or after onDestroy, are dropped without a
			// callback.
			if (isFinishing()) {
				return;
			}
			// The overload is picked by the task's runtime type; tasks of any other type get no
			// onNetResult callback.
			if (task instanceof SuningJsonTask) {
				onNetResult((SuningJsonTask) task, result);
			}
			if (task instanceof SuningJsonArrayTask) {
				onNetResult((SuningJsonArrayTask) task, result);
			}
		}
	};

	private SuningNetTask.LifecycleCallbacks mTaskLifecycleCallbacks = new SuningNetTask.LifecycleCallbacks() {

		@Override
		public <T> void onStart(SuningNetTask<T> task) {
			// 0: 不显示加载框
			if (task.getLoadingType() == 0)
				return;
			// Any loading type other than 0 shows the dialog, using the task's own cancelable
			// flag.
			showLoadingView(task.isLoadingCancelable());
		}

		@Override
		public <T> void onCanceled(SuningNetTask<T> task) {
			// A cancelled task always hides the dialog, whatever its loading type.
			hideLoadingView();
		}

		@Override
		public <T> void onFinished(SuningNetTask<T> task) {
			// Type 2 keeps the dialog up after the task finishes, so the caller must call
			// hideLoadingView itself.
			if (task.getLoadingType() == 2)
				return;
			hideLoadingView();
		}
	};

	/*********************** 提供给子类调用的方法 **************************/

	private LoadingController mLoadingController;
	/**
	 * Non-null only between onSaveInstanceState and the next onResume; showDialog adds to it
	 * instead of showing a dialog after the state was saved.
	 */
	private List<BaseDialog> mDialogList;

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Creating the list switches showDialog into queueing mode and stops showLoadingView from
		// showing.
		mDialogList = new ArrayList<BaseDialog>();
	}

	/*********************** 不提供给子类继承 **************************/

	@Override
	protected void onResume() {
		super.onResume();
		isOnResume = true;
		if (mDialogList != null) {
			for (BaseDialog dialog : mDialogList) {
				// Queued dialogs are shown in request order; the list is then cleared and set to
				// null so later dialogs show at once.
				dialog.show(getFragmentManager(), dialog.getDialogTag());
			}
			mDialogList.clear();
			mDialogList = null;
		}
		// Runs after the queue is replayed and the list is null, so a pending secure-check or
		// login-failure prompt shows immediately.
		checkIsAutoLoginFail();
	}

	private boolean isOnResume = false;

	@Override
	protected void onPause() {
		isOnResume = false;
		super.onPause();
	}

	private boolean isDestroyed;

	@Override
	protected void onDestroy() {
		hideLoadingView();
		// Set only after hideLoadingView, whose guard would otherwise skip the dismissal.
		isDestroyed = true;
		super.onDestroy();
	}

	@Override
	public boolean isFinishing() {
		// After onDestroy this reports true whatever the platform says, so every isFinishing guard
		// in this class also stops work after destruction.
		return isDestroyed ? true : super.isFinishing();
	}

	/** 存储类型的登陆监听列表 */
	private List<LoginListener> mLoginListenerList;

	/**
	 * 跳转登陆页
	 */
	public synchronized void gotoLogin() {
		gotoLogin(null);
	}

	/**
	 * 跳转登陆页
	 * @param listener
	 *            登陆结果的监听器
	 */
	public synchronized void gotoLogin(LoginListener listener) {
		gotoLogin(listener, null, null);
	}

	/**
	 * 跳转登陆页
	 * @param listener
	 *            登陆结果的监听器
	 * params loginId 登陆注册页跳转登陆页带唯一标识用于统计
	 *                 example：loginId=110100040000001001
	 */
	public synchronized void gotoLogin(LoginListener listener, String loginId, String nextUrl) {
		// Listeners are kept without duplicates until a login or login-cancel event delivers a
		// result and clears the list.
		if (mLoginListenerList == null) {
			mLoginListenerList = new ArrayList<LoginListener>();
		} else if (!mLoginListenerList.isEmpty()
				&& !mLoginListenerList.contains(listener)) {
			mLoginListenerList.add(listener);
		}
		// When already logged in, no login page opens and the listener gets result 1 at once.
		if (!isLogin()) {
			if (!mLoginListenerList.contains(listener)) {
				mLoginListenerList.add(listener);
			}
			Intent intent = new Intent();
			// Extras are added only when non-empty: loginId under "loginId" and nextUrl under
			// "targetUrl".
			if (!TextUtils.isEmpty(loginId)) {
				intent.putExtra("loginId", loginId);
			}
			if(!TextUtils.isEmpty(nextUrl)){
				intent.putExtra("targetUrl",nextUrl);
			}
			new IntentNavigator(this).startLogin(intent);
		} else if (listener != null) {
			listener.onLoginResult(1);
		}
	}

	@Override
	public void onSuningEvent(UserEvent event) {
		SuningLog.i(TAG, "--- onSuningEvent UserEvent in SuningActivity "
				+ event.getEventType());

		// A failed automatic login still requests the user's social info.
		if (event.getEventType() == UserEvent.TYPE_AUTO_LOGIN_FAIL) {
			AccountUtil.requestSocialInfo();
		}

		// Automatic and manual login run the same sync steps; only automatic login reinitializes
		// the application's A/B testing first.
		if (event.getEventType() == UserEvent.TYPE_AUTO_LOGIN
				|| event.getEventType() == UserEvent.TYPE_LOGIN) {
			if (event.getEventType() == UserEvent.TYPE_AUTO_LOGIN) {
				SuningApplication.getInstance().initAbTest();
			}
			//启动app统计
			StartAppLogUtil.commitLog(this);
			//登录后上传推送信息
			PushRegisterUtils.uploadPushInfo(this);
			//团队信息
			TeamUtil.fetchTeamCode(this);
			//获取我的团队成员信息
			TeamLeaderState.refresh();
			//获取苏小铺demo相关配置信息、小铺会员信息
			ShopCodeManager.requestShopCode();
			// The customer number is fetched twice with separate callbacks: this one syncs member
			// info, and the one below runs the per-user setup.
			MemberIDController.getInstance().getCustNo(this, new MemberIDController.CustNoCallback() {
				@Override
				public void onBack(String memberID) {
				     MemberInfoSync.getInstance().syncMemberInfo(memberID);
				}
			});
			//获取用户社交化信息
			AccountUtil.requestSocialInfo();
			TradeMaCookieHelper.syncTradeMaCookie();

			MemberIDController.getInstance().getCustNo(this, new MemberIDController.CustNoCallback() {
				@Override
				public void onBack(final String custNo) {
					//获取测试方案
					if(event.getEventType() == UserEvent.TYPE_LOGIN && !TextUtils.isEmpty(custNo) &&
							SuningActivity.this.getUserService() != null) {
						String env = SwitchManager.getInstance(SuningApplication
								.getInstance()).getSwitchValue(
								"sn_tk_DEVICEIDSwitch", "0");
						if (TextUtils.equals(env, "1")) {
							ABTestHelper.getInstance().refresh();
						} else {
							NewABTestHelper.getInstance().refreshUserProgrammes();
						}
					}

					// A null number is stored as an empty id; of the helpers below, getTalkToen,
					// getTuikerSocicalInfo and showTagsAddIfNeeded return early on an empty id,
					// while the other three still run.
					YunXinDepend.getInstance().setUserId(custNo == null ? "" : custNo);
					YXUserService.getInstance().setUserId(custNo == null ? "" : custNo);
					getTalkToen(custNo);
					getTuikerSocicalInfo(custNo);

					showTagsAddIfNeeded(custNo);

					getPrivacyChangeStatus();

					pushGatherUserInfo(custNo);

					initUnionLocation(custNo);
				}
			});

			//获取cookie，将其增加到收银台中去
			List<HttpCookie> list = SuningCaller.getInstance().getCookies();
			// Each cookie from the shared network caller is copied into a new store; only name and
			// value are copied, so domain, path and expiry are not set on the copies.
			BasicCookieStore store = new BasicCookieStore();
			for (HttpCookie cookie : list) {
				BasicClientCookie basicCookie = new BasicClientCookie(cookie.getName(), cookie.getValue());
				store.addCookie(basicCookie);
			}

			// The same store instance is handed to each payment module, so they all see one cookie
			// set.
			CashierApplication.setCookieStore(store);
			com.mivaro.mobile.paysdk.pay.CashierApplication.setCookieStore(store);
			RechargePayConfig.setCookieStore(store);
			TransferPaySdk.setCookieStore(store);
		}

		// On login or cancel, every waiting listener gets 1 if the user service now reports logged
		// in, otherwise 3; null entries are skipped and the list is cleared, so each listener gets
		// one result.
		if (event.getEventType() == UserEvent.TYPE_LOGIN || event.getEventType() == UserEvent.TYPE_LOGIN_CANCEL) {
			if (mLoginListenerList != null && !mLoginListenerList.isEmpty()) {
				// 1: 登录成功; 3: 取消登录
				int loginResult = 3;
				if (isLogin()) {
					loginResult = 1;
				}
				for (LoginListener listener : mLoginListenerList) {
					if (listener == null) {
						continue;
					}
					listener.onLoginResult(loginResult);
				}
				mLoginListenerList.clear();
			}
		}
	}

	private void initUnionLocation(final String useId) {
		// The location refresh runs 3000 ms later through a handler on the current thread's
		// looper.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				LocationUtil.refreshLocation(useId);
			}
		}, 3000);

	}

	private void pushGatherUserInfo(final String userId) {
		// The result is only logged; neither success nor failure changes any state.
		GalveDorManager.gatherUserInfo(this, new YxAppInfo.UserInfoBuilder(userId).build(),
				new YxGatherInfoReceiver() {
					@Override
					public void onGatherInfoSuccess(String customerId) {
						Log.i(TAG, "pushGatherUserInfo sucess");
					}

					@Override
					public void onGatherInfoFailure(String msg) {
						// 失败回调
						Log.e(TAG, "pushGatherUserInfo fail:" + msg);
					}
				}
		);
	}

	/**
	 * 获取云信聊天端的token
	 *
	 * @param memberId
	 */
	private void getTalkToen(final String memberId) {
		if (TextUtils.isEmpty(memberId)) {
			return;
		}
		TokenTask task = new TokenTask();
		task.setToken(memberId);
		// Loading type 0 and a direct execute bypass executeNetTask, so no loading dialog appears
		// and the result is handled even after the activity has finished.
		task.setLoadingType(0);
		task.setOnResultListener(new SuningNetTask.OnResultListener() {

			@Override
			public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
				// Only a successful String payload becomes the chat token; any other result is
				// ignored.
				if (result.isSuccess() && result.getData() != null && result.getData() instanceof String) {
					String token = (String) result.getData();
					YunXinConfig.getInstance().setThirdToken(token);
				}
			}
		});
		task.execute();
	}

	/**
	 * 获取推客社交化信息后，将社交信息设置到云信
	 *
	 * @param memberId
	 */
	private void getTuikerSocicalInfo(String memberId) {
		if (TextUtils.isEmpty(memberId)) {
			return;
		}
		TuikeSocialInfoTask tuikeSocialInfoTask = new TuikeSocialInfoTask();
		tuikeSocialInfoTask.setMemberId(memberId);
		tuikeSocialInfoTask.setLoadingType(0);
		tuikeSocialInfoTask.setOnResultListener(new SuningNetTask.OnResultListener() {
			@Override
			public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
				// The social info is stored before loginYunXin runs, so the chat login that
				// follows has the user info set.
				if (result.isSuccess() && result.getData() != null && result.getData() instanceof TuikeSocialInfo) {
					TuikeSocialInfo info = (TuikeSocialInfo) result.getData();
					//社交化信息设置到云信
					YXUserService.getInstance().setUserInfo(info);
					//登陆云信
					loginYunXin();
				}
			}
		});
		tuikeSocialInfoTask.execute();
	}

	private void showTagsAddIfNeeded(final String memberId) {
		if (TextUtils.isEmpty(memberId)) {
			return;
		}
		// The callback flag is reset to false on every login before any gate, so it only becomes
		// true again if the query below answers "0".
		SuningSP.getInstance().putPreferencesVal(SP_KEY_CALLBACK_NEED_TAGS + memberId, false);
		// Checks in order: the A/B manager must be enabled, switch "tagOpenState" must not be "0"
		// (default "1"), and the member must not already be marked as tagged.
		if ( !AbTestManager.getInstance().isEnabled()){
			return;
		}
		String tagOpenState = SwitchManager.getInstance(SuningApplication.getInstance()).getSwitchValue("tagOpenState", "1");
		if ("0".equals(tagOpenState)){
			return;
		}
		boolean hasAddTags = SuningSP.getInstance().getPreferencesVal(SP_KEY_TAGS + memberId, false);
		if (!hasAddTags) {
			LabelMemberTask labelMemberTask = new LabelMemberTask();
			labelMemberTask.setLoadingType(0);
			labelMemberTask.setOnResultListener(new SuningNetTask.OnResultListener() {
				@Override
				public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
					if (result.isSuccess() && result.getData() != null && result.getData() instanceof String) {
						String isLabelMember = (String) result.getData();
						// An answer of "0" sets the callback flag before the navigation checks, so
						// it stays true even when one of those checks returns early.
						if ("0".equals(isLabelMember)) {
                        //非标签会员
							//设置标签-是否需要标签回调
							SuningSP.getInstance().putPreferencesVal(SP_KEY_CALLBACK_NEED_TAGS + memberId, true);

							ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
							if (am == null) {
								return;
							}
							// The add-tags page opens only when the top activity of the most
							// recent task is MainActivity, an instance of it is found in
							// ActivityStack, and its home tab is selected.
							List<ActivityManager.RunningTaskInfo> runningTasks = am.getRunningTasks(1);
							if (runningTasks.size() == 0) {
								return;
							}
							String topActivityName = runningTasks.get(0).topActivity.getClassName();
							if (!MainActivity.class.getName().equals(topActivityName)) {
								return;
							}
							List<Activity> activities = ActivityStack.getInstance().activities;
							MainActivity mainActivity = null;
							for (Activity activity : activities) {
								if (activity instanceof MainActivity) {
									mainActivity = ((MainActivity) activity);
									break;
								}
							}
							if (mainActivity == null) {
								return;
							}
							if (mainActivity.isHomeTabSelected()) {
								new IntentNavigator(SuningActivity.this).goToAddTags();
							}
						} else {
							//标签会员
							SuningSP.getInstance().putPreferencesVal(SP_KEY_TAGS + memberId, true);
							// Any other answer marks the member as tagged, so later logins skip
							// the label query.
							SuningSP.getInstance().putPreferencesVal(SP_KEY_CALLBACK_NEED_TAGS + memberId, false);
						}
					}
				}
			});
			labelMemberTask.execute();
		}
	}

	private void getPrivacyChangeStatus() {
		SwitchQuery task = new SwitchQuery();
		task.setLoadingType(0);
		task.setOnResultListener(new SuningNetTask.OnResultListener() {
			@Override
			public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
				if (result.isSuccess() && result.getData() != null) {
					// The payload is cast to SwitchResult; only the "privacySwitch" item is
					// copied, its value to "isShowPrivacyDialog" and its description to
					// "privacyDialogDesc", and the preferences are saved for each match.
					SwitchResult switchResult = (SwitchResult) result.getData();
					if (switchResult.getSwitches() != null) {
						for (SwitchItem switchItem : switchResult.getSwitches()) {
							if ("privacySwitch".equals(switchItem.getKey())) {
								SwitchManager.getInstance(SuningApplication.getInstance()).
										putString("isShowPrivacyDialog", switchItem.getValue());
								SwitchManager.getInstance(SuningApplication.getInstance()).
										putString("privacyDialogDesc", switchItem.getDesc());
								SwitchManager.getInstance(SuningApplication.getInstance()).saveSwitchPreference();

							}
						}
					}
				}
			}
		});
		task.execute();
	}

	private void loginYunXin() {
		// After the login call, waits 3000 ms and posts a type-2 message event with the unread
		// count as text, e.g. 5 unread gives numText "5"; a count of 0 posts nothing.
		YunXinUtils.login(getApplicationContext());
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				//如果有未读消息，弹出气泡
				int unreadNum = YunXinUtils.queryUnreadMessageNum(getApplicationContext());
				if (unreadNum != 0) {
					MessageEvent msgEvent = new MessageEvent();
					msgEvent.messageType = 2;
					msgEvent.numText = String.valueOf(unreadNum);
					EventBus.getDefault().post(msgEvent);
				}
			}
		}, 3000);

	}

	protected void checkIsAutoLoginFail() {
		// A pending prompt is kept in preferences under "sucureType" and "sucureUrl"; type 0 means
		// nothing is pending.
		int type = SuningSP.getInstance().getPreferencesVal(
				"sucureType",
				0);
		if (type != 0) {
			String url = SuningSP.getInstance().getPreferencesVal(
					"sucureUrl", "");
			showErrorDialog(url, type);
			// Both values are reset right after the dialog is requested, so the prompt appears on
			// one resume only.
			SuningSP.getInstance().putPreferencesVal(
					"sucureType",
					0);
			SuningSP.getInstance().putPreferencesVal(
					"sucureUrl",
					"");
		}
	}

	private void showErrorDialog(final String url, int type) {
		CharSequence msg = "";
		CharSequence confirm = "";
		CharSequence cancel = "";
		// Type 1 uses the secure-check texts and type 2 the login-failure texts; any other
		// non-zero type still shows the dialog, with empty message and buttons.
		if (type == 1) {
			confirm = getText(R.string.secure_check_dialog_confirm);
			cancel = getText(R.string.secure_check_dialog_cancel);
			msg = getText(R.string.dialog_msg_go2secure_check);
		} else if (type == 2) {
			confirm = getText(R.string.logon_fail_dialog_confirmbtn_hint);
			cancel = getText(R.string.app_dialog_cancel);
			msg = getText(R.string.logon_fail_dialog_content_hint);
		}
		// The negative button adds no action; the positive button opens the stored url in a web
		// page.
		displayDialog(null, msg, cancel, new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		}, confirm, new OnClickListener() {

			@Override
			public void onClick(View v) {
				new IntentNavigator(SuningActivity.this).goToWebView(url);
			}
		});
	}

	/**
	 * 获取指定的服务
	 * @param name 服务名
	 * @return 服务实例
	 * 
	 * @see SuningService
	 */
	public SuningService getService(String name) {
		// Services are looked up by name from the application; the typed getters below cast the
		// result to the expected interface.
		return SuningApplication.getInstance().getService(name);
	}

	/**
	 * 获取登陆服务
	 * @return
	 */
	public UserService getUserService() {
		return (UserService) getService("user");
	}

	/**
	 * 获取设备服务
	 * @return
	 */
	public DeviceInfoService getDeviceInfoService() {
		return (DeviceInfoService) getService("device_info");
	}

	/**
	 * 获取定位服务
	 * @return
	 */
	public LocationService getLocationService() {
		return (LocationService) getService("location");
	}

	/**
	 * 获取营销服务
	 * @return
	 */
	public SaleService getSaleService() {
		return (SaleService) getService("SALE");
	}

	/**
	 * 获取屏幕宽度
	 * @return 屏幕的宽度
	 */
	public int getScreenWidth() {
		// Relies on the device info service being registered, since its result is used without a
		// null check.
		return getDeviceInfoService().getScreenWidth(this);
	}

	/**
	 * 获取屏幕高度
	 * @return 屏幕的高度
	 */
	public int getScreenHeight() {
		return getDeviceInfoService().getScreenHeight(this);
	}

	/**
	 * 判断有无网络
	 * @return true 有, false 无
	 */
	public boolean isNetworkAvailable() {
		// Relies on the network service being registered, since its result is used without a null
		// check.
		return ((NetConnectService) getService("net_connect"))
				.isNetworkAvailable();
	}

	/**
	 * 提示对话框
	 * @param resid
	 *            要显示的内容
	 */
	public void displayAlertMessag(int resid) {
		displayAlertMessag(getText(resid));
	}

	/**
	 * 提示对话框
	 * @param message
	 *            要显示的内容
	 */
	public void displayAlertMessag(CharSequence message) {
		// The alert variants are not cancelable and go through showDialog, so they are queued
		// while state is saved.
		showDialog(new AlertDialogBuilder()
				.setMessage(message)
				.setPositiveButton(getString(R.string.pub_confirm), null)
				.setCancelable(false).create());
	}

	/**
	 * 提示对话框
	 * @param message
	 *            要显示的内容
	 * @param button
	 *            按钮文本内容
	 */
	public void displayAlertMessag(CharSequence message, CharSequence button) {
		showDialog(new AlertDialogBuilder().setMessage(message).setPositiveButton(button, null).setCancelable(false).create());
	}

	/**
	 * 显示弹窗
	 * @param message
	 *            要显示的内容
	 * @param button
	 *            按钮文本内容
	 * @param listener
	 *            按钮点击事件
	 */
	public void displayAlertMessag(CharSequence message, CharSequence button,
                                   OnClickListener listener) {
		showDialog(new AlertDialogBuilder().setMessage(message).setPositiveButton(button, listener)
				.setCancelable(false).create());
	}

	/**
	 * @param title
	 *            弹窗标题
	 * @param message
	 *            弹窗内容
	 * @param negative
	 *            左边按钮文本
	 * @param listener
	 *            左边按钮事件
	 * @param positive
	 *            右边按钮文本
	 * @param listener2
	 *            右边按钮事件
	 */
	public void displayDialog(CharSequence title, CharSequence message,
                              CharSequence negative, OnClickListener listener,
                              CharSequence positive, OnClickListener listener2) {
		// The two-button form defaults to not cancelable.
		displayDialog(title, message, false, negative, listener, positive,
				listener2);
	}

	/**
	 * @param title
	 *            弹窗标题
	 * @param message
	 *            弹窗内容
	 * @param cancelable
	 *            是否可以取消
	 * @param negative
	 *            左边按钮文本
	 * @param listener
	 *            左边按钮事件
	 * @param positive
	 *            右边按钮文本
	 * @param listener2
	 *            右边按钮事件
	 */
	public void displayDialog(CharSequence title, CharSequence message,
				boolean cancelable, CharSequence negative, OnClickListener listener,
				CharSequence positive, OnClickListener listener2) {
		showDialog(new AlertDialogBuilder()
				.setTitle(title)
				.setMessage(message)
				.setNegativeButton(negative, listener)
				.setPositiveButton(positive, listener2)
				.setCancelable(cancelable)
				.create());
	}
	
	/**
	 * 带图片的弹窗
	 * @param title
	 *            弹窗标题
	 * @param message
	 *            弹窗内容
	 * @param buttonTitle
	 *            按钮显示
	 */
	public void displayActivityDialog(CharSequence title, CharSequence message, int titleImgSrc, int msgImgSrc, 
				int buttonImgSrc, int buttonImgFlag, boolean cancelable, 
				CharSequence buttonTitle, OnClickListener listener,
				CharSequence buttonTitleFalg, OnClickListener listenerFlag) {
		showDialog(new AlertDialogBuilder()
				.setTitle(title)
				.setMessage(message)
				.setTitleImage(titleImgSrc)
				.setMessageImage(msgImgSrc)
				.setButtonImage(buttonImgSrc)
				.setButtonImageFlag(buttonImgFlag)
				.setNegativeButton(buttonTitle, listener)
				.setPositiveButton(buttonTitleFalg, listenerFlag)
				.setCancelable(cancelable)
				.create());
	}

	/**
	 * 展示带关闭按钮的对话框
	 * @param title
	 *            标题
	 * @param message
	 *            内容
	 * @param positive
	 *            左边文本
	 * @param closeListener
	 *            左边监听事件
	 * @param negative
	 *            右边文本
	 * @param closeListener2
	 *            右边监听事件
	 * @param listener
	 *            关闭事件
	 */
	public void displayCloseDialog(CharSequence title, CharSequence message,
			CharSequence positive, OnClickListener closeListener,
			CharSequence negative, OnClickListener closeListener2,
			OnClickListener listener) {
		AlertDialogBuilder builder = new AlertDialogBuilder();
		builder.setCloseVisibility(View.VISIBLE);
		builder.setCloseClickListener(listener);
		// The first text and listener go to the negative button and the second pair to the
		// positive button, while the close icon gets its own listener.
		showDialog(builder.setTitle(title).setMessage(message)
				.setNegativeButton(positive, closeListener)
				.setPositiveButton(negative, closeListener2).setCancelable(false).create());
	}

	/**
	 * 显示弹窗
	 * @param dialog
	 *            弹窗
	 */
	public void showDialog(BaseDialog dialog) {
		// Dialogs requested while finishing or after destruction are dropped; between
		// onSaveInstanceState and onResume they are queued and shown on resume.
		if (isFinishing()) {
			return;
		}

		if (mDialogList != null) {
			mDialogList.add(dialog);
		} else {
			dialog.show(getFragmentManager(), dialog.getDialogTag());
		}
	}

	/**
	 * 显示文本
	 * @param resid
	 *            要显示的文本
	 */
	public void displayToast(int resid) {
		displayToast(getText(resid));
	}

	/**
	 * 显示文本
	 * @param text
	 *            要显示的文本
	 */
	public void displayToast(CharSequence text) {
		try{
			// Uses the application context, and any exception while showing is logged and
			// swallowed.
			SuningToast.showMessage(getApplication(), text);
		}catch(Exception e){
			SuningLog.e(TAG,"displayToast:" + e.toString());
		}
	}

	/**
	 * 解除Loading框的返回键监听
	 */
	public void releaseDialogBackListener() {
		if (mLoadingController != null && mLoadingController.getLoadingDialog() != null) {
			// Clears the back listener only on an existing loading dialog; without a controller
			// this does nothing.
			mLoadingController.getLoadingDialog().setOnBackPressedListener((OnBackPressedListener) null);
		}
	}

	/********************************* 动态加载 **************************************/

	/**
	 * 通过so文件名获取对应的插件apk
	 * 
	 * @param soName
	 *            :动态加载文件名
	 * @return 插件apk
	 */
	public String getPluginApk(String soName) {
		// Asks the plugin manager to map a library file name to its plugin package.
		return DLPluginManager.getInstance(this).soToApk(this, soName);
	}

	/**
	 * 加载插件库
	 * 
	 * @param soName
	 *            :动态加载文件名
	 * 
	 */
	public void loadPlugin(String soName) {
		String apk = getPluginApk(soName);
		DLPluginManager.getInstance(this).loadApk(apk);
	}

	/**
	 * 启动plugin
	 */
	public void launchPlugin(DLIntent dlIntent, String soName) {
		// Unlike jumpPluginPageforResult, this does not call loadPlugin before launching.
		DLPluginManager.getInstance(this).launchPlugin(this, dlIntent, soName);
	}

	/**
	 * 跳转并且有返回结果
	 */
	public void jumpPluginPageforResult(DLIntent dlIntent, String soName,
			int requestCode) {
		// The plugin package is loaded before the manager starts the plugin activity with the
		// request code.
		loadPlugin(soName);
		DLPluginManager.getInstance(this).startPluginActivityForResult(this,
				dlIntent, requestCode);
	}

}
